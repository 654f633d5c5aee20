/*
 * Shows a row of equal-width RateView cells, one for each RateModel, with each cell's number and
 * name filled from its model. A tap reads the cell's index back from its tag, underlines only that
 * cell and reports it to the OnSelectedListener. updateData replaces the models and rebuilds every
 * cell. currentPosition survives a rebuild, so the same index stays highlighted while it is still
 * in range.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import au.com.ixtenex.R;

import java.util.ArrayList;

public class SegmentRateView extends LinearLayout implements View.OnClickListener {

	/**
	 * Owned by this view; updateData copies entries into it rather than keeping the caller's list.
	 */
	private final ArrayList<RateModel> dataList = new ArrayList<RateModel>();

	/**
	 * -1 means no cell is selected; updateViewState treats any index outside the children as no
	 * selection.
	 */
	private int currentPosition = -1;

	private OnSelectedListener mOnSelectedListener;

	public SegmentRateView(Context context) {
		super(context);
		initView();
	}

	public SegmentRateView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initView() {
		updateView();
	}

	/**
	 * Discards all cells and recreates them. The loop index is stored as a string tag under
	 * R.id.IndexTAG, and width 0 with weight 1 gives each cell an equal share of the row.
	 */
	private void updateView() {
		int count = dataList.size();
		removeAllViews();
		for (int i = 0; i < count; i++) {
			RateView view = new RateView(getContext());
			view.setTag(R.id.IndexTAG, "" + i);
			view.setLayoutParams(new LinearLayout.LayoutParams(0,
					LayoutParams.WRAP_CONTENT, 1));
			final RateModel model = dataList.get(i);
			view.setNum("" + model.num);
			view.setLabel(model.name);
			view.showLine(false);
			view.setOnClickListener(this);
			addView(view);
		}
	}

	@Override
	public void onClick(View v) {
		// Parses the index stored by updateView back from the clicked cell's tag.
		currentPosition = Integer.valueOf(v.getTag(R.id.IndexTAG).toString());
		updateViewState();
		if (mOnSelectedListener != null) {
			mOnSelectedListener
					.onSelected((RateView) v, currentPosition);
		}
	}

	/**
	 * Hides every underline first, then shows only the current one. For example, position 3 after
	 * updateData shrinks the list to two cells leaves none underlined.
	 */
	private void updateViewState() {
		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			((RateView) getChildAt(i)).showLine(false);
		}
		if (currentPosition >= 0 && currentPosition < childCount) {
			((RateView) getChildAt(currentPosition)).showLine(true);
		}
	}

	public void updateData(ArrayList<RateModel> rateModels) {
		// A null list is ignored and the old cells stay; an empty list removes every cell.
		if (rateModels == null) {
			return;
		}
		dataList.clear();
		dataList.addAll(rateModels);

		updateView();
		updateViewState();
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	/**
	 * Does not range-check and does not call the listener; an out-of-range value simply shows no
	 * underline.
	 */
	public void setCurrentPosition(int currentPosition) {
		this.currentPosition = currentPosition;
		updateViewState();
	}

	public static class RateModel {
		public String name;
		public int num;
	}

	public interface OnSelectedListener {
		public void onSelected(RateView rateView, int index);
	}

	public void setOnSelectedListener(OnSelectedListener mOnSelectedListener) {
		this.mOnSelectedListener = mOnSelectedListener;
	}

}
