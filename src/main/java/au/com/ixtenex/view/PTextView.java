/*
 * A checkable list row that inflates an icon-plus-text layout into itself and mirrors its checked
 * flag into the view's selected state. The selected state lets background drawables react to
 * checking. Setters forward icon, label text and a bottom drawable to the inflated children.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.ViewUtils;

public class PTextView extends LinearLayout implements Checkable {

    public PTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews();
    }

    public PTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PTextView(Context context) {
        super(context);
        initViews();
    }

    private ImageView icon;
    private TextView stateNameView;

    /**
     * The child lookups only work after inflate has attached job_type_item to this layout.
     */
    private void initViews() {
        View.inflate(getContext(), R.layout.job_type_item, this);
        setBackgroundResource(R.drawable.background_job_type_item);
        icon = ViewUtils.getView(this, R.id.stateIcon);
        stateNameView = ViewUtils.getView(this, R.id.myTextView);
    }
    
    private boolean mChecked;

	/**
	 * refreshDrawableState runs only on an actual change. setSelected runs every time, so
	 * selection is re-synced to mChecked even if it was changed elsewhere.
	 */
	@Override
	public void setChecked(boolean checked) {
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
		setSelected(mChecked);
	}

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void toggle() {
		setChecked(!mChecked);
	}

	public void setIcon(int resId) {
		icon.setImageResource(resId);
	}

	public void setState(CharSequence status) {
		stateNameView.setText(status);
	}
	
	/**
	 * Only bottom is used and it must be non-null. Bounds come from its minimum size, since
	 * setCompoundDrawables draws nothing without bounds. The -20 drawable padding pulls it up
	 * under the text. Each call takes another 20 px off the bottom padding: two calls remove 40.
	 */
	public void setCompoundDrawables(Drawable left, Drawable top, Drawable right, Drawable bottom){
		bottom.setBounds(0, 0, bottom.getMinimumWidth(), bottom.getMinimumHeight());
		stateNameView.setCompoundDrawables(null, null, null, bottom);
		stateNameView.setCompoundDrawablePadding(-20);
		stateNameView.setPadding(stateNameView.getPaddingLeft(), stateNameView.getPaddingTop(), stateNameView.getPaddingRight(), stateNameView.getPaddingBottom()-20);
	}

}
