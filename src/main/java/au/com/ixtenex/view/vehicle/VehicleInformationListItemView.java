package au.com.ixtenex.view.vehicle;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.SCBaseView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * Vehicle row: make and model, plate number and insurance expiry.
 */
public class VehicleInformationListItemView extends SCBaseView {

	@InjectView(id = R.id.vehicleModelTv)
	private TextView modelTv;
	@InjectView(id = R.id.vehicleNumberTv)
	private TextView numberTv;
	@InjectView(id = R.id.vehicleInsuranceTv)
	private TextView insuranceTv;

	public VehicleInformationListItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public VehicleInformationListItemView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		setOrientation(LinearLayout.VERTICAL);
	}

	public void setModelText(CharSequence text) {
		modelTv.setText(text);
	}

	public void setNumberText(CharSequence text) {
		numberTv.setText(text);
	}

	/**
	 * Shown with an "Insurance expiry: " prefix; an empty date shows the prefix alone.
	 */
	public void setInsuranceText(CharSequence expiryDate) {
		insuranceTv.setText("Insurance expiry: " + (expiryDate == null ? "" : expiryDate));
	}
}
