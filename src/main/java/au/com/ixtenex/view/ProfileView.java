/*
 * Shows an avatar, a title, a coins count, a phone number, an email address and an edit control.
 * Setters forward text, hints, images and click handling to these widgets. Coin setters delegate
 * to the public coinsNumView, so its own methods decide how those values appear. No state is kept
 * beyond the bound widgets, and initViews does nothing in either constructor.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ProfileView extends SCBaseView {

    @InjectView(id = R.id.icon)
    private ImageView icon;
    @InjectView(id = R.id.coinsNumView)
    public CoinsNumView coinsNumView;
    @InjectView(id = R.id.emailAddressTextView)
    private TextView emailAddressTextView;
    @InjectView(id = R.id.titleTextView)
    private TextView titleTextView;
    @InjectView(id = R.id.phoneNumberTextView)
    private TextView phoneNumberTextView;
    @InjectView(id = R.id.editView)
    private View editView;

    public ProfileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ProfileView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setEditViewVisibility(int visibility) {
        editView.setVisibility(visibility);
    }

    public void setEditViewOnclickListener(OnClickListener listener) {
        editView.setOnClickListener(listener);
    }

    /**
     * Returns the widget itself, so callers can change it beyond what the icon setters offer.
     */
    public ImageView getIcon() {
        return icon;
    }

    public void setIconImageResource(int resId) {
        icon.setImageResource(resId);
    }

    public void setIconImageDrawable(Drawable drawable) {
        icon.setImageDrawable(drawable);
    }

    /**
     * Bitmap overload of the drawable setter, which sets the image through setImageBitmap.
     */
    public void setIconImageDrawable(Bitmap bitmap) {
        icon.setImageBitmap(bitmap);
    }

    public void setTitleText(CharSequence text) {
        titleTextView.setText(text);
    }

    /**
     * Resource-id overloads let TextView resolve the string, while the CharSequence overloads show
     * the text as given.
     */
    public void setTitleText(int resId) {
        titleTextView.setText(resId);
    }

    /**
     * A hint shows only while the field's text is empty.
     */
    public void setTitleHint(CharSequence text) {
        titleTextView.setHint(text);
    }

    public void setCoinsText(CharSequence text) {
        coinsNumView.setCoinsText(text);
    }

    public void setCoinsText(int resId) {
        coinsNumView.setCoinsText(resId);
    }

    public void setCoinsHint(CharSequence text) {
        coinsNumView.setCoinsHint(text);
    }

    public void setCoinsFlagText(CharSequence text) {
        coinsNumView.setCoinsFlagText(text);
    }

    public void setCoinsFlagText(int resId) {
        coinsNumView.setCoinsFlagText(resId);
    }

    public void setCoinsFlagHint(CharSequence text) {
        coinsNumView.setCoinsFlagHint(text);
    }

    public void setPhoneNumberText(CharSequence text) {
        phoneNumberTextView.setText(text);
    }

    public void setPhoneNumberText(int resId) {
        phoneNumberTextView.setText(resId);
    }

    public void setPhoneNumberHint(CharSequence text) {
        phoneNumberTextView.setHint(text);
    }

    public void setEmailAddressText(CharSequence text) {
        emailAddressTextView.setText(text);
    }

    public void setEmailAddressText(int resId) {
        emailAddressTextView.setText(resId);
    }

    public void setEmailAddressHint(CharSequence text) {
        emailAddressTextView.setHint(text);
    }

    private void initViews() {
    }
}
