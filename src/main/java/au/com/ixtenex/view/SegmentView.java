/*
 * Builds a horizontal segmented control from a list of labels, with one weighted Button per label
 * and a 1-pixel black divider between neighbours. The selected segment is marked by disabling its
 * button after re-enabling every child, so the segment_text_color state list and button background
 * can style it. A tap selects the button and reports its label index, parsed from its tag, to the
 * listener. setSelectedItem selects by label index without notifying the listener.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;

import java.util.List;

public class SegmentView extends SCBaseView implements View.OnClickListener {

	private OnSelectedSegmentItemListener mOnSelectedSegmentItemListener;

	public SegmentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SegmentView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		setOrientation(HORIZONTAL);

	}

	public interface OnSelectedSegmentItemListener {
		public void onSelectedItem(View segmentView,
				View view, int index);
	}

	public OnSelectedSegmentItemListener getOnSelectedSegmentItemListener() {
		return mOnSelectedSegmentItemListener;
	}

	public void setOnSelectedSegmentItemListener(
			OnSelectedSegmentItemListener onSelectedSegmentItemListener) {
		this.mOnSelectedSegmentItemListener = onSelectedSegmentItemListener;
	}

	/**
	 * Clears previous children; null leaves the control empty. With three labels the children
	 * become button 0, divider, button 1, divider, button 2, which is five views in total.
	 */
	public void setSegmentNum(List<String> strs) {
		removeAllViews();

		if (strs != null) {
			final int count = strs.size();
			for (int i = 0; i < count; i++) {
				final Button textBtn = new Button(getContext());
				textBtn.setText(strs.get(i));
				textBtn.setGravity(Gravity.CENTER);
				// Stores the label index as a string; onClick parses it back, so it counts buttons
				// only and not the divider views.
				textBtn.setTag(String.valueOf(i));
				textBtn.setLayoutParams(new LinearLayout.LayoutParams(0,
						ViewGroup.LayoutParams.MATCH_PARENT, 1));
				textBtn.setOnClickListener(this);

				textBtn.setTextColor(this.getResources().getColorStateList(
						R.color.segment_text_color));
				textBtn.setBackgroundResource(R.drawable.background_button_segment);

				addView(textBtn);

				// Skipping the divider after the last label keeps every button at an even child
				// position.
				if (i < count - 1) {
					final View line = new View(getContext());
					line.setLayoutParams(new LinearLayout.LayoutParams(1,
							ViewGroup.LayoutParams.MATCH_PARENT));
					line.setBackgroundResource(android.R.color.black);
					addView(line);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		setSelectedItemViewState(v);

		if (mOnSelectedSegmentItemListener != null) {
			mOnSelectedSegmentItemListener.onSelectedItem(
					this, v, Integer.parseInt(v.getTag().toString()));
		}
	}

	/**
	 * Re-enables every child, dividers included, then disables only the chosen view, so exactly
	 * one button looks selected.
	 */
	private void setSelectedItemViewState(View v) {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			getChildAt(i).setEnabled(true);
		}

		v.setEnabled(false);
	}

	/**
	 * Changes only enabled states and never calls the listener; a negative or too-large index is
	 * logged and leaves the current selection as it is.
	 */
	public void setSelectedItem(int index) {
		// index is a label index; its button sits at child position index * 2, past the divider lines.
		if (index >= 0 && index * 2 < getChildCount()) {
			View v = getChildAt(index * 2);
			setSelectedItemViewState(v);
		} else {
			L.e("SegmentView", "out of array... index=" + index);
		}
	}

}
