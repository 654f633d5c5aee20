/*
 * Switches the scanner header between its closed and open looks from a single boolean, changing
 * the arrow, the flag icon and the prompt text together.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ScanTopGestureView extends SCBaseView {
	
	@InjectView(id=R.id.ic_scanner_flag_iv)
	private ImageView scannerFlagIv;
	@InjectView(id=R.id.ic_scanner_gesture_iv)
	private ImageView scannerGestureIv;
	@InjectView(id=R.id.ic_scanner_gesture_tv)
	private TextView scannerGestureTv;
	
	private boolean isScanClose;

	public ScanTopGestureView(Context context) {
		super(context);
	}
	
	public ScanTopGestureView(Context context,AttributeSet attrs) {
		super(context,attrs);
	}
	
	/**
	 * set the arrow status 
	 * @param status true when the scanner is closed (down arrow) / false up arrow
	 */
	public void setArrowStatus(boolean status){
		
		// Records the last status passed in.
		isScanClose = status;
		
		// true gives a down arrow, a visible flag and the pull-down prompt; false gives an up
		// arrow, a hidden flag and the close prompt.
		scannerGestureIv.setImageResource(status ? R.drawable
				.ic_scanner_gesture_down : R.drawable.ic_scanner_gesture_up);
		scannerFlagIv.setVisibility(status ? View.VISIBLE : View.GONE);
		scannerGestureTv.setText(status? mContext.getString(R.string
				.pull_down_barcode_scanner) : mContext.getString(R.string
				.close_barcode_scanner));
		
		
	}

}
