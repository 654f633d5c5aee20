package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * scan item view;
 */
public class ScanItemView extends SCBaseView {
	// 扫描编号
	@InjectView(id = R.id.sanNumberTv)
	private TextView scanbNumberTv;
	// 状态
	@InjectView(id = R.id.statusTv)
	private TextView statusTv;
	// 时间
	@InjectView(id = R.id.timeTv)
	private TextView timeTv;
	// 撤销
	@InjectView(id = R.id.undoTv)
	private TextView undoTv;

	public ScanItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ScanItemView(Context context) {
		super(context);
		initView();
	}

	void initView() {
		// Underlines characters 0 to 4, which is the whole of "Undo". The end index must change if
		// the word changes.
		undoTv.setText(Utils.getUnderLineSpanable("Undo", 0, 4));
	}

	/**
	 * set scan number;
	 * 
	 * @param sanNumber
	 */
	public void setScanNumber(String sanNumber) {
		scanbNumberTv.setText(sanNumber);
	}

	/**
	 * set scan status ;
	 * 
	 * @param status
	 */
	public void setStatusTv(String status) {
		statusTv.setText(status);
	}

	/**
	 * set current scan time;
	 * 
	 * @param time
	 */
	public void setTime(String time) {
		timeTv.setText(time);
	}

	/**
	 * set pick up status;
	 * 
	 * @param isPicked
	 */
	public void setPicked(boolean isPicked) {
		// INVISIBLE rather than GONE keeps the undo space reserved, so the row layout does not
		// shift between states.
		undoTv.setVisibility(isPicked ? View.VISIBLE : View.INVISIBLE);
	}

	/**
	 * set undo butotn click listener;
	 */
	public void setUndoClickListener(OnClickListener onClickListener) {
		undoTv.setOnClickListener(onClickListener);
	}
}
