/*
 * Backs the item section of a pickup add-job form, holding a parcel type, a reference number and
 * an address. The host fills the fields through setters, reads them back through getters and
 * attaches its own click handlers to the type, address, scan and submit controls. Before
 * submitting, checkData validates the reference and address together and marks an empty address by
 * turning its hint red. The child views are bound through @InjectView annotations on the fields.
 */
package au.com.ixtenex.view.addJobNew;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.SCBaseView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PickupAddJobItemInfoView extends SCBaseView {
	public PickupAddJobItemInfoView(Context context, FragmentActivity act) {
		super(context);
		mAct = act;
		initViews();
	}

	private FragmentActivity mAct;

	@InjectView(id = R.id.address_info_img)
	private ImageView addressInInfoIV;

	@InjectView(id = R.id.address_in_value_tv)
	private TextView addressInValueTv;

	@InjectView(id = R.id.add_job_type_tv)
	private TextView jobTypeTv;

	@InjectView(id = R.id.add_job_reference_num_etv)
	private ClearEditTextView referenceNumEtv;

	@InjectView(id = R.id.add_job_scan_reference_num_iv)
	private ImageView scanReferenceNumIv;

	@InjectView(id = R.id.add_job_submit_job_btn)
	private Button submitJobBtn;


	void initViews() {

	}

	/**
	 * A null type is ignored and leaves the view unchanged; otherwise the text is set and the hint
	 * color goes to the default text color.
	 */
	public void setParcelType(String content) {
		if (content == null) {
			return;
		}

		jobTypeTv.setText(content);
		jobTypeTv.setHintTextColor(mContext.getResources().getColor(R.color.default_text_color));
	}


	public String getParcelType() {
		return jobTypeTv.getText().toString();
	}


	public void setParcelTypeClickListener(View.OnClickListener listener) {

		jobTypeTv.setOnClickListener(listener);
	}

	/**
	 * Works on whichever TextView the caller passes, such as the one returned by getAddressValue;
	 * true sets a red hint with one string, false sets the normal hint color with another.
	 */
	public void setAddressInValueTv(boolean isNull, TextView view) {
		if (isNull) {
			view.setHintTextColor(mContext.getResources().getColor(R.color.red));
			view.setHint(mContext.getResources()
					.getString(R.string.edit_job_address_text));
		} else {
			view.setHintTextColor(mContext.getResources().getColor(R.color.text_color_hint));
			view.setHint(mContext.getResources()
					.getString(R.string.edit_job_address_required));
		}

	}


	/**
	 * The reference result is kept rather than returned early, so the address check still runs and
	 * marks its field even when the reference already failed; true needs both to pass.
	 */
	public boolean checkData() {

		/*****non-empty check*********/
		boolean isValid = ValidateFactory.validateNotBank(referenceNumEtv);
		// An empty address turns its hint red and fails the check; the field's text is not changed.
		if (!StringUtils.isNotEmpty(addressInValueTv.getText())) {
			isValid = false;
			addressInValueTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
		}

		return isValid;

	}

	/**
	 * Blank input clears the field rather than leaving earlier text in place.
	 */
	public void setRefNumber(String content) {
		if (!Utils.isBlankStr(content)) {
			referenceNumEtv.setText(content);
		} else {

			referenceNumEtv.setText("");
		}
	}

	/**
	 * Surrounding whitespace is trimmed, so "  AB12 " is returned as "AB12".
	 */
	public String getReNumber() {
		return referenceNumEtv.getText().trim();
	}

	public void setAddressValue(String content) {
		if (!Utils.isBlankStr(content)) {
			addressInValueTv.setText(content);
		} else {

			addressInValueTv.setText("");
		}
	}

	/**
	 * Returns the view itself rather than its text, so callers can style it or pass it to
	 * setAddressInValueTv.
	 */
	public TextView getAddressValue() {
		return addressInValueTv;
	}

	/**
	 * This and the other click setters only forward the listener to one control; the host decides
	 * what each click does.
	 */
	public void setAddressImgClickListener(View.OnClickListener listener) {
		addressInInfoIV.setOnClickListener(listener);
	}

	public void setAddressValueClickListener(View.OnClickListener listener) {
		addressInValueTv.setOnClickListener(listener);
	}

	public void setScanCodeClickListener(View.OnClickListener listener) {
		scanReferenceNumIv.setOnClickListener(listener);
	}

	public void setSubmitJobClickListener(View.OnClickListener listener) {
		submitJobBtn.setOnClickListener(listener);
	}

}
