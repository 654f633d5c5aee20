/*
 * Combines an optional icon with a ClearEditTextView and forwards text, hint, colour, input type,
 * enabled state and error calls to that inner field. The attribute constructor maps XML attributes
 * onto the field and the icon; the Context-only constructor applies none of them and leaves the
 * layout as inflated. Each icon setter hides the icon for a null drawable, a null bitmap or
 * resource id 0.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.listener.TextChangeListener;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class IconEditTextView extends SCBaseView {

    public IconEditTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.IconEditTextView);
        Drawable iconDrawable = typedArray.getDrawable(R.styleable.IconEditTextView_iconSrc);
        // Without an iconSrc attribute the icon is set to GONE, so it takes no space in the
        // layout.
        if (iconDrawable != null) {
            icon.setImageDrawable(iconDrawable);
        } else {
            icon.setVisibility(View.GONE);
        }
        // Defaults to plain text. The password attribute set to true adds masking on top of the
        // input type.
        inputView.setInputType(typedArray.getInt(R.styleable.IconEditTextView_android_inputType, InputType.TYPE_CLASS_TEXT));
        if (typedArray.getBoolean(R.styleable.IconEditTextView_android_password, false)) {
            inputView.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
        inputView.setText(typedArray.getString(R.styleable.IconEditTextView_android_text));
        inputView.setHint(typedArray.getString(R.styleable.IconEditTextView_android_hint));
        inputView.setTextColor(typedArray.getColor(R.styleable.IconEditTextView_android_textColor, Color.BLACK));

        Drawable drawableLeft = typedArray.getDrawable(R.styleable.IconEditTextView_iconDrawableLeft);
        // A left drawable is drawn inside the input itself with a fixed 10-pixel gap, separate
        // from the icon view.
        if (drawableLeft != null) {
            inputView.getInput().setCompoundDrawablesWithIntrinsicBounds(drawableLeft, null, null, null);
            final int compoundDrawablePadding = 10;
            inputView.getInput().setCompoundDrawablePadding(compoundDrawablePadding);
        }
        // Defaulting to the input's own current options means an absent imeOptions attribute
        // changes nothing.
        int imeOptions = typedArray.getInt(R.styleable.IconEditTextView_android_imeOptions,
                inputView.getInput().getImeOptions());
        inputView.setImeOptions(imeOptions);

        // Defaults to true when iconKeyboardDismiss is not set; the value is handed to
        // setkeyboardDimiss on the inner field.
        boolean keyboardDismiss = typedArray.getBoolean(R.styleable.IconEditTextView_iconKeyboardDismiss, true);
        inputView.setkeyboardDimiss(keyboardDismiss);

        // 0 means the attribute was absent and the inner size is kept; a set value is in pixels,
        // hence COMPLEX_UNIT_PX.
        int textSize = typedArray.getDimensionPixelOffset(R.styleable.IconEditTextView_android_textSize, 0);
        if (textSize > 0) {
            inputView.getInput().setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }

        // Gravity falls back to CENTER_VERTICAL when iconGravity is not given.
        inputView.setGravity(typedArray.getInt(R.styleable.IconEditTextView_iconGravity,
                Gravity.CENTER_VERTICAL));

        // Recycled only after the last attribute read; the array must not be used after this
        // point.
        typedArray.recycle();

    }

    public IconEditTextView(Context context) {
        super(context);
    }

    public ClearEditTextView getClearEditTextView() {
        return inputView;
    }

    @InjectView(id = R.id.clearEditTextView)
    public ClearEditTextView inputView;

    @InjectView(id = R.id.icon)
    private ImageView icon;

    public String getText() {
        return inputView.getText().toString();
    }

    /**
     * Only swaps the field: later forwarding calls and getClearEditTextView use the new view, and
     * nothing here attaches it to this layout.
     */
    public void setClearEditTextView(ClearEditTextView inputView) {
        this.inputView = inputView;
    }

    public TextChangeListener getTextChangeListener() {
        return inputView.getTextChangeListener();
    }

    public void setTextChangeListener(TextChangeListener textChangeListener) {
        inputView.setTextChangeListener(textChangeListener);
    }

    public void setText(CharSequence text) {
        inputView.setText(text);
    }

    public void setText(int id) {
        inputView.setText(id);
    }

    public void setHint(CharSequence text) {
        inputView.setHint(text);
    }

    public void setTextSize(float size) {
        inputView.setTextSize(size);
    }

    public void setTextColor(int color) {
        inputView.setTextColor(color);
    }

    public void setInputGravity(int gravity) {
        inputView.setInputGravity(gravity);
    }

    /**
     * Unlike setIconImageDrawable, a non-null drawable here does not set the icon VISIBLE, so
     * after a null call the icon stays hidden.
     */
    public void setIconDrawable(Drawable icon) {
        if (icon != null) {
            this.icon.setImageDrawable(icon);
        } else {
            this.icon.setVisibility(View.GONE);
        }
    }

    public void setIconImageResource(int drawableId) {
        // Resource id 0 is never a valid resource, so it is used to hide the icon.
        if (drawableId != 0) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageResource(drawableId);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    public void setIconImageDrawable(Drawable drawable) {
        if (drawable != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageDrawable(drawable);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    public void setIconImageDrawable(Bitmap bm) {
        if (bm != null) {
            icon.setVisibility(View.VISIBLE);
            icon.setImageBitmap(bm);
        } else {
            icon.setVisibility(View.GONE);
        }
    }

    public void setTransformationMethod(TransformationMethod transformationMethod) {
        inputView.setTransformationMethod(transformationMethod);
    }

    public void setInputType(int type) {
        inputView.setInputType(type);
    }

    /**
     * Shows the message through the inner field's error hint, always in the red colour resource.
     */
    public void setError(String error) {
        inputView.onErrorHint(error, R.color.red);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        inputView.setEnabled(enabled);
    }
}
