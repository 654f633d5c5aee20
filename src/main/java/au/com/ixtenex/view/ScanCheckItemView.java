package au.com.ixtenex.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.widget.SCTextView;

/**
 * scan check item view
 */
public class ScanCheckItemView extends SCBaseView {
	// 扫描编号
	@InjectView(id = R.id.scan_number_tv)
	private TextView scanNumberTv;
	// 名称&地址
	@InjectView(id = R.id.title_tv)
	private TextView titleTv;
	// of items
	@InjectView(id = R.id.item_of_number_tv)
	private TextView itemOfNumberTv;
	// 包裹所在区域
	@InjectView(id = R.id.suburb_tv)
	private SCTextView suburbTv;
	// 操作区域
	@InjectView(id = R.id.scanCheckOperationV)
	private LinearLayout scanCheckOperationV;
	// 点击关闭按钮
	@InjectView(id = R.id.scanCheckCloseImg)
	private ImageView scanCheckCloseImg;
	// Pick up按钮
	@InjectView(id = R.id.scanCheckPickUpImg)
	private ImageView scanCheckPickUpImg;
	// 已操作区域标签
	@InjectView(id = R.id.pickedup_tv)
	private TextView pickedUpTv;
	// ScanCheckItemView容器View
	@InjectView(id = R.id.scan_check_container_view)
	private LinearLayout scanCheckContainerV;

	public ScanCheckItemView(Context context) {
		super(context);
		initViews();
	}

	void initViews() {
		suburbTv.setSupportAutoScroll();
	}

	/**
	 * set scan close button listener;
	 * 
	 * @param onClickListener
	 */
	public void setScanCloseClickListener(OnClickListener onClickListener) {
		scanCheckCloseImg.setOnClickListener(onClickListener);
	}

	/**
	 * set scan pick up listener;
	 * 
	 * @param onClickListener
	 */
	public void setScanPickUpClickListener(OnClickListener onClickListener) {
		scanCheckPickUpImg.setOnClickListener(onClickListener);
	}

	/**
	 * show scan check item operationed view;
	 */
	public void setOperationedItemView() {
		// Picked-up state: transparent background, operation buttons hidden and the status label
		// shown. setUnOperationItemView reverses the same three views, so keep the two in step.
		scanCheckContainerV.setBackgroundColor(mContext.getResources().getColor(
				R.color.transparent));
		scanCheckOperationV.setVisibility(View.GONE);
		pickedUpTv.setVisibility(View.VISIBLE);
	}

	/**
	 * show scan check item unoperated view;
	 */
	public void setUnOperationItemView() {
		// Unpicked state: white background, close and pick-up buttons shown, status label hidden.
		scanCheckContainerV.setBackgroundColor(mContext.getResources().getColor(
				R.color.white));
		scanCheckOperationV.setVisibility(View.VISIBLE);
		pickedUpTv.setVisibility(View.GONE);
	}

	/**
	 * set statusFlater
	 */
	public void setStatusFlag(String statusFlater) {
		// Only sets the label text. Its visibility comes from the two state methods above.
		pickedUpTv.setText(statusFlater);
	}

	/**
	 * set item of number;
	 * 
	 * @param itemOfNumber
	 */
	public void setItemOfNumber(String itemOfNumber) {
		itemOfNumberTv.setText(itemOfNumber);
	}

	/**
	 * set suburb
	 */
	public void setSuburb(String suburb) {
		suburbTv.setText(suburb);
	}

	/**
	 * set scan number
	 * 
	 * @param scanNumber
	 */
	public void setScanNumber(String scanNumber) {
		scanNumberTv.setText(scanNumber);
	}

	/**
	 * set title;
	 * 
	 * @param title
	 */
	public void setTitle(String title) {
		titleTv.setText(title);
	}

}
