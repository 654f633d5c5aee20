/*
 * An action-sheet dialog showing four address-type icons (house, school, office and hospital) and
 * a cancel button that closes it. setStatusFlag swaps all four icons between the pick-up set (flag
 * 0) and the drop-off set (any other value). A flag passed to a constructor is only stored. The
 * icons change only when setStatusFlag is called.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AddressTypeDescView extends SCBaseView {

	private Dialog actionSheet;

	private @InjectView(id = R.id.address_hospital_iv)
	ImageView addressHospitalIV;
	private @InjectView(id = R.id.address_house_iv)
	ImageView addressHouseIV;
	private @InjectView(id = R.id.address_office_iv)
	ImageView addressOfficeIV;
	private @InjectView(id = R.id.address_school_iv)
	ImageView addressSchoolIV;
	private @InjectView(id = R.id.cancelView)
	ImageView cancelIV;

	private int statusFlag = 0;

	public AddressTypeDescView(Context context)
	{
		// This defaults the flag to 0, the pick-up case.
		this(context, 0);
	}

	/**
	 * @param _statusFlag 0,pick up other,drop off
	 */
	public AddressTypeDescView(Context context, int _statusFlag) {
		super(context);

		// Stores the flag only. The icons stay as the layout defines them until setStatusFlag
		// runs.
		this.statusFlag = _statusFlag;
		initViews();
	}

	public AddressTypeDescView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	void initViews() {
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		// Tapping outside the dialog closes it, as the cancel button does.
		actionSheet.setCanceledOnTouchOutside(true);
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		// Cancel closes the dialog and nothing else. No callback reaches the caller.
		cancelIV.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				actionSheet.dismiss();
			}
		});
	}

	public void setStatusFlag(int _statusFlag) {
		this.statusFlag = _statusFlag;

		// Flag 0 picks the pick-up icons. Every other value, for example 1 or -1, picks the
		// drop-off icons.
		if (statusFlag == 0) {
			addressHouseIV.setImageResource(R.drawable.ic_job_pickup_house);
			addressSchoolIV.setImageResource(R.drawable.ic_job_pickup_school);
			addressOfficeIV.setImageResource(R.drawable.ic_job_pickup_office);
			addressHospitalIV
					.setImageResource(R.drawable.ic_job_pickup_hospital);
		} else {
			addressHouseIV.setImageResource(R.drawable.ic_job_dropoff_house);
			addressSchoolIV.setImageResource(R.drawable.ic_job_dropoff_school);
			addressOfficeIV.setImageResource(R.drawable.ic_job_dropoff_office);
			addressHospitalIV
					.setImageResource(R.drawable.ic_job_dropoff_hospital);
		}
	}

	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}
}
