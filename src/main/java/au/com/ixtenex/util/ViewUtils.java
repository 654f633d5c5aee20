/*
 * Static helpers for views: enlarging a child's touch area through its parent, setting input type,
 * length limits and visibility while skipping null views, and typed findViewById lookups that
 * either return null or throw. Mobile numbers on an EditText are reformatted on focus loss:
 * getOrigenMobile strips the spaces and Utils.formatMobile formats the result. getFormateMobile
 * splits an 11-character number into groups of 4, 3 and 4.
 */
package au.com.ixtenex.util;

import android.app.Activity;
import android.graphics.Rect;
import android.text.InputFilter;
import android.text.InputType;
import android.view.TouchDelegate;
import android.view.View;
import android.widget.EditText;

public class ViewUtils {

    /**
     * Run the returned Runnable after layout, for example through parent.post, because getHitRect
     * reads the child's laid-out bounds in its parent's coordinates. Before layout those bounds
     * are zero.
     */
    public static Runnable getTouchDelegateAction(final View parent, final View child,
                                                  final int marginTop, final int marginBottom, final int marginLeft, final int marginRight) {
        return new Runnable() {
            @Override
            public void run() {
                Rect rect = new Rect();
                child.getHitRect(rect);
                // Negative margins are clamped to 0, so the area only grows. For example,
                // marginTop 20 moves a top edge of 100 up to 80.
                rect.top -= Math.max(0, marginTop);
                rect.bottom += Math.max(0, marginBottom);
                rect.left -= Math.max(0, marginLeft);
                rect.right += Math.max(0, marginRight);
                TouchDelegate touchDelegate = new TouchDelegate(rect, child);
                // A View holds one TouchDelegate, so this replaces any delegate set earlier on the
                // parent.
                parent.setTouchDelegate(touchDelegate);
            }
        };
    }

    public static void setInputType(EditText editText, int inputType) {
        if (editText != null) editText.setInputType(inputType);
    }

    public static void setPasswordInputType(EditText editText) {
        // Text class with the password variation, so the typed characters are masked.
        if (editText != null) editText.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
    }

    public static void setEditTextMaxLength(EditText editText, int maxLength) {
        // Replaces every existing input filter with this single length filter.
        if (editText != null) editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
    }

    public static void setEditTextPhoneLimit(EditText editText) {
        // 11 matches the length getFormateMobile needs before it inserts spaces.
        setEditTextMaxLength(editText, 11);
    }

    public static <T extends View> T getViewOrNull(Activity activity, int viewID) {
        // Unchecked cast: a wrong T fails with ClassCastException where the caller assigns the
        // result, not here.
        return (T) activity.findViewById(viewID);
    }

    public static <T extends View> T getViewOrNull(View parent, int viewID) {
        return (T) parent.findViewById(viewID);
    }

    public static <T extends View> T getView(Activity activity, int viewID) {
        // Throws IllegalArgumentException, through checkView, when the id is not found, instead of
        // returning null.
        return (T) checkView(activity.findViewById(viewID));
    }

    public static <T extends View> T getView(View parent, int viewID) {
        return (T) checkView(parent.findViewById(viewID));
    }

    private static View checkView(View v) {
        if (v == null) {
            throw new IllegalArgumentException("View doesn't exist");
        } else
            return v;
    }

    public static void setVisibilitySafe(View view, int visibility) {
        if (view != null)
            view.setVisibility(visibility);
    }

    public static void setVisibilitySafe(Activity parent, int viewID, int visibility) {
        // The lookup still needs a non-null parent; only a missing child view is tolerated.
        setVisibilitySafe(parent.findViewById(viewID), visibility);
    }

    public static void setVisibilitySafe(View parent, int viewID, int visibility) {
        setVisibilitySafe(parent.findViewById(viewID), visibility);
    }

    public enum ContentType {
        ContentType_Mobile
    }

    public static void formatedViewContent(final EditText et, final ContentType contentType) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(final View v, boolean hasFocus) {
                // Formatting runs only when focus is lost, so the text is not rewritten while the
                // user is typing.
                if (!hasFocus) {
                    //失去焦点
                    switch (contentType) {
                        case ContentType_Mobile:
                            //去掉空格。
                            String formatMobile = Utils.formatMobile(getOrigenMobile(et));
                            et.setText(formatMobile);
                            break;
                    }
                }
            }
        });
    }

    public static String getOrigenMobile(EditText et) {
        // Trims, then removes every space. For example, " 0412 345 678 " becomes "0412345678".
        return et.getText().toString().trim().replaceAll(" ", "");
    }

    public static String getOrigenMobile(String mobile) {
        return mobile.replaceAll(" ", "");
    }


    public static String getFormateMobile(String originMobile) {
        String formateMobile = null;
        if (originMobile != null) {
            // Null or any length other than 11 returns null. For example, "04123456789" becomes
            // "0412 345 6789".
            if (originMobile.length() == 11) {
                formateMobile = originMobile.substring(0, 4) + " " + originMobile.substring(4, 7) +
                        " " + originMobile.substring(7);
            }
        }
        return formateMobile;
    }

}
