/*
 * A horizontal row view that inflates a layout holding an icon, a title, a description, an
 * accessory image, a small tip circle and a content container, and offers a setter for each of
 * them. All child references are looked up in installViews, so they stay null until it has run,
 * and every setter depends on that. The content container and the plain title compete for the row:
 * each setTitleText overload hides the container, while addContentView and setContentLayoutGravity
 * show it again. The description also serves as the validated field: its text is the validation
 * content, error messages replace its hint, and updateHintCahe can cache the hint and its color
 * before an error overwrites them.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.listener.IValidation;

public class BaseItemView extends SCBaseView implements IValidation {   
	
    private ImageView iconImageView;
    private ImageView accessoryImageView;
    private TextView tipCircleTv;
    private TextView titleTextView, descriptionTextView;
    private LinearLayout baseItemContentLayout;
    private int inputType;
    protected CharSequence originalHint;
    protected int originalHintColor;

    public BaseItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BaseItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The row fills the parent's width and wraps its content's height, with the children laid out
     * in one line and centred vertically.
     */
    private void initViews() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
    }

	@Override
	public void installViews() {
		// Inflating with this view as the root attaches the layout's children directly to it,
		// which is why the findViewById calls below can resolve them.
		inflate(getContext(), R.layout.view_base_item, this);
        iconImageView = (ImageView) findViewById(R.id.iconImageView);
        accessoryImageView = (ImageView) findViewById(R.id.accessoryImageView);
        tipCircleTv = (TextView) findViewById(R.id.tip_circle);
        titleTextView = (TextView) findViewById(R.id.titleTextView);
        descriptionTextView = (TextView) findViewById(R.id.descriptionTextView);
        baseItemContentLayout = (LinearLayout) findViewById(R.id.baseItemContentLayout);
        // Text is the starting input type; setInputType only stores a new value, and nothing in
        // this class applies it to a view.
        inputType = InputType.TYPE_CLASS_TEXT;
	}
    
    /**
     * Each icon setter also makes the icon visible, so an icon hidden through setIconVisibility
     * reappears when a new image is set; the accessory setters leave visibility alone.
     */
    public void setIconImageResource(int icon) {
        iconImageView.setImageResource(icon);
        iconImageView.setVisibility(VISIBLE);
    }
    
    public void setTipCircleVisible(boolean isShow) {
        if (isShow) {
            tipCircleTv.setVisibility(View.VISIBLE);
        } else {
            tipCircleTv.setVisibility(View.GONE);
        }
    }
    
    public void setIconImageDrawable(Drawable icon) {
        iconImageView.setImageDrawable(icon);
        iconImageView.setVisibility(VISIBLE);
    }
    
    public void setIconImageDrawable(Bitmap icon) {
        iconImageView.setImageBitmap(icon);
        iconImageView.setVisibility(VISIBLE);
    }

    public String getTitleText() {
        return titleTextView.getText().toString();
    }
    
    public void setTitleText(CharSequence text) {
        // Hiding the content container turns the row into a plain title; addContentView or
        // setContentLayoutGravity must be called to show the container again.
        baseItemContentLayout.setVisibility(View.GONE);
        titleTextView.setText(text);
    }
    
    public void setTitleText(int textRes) {
        baseItemContentLayout.setVisibility(View.GONE);
        titleTextView.setText(textRes);
    }
    
    /**
     * Styles the first space-separated word with the title appearance and the rest with the
     * description appearance. Example: for "Inbox 3 new", s[0] is "Inbox" with length 5, so
     * characters 0 to 5 get the title style and 6 to 11 get the description style, which skips the
     * space at index 5. A single word such as "Inbox" gets only the title span because its length
     * equals the text length. When Utils.isBlankStr reports the text blank, the title keeps its
     * old text even though the container is still hidden. Any exception thrown while building the
     * spans is printed and swallowed.
     */
    public void setTitleText(Context context, String text) {
        try {
            baseItemContentLayout.setVisibility(View.GONE);
            if (!Utils.isBlankStr(text)) {
                String[] s = text.split(" ");
                SpannableString ss = new SpannableString(text);
                ss.setSpan(new TextAppearanceSpan(context,
                        R.style.email_text_style_title), 0, s[0].length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                if (s[0].length() < text.length()) {
                    ss.setSpan(new TextAppearanceSpan(context,
                            R.style.email_text_style_desc), s[0].length() + 1,
                            text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                titleTextView.setText(ss, TextView.BufferType.SPANNABLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void setTitleHint(CharSequence hint) {
        titleTextView.setHint(hint);
    }
    
    public void setTitleTextSize(float size) {
        titleTextView.setTextSize(size);
    }
    
    public void setTitleTextColor(int tColor) {
        titleTextView.setTextColor(tColor);
    }

    /**
     * This uses the same unit as setTitleTextSize(float), because TextView's one-argument
     * setTextSize already works in SP; only the parameter type differs.
     */
    public void setTitleTextSizeWithSp(int fSize) {
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fSize);
    }
    
    public void setDescriptionTextSizeWithSp(int fSize) {
        descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, fSize);
    }

    public String getDescriptionText() {
        return descriptionTextView.getText().toString();
    }

    public void setDescriptionText(CharSequence text) {
        descriptionTextView.setText(text);
    }
    /**
     * Gray 14sp text with 20dp of right padding; Utils.dipToPixels converts the padding so it
     * scales with screen density.
     */
    public void setDescriptionTextWithGray(CharSequence text) {
    	descriptionTextView.setTextColor(getResources().getColor(R.color.gray));
    	descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	descriptionTextView.setPadding(0, 0, Utils.dipToPixels(mContext,20), 0);
    	descriptionTextView.setText(text);
    }
    
    /**
     * colorRes is passed to getColor, so it must be a color resource id. The size is fixed at
     * 14sp.
     */
    public void setDescriptionTextWithRed(CharSequence text,int colorRes) {
    	// Left gravity and zero padding undo the right padding that setDescriptionTextWithGray may
    	// have applied earlier.
    	descriptionTextView.setGravity(Gravity.LEFT);
    	descriptionTextView.setTextColor(getResources().getColor(colorRes));
    	descriptionTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    	descriptionTextView.setPadding(0, 0, 0, 0);
    	descriptionTextView.setText(text);
    }
    
    public void setDescriptionText(int textRes) {
        descriptionTextView.setText(textRes);
    }
    
    public void setDescriptionHint(CharSequence hint) {
        descriptionTextView.setHint(hint);
        // Caching right after the hint changes keeps originalHint in step with the hint that
        // onErrorHint later overwrites.
        updateHintCahe();
    }
    
    public void setDescriptionTextSize(float size) {
        descriptionTextView.setTextSize(size);
    }
    
    public void setDescriptionTextColor(int tColor) {
        descriptionTextView.setTextColor(tColor);
    }

    public void setAccessoryImageResource(int accessoryImage) {
        accessoryImageView.setImageResource(accessoryImage);
    }
    
    public void setAccessoryImageDrawable(Drawable accessoryImage) {
        accessoryImageView.setImageDrawable(accessoryImage);
    }

    public void setAccessoryImageDrawable(Bitmap accessoryImage) {
        accessoryImageView.setImageBitmap(accessoryImage);
    }

    public void setIconVisibility(int visibility) {
    	iconImageView.setVisibility(visibility);
    }
    public void setAccessoryVisibility(int visibility) {
    	accessoryImageView.setVisibility(visibility);
    }

    /**
     * The container holds only one content view at a time, because earlier children are removed
     * first; it is shown even when a title was set before.
     */
    public void addContentView(View contentView) {
        baseItemContentLayout.setVisibility(View.VISIBLE);
        baseItemContentLayout.removeAllViews();
        baseItemContentLayout.addView(contentView);
    }
    
    public void setContentLayoutGravity(int gravity) {
        baseItemContentLayout.setVisibility(View.VISIBLE);
        baseItemContentLayout.setGravity(gravity);
    }

    public int getInputType() {
        return inputType;
    }

    public void setInputType(int inputType) {
        this.inputType = inputType;
    }

    /**
     * Copies the description's current hint and hint color into originalHint and
     * originalHintColor; onErrorHint changes both on the view but leaves these fields untouched.
     */
    public void updateHintCahe() {
        this.originalHint = descriptionTextView.getHint();
        this.originalHintColor = descriptionTextView.getCurrentHintTextColor();
    }

	@Override
	public String getValidationContent() {
	    // Validation reads the description text, not the title.
	    return descriptionTextView.getText().toString();
	}

    @Override
    public void onErrorHint(String error, int colorRes) {
        // The error is shown as the hint, so it is visible only while the description text is
        // empty; colorRes must be a color resource id because it is passed to getColor.
        descriptionTextView.setHint(error);
        descriptionTextView.setHintTextColor(getResources().getColor(colorRes));
    }

	@Override
	public String getHintValue() {
	    return null;
	}
	
}
