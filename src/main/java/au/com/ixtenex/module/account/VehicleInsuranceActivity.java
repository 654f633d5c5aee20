/*
 * Shows and edits the vehicle's insurance record: type, company, policy number, expiry date and a
 * document photo. After creation it fetches the saved record with command 2_2_5 and fills the
 * fields. Type and company come back from SearchviewFilterActivity through onActivityResult, the
 * date from a picker dialog, and the photo from PickPictureController. Submitting checks the four
 * text fields, uploads a newly picked photo first if it has no server id yet, and then sends
 * everything with command 2_2_6. mFilePath and insuranceImgId carry the photo's state from picking
 * through upload to submit.
 */
package au.com.ixtenex.module.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_5;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_6;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_5;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_6;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.FScrollView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.grid.GridItemEntity;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.io.File;
import java.util.Calendar;

public class VehicleInsuranceActivity extends AbsBaseActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback {

	@InjectView(id = R.id.insurance_type_etv)
	private ClearEditTextView insuranceEtv;

	@InjectView(id = R.id.insurance_type_btn)
	private Button insuranceBtn;

	@InjectView(id = R.id.insurance_company_etv)
	private ClearEditTextView companyEtv;

	@InjectView(id = R.id.insurance_company_btn)
	private Button companyBtn;
	@InjectView(id = R.id.insurance_img_container)
	private View insuranceImgContainerBtn;

	@InjectView(id = R.id.insurance_policy_number_etv)
	private ClearEditTextView policyNumberEtv;
	@InjectView(id = R.id.insurance_expiry_date_etv)
	private ClearEditTextView expiryDateEtv;

	@InjectView(id = R.id.insurance_expiry_date_btn)
	private Button expiryDateBtn;

	@InjectView(id = R.id.insurance_upload_flag_view)
	private View insuranceUploadFlagView;

	@InjectView(id = R.id.insurance_document_img)
	private ImageView insuranceDocumentIV;
	@InjectView(id = R.id.common_btn)
	private Button submitBtn;

	@InjectView(id = R.id.fscrollView)
	private FScrollView fScrollView;

	/**
	 * Held in year-month-day form. The server value is stored as received, while the picker writes
	 * it unpadded, e.g. 2025-3-7; the text field shows it as dd/MM/yyyy.
	 */
	private String expiryDate;
	/**
	 * Record returned by 2_2_5; it stays null until that call succeeds, and fillInsuranceData does
	 * nothing while it is null.
	 */
	private InPacketEntity2_2_5 mInsruanceData;
	/**
	 * Built in installViews and handed to PickPictureController as the path for the photo.
	 */
	String saveImagePath;
	private PickPictureController mPickPictureController;
	/**
	 * Local path of the last picked photo; null until one is picked, and once set every submit
	 * goes through the upload check in updateInsuranceData.
	 */
	private String mFilePath;
	/**
	 * These request codes sit as switch cases beside the picker's constants in onActivityResult,
	 * so they must not equal any of them.
	 */
	private final int INSURANCE_REQUEST_CODE = 1;
	private final int INSURANCECOMPANY_REQUEST_CODE = 2;
	/**
	 * Server id of the uploaded photo, where 0 means none yet. A picture loaded from the server is
	 * only shown by URL and leaves this at 0.
	 */
	private int insuranceImgId;

	@Override
	public void installViews() {
		super.installViews();
		submitBtn.setText(getString(R.string.submit));
		// The image container is as tall as the screen is wide minus 40dp; for example a 1080px
		// screen at density 3 gives 1080 - 120 = 960px.
		android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
				android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
				Utils.getScreenWidth(VehicleInsuranceActivity.this)
						- Utils.dipToPixels(mContext, 40));
		insuranceImgContainerBtn.setLayoutParams(params);
		saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES)
				.getPath()
				+ File.separator
				+ "/images"
				+ File.separator + "insuranceIMG.png";
		mPickPictureController = new PickPictureController(saveImagePath,
				mContext, this, false);
	}

	@Override
	protected void loadDataOnCreateEnd() {
		super.loadDataOnCreateEnd();
		// Fetches the stored record once the screen is built, so the injected views exist when
		// fillInsuranceData writes to them.
		loadInsuranceData();
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.setTitle(R.string.vehicle_insurance);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
		insuranceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(VehicleInsuranceActivity.this);
				// The request code tells onActivityResult which field receives the chosen text.
				jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_VEHICLEINSURANCE, INSURANCE_REQUEST_CODE);

			}
		});
		companyBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(VehicleInsuranceActivity.this);
				jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_INSURANCECOMPANY, INSURANCECOMPANY_REQUEST_CODE);

			}
		});

		insuranceImgContainerBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 隐藏键盘
				SCKeyboardUtil.hideKeyboard(VehicleInsuranceActivity.this);
				// The picked image returns through onActivityResult, and permission answers return
				// through onRequestPermissionsResult.
				mPickPictureController.showPickPicDialog();
			}
		});
		expiryDateBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(VehicleInsuranceActivity.this);
				updateInsuranceData();
			}
		});
	}

	void showDateDialog() {
		// A one-element array lets the dialog factory hand back the picker it creates, while the
		// anonymous listener, which can only use final locals, reads it at confirm time.
		final DatePicker[] datePicker = new DatePicker[1];
		Calendar cal = Calendar.getInstance();
		// The picker starts at today when no date is held or the held one has passed. Otherwise it
		// starts at the held date.
		if (!StringUtils.isNotEmpty(expiryDate)
				|| Utils.isOutCurrentDate(expiryDate)) {
			cal.setTimeInMillis(System.currentTimeMillis());
		} else {
			cal.setTimeInMillis(Utils.formatDateStringToLong(
					"yyyy-MM-dd", expiryDate));
		}
		// Calendar.MONTH is zero-based; the confirm listener adds 1 back when building expiryDate.
		int arrs[] = new int[] { cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) };

		CommonDialog commonDialog = DialogUtils.createDatePickerDialog(
				mContext, arrs, datePicker);

		commonDialog.setConfirmListener(new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				SCKeyboardUtil.hideKeyboard(VehicleInsuranceActivity.this);
				// Choosing 7 March 2025 gives getMonth() = 2, so expiryDate becomes "2025-3-7" and
				// the field shows 07/03/2025.
				expiryDate = datePicker[0].getYear() + "-"
						+ (datePicker[0].getMonth() + 1) + "-"
						+ datePicker[0].getDayOfMonth();
				expiryDateEtv.setOriginalHintColor();
				expiryDateEtv.setText(Utils.formatDateFromPattern(
						"yyyy-MM-dd", expiryDate, "dd/MM/yyyy"));
			}
		});
		commonDialog.show();
	}

	void loadInsuranceData() {
		OutPacketEntity2_2_5 outPacketEntity = new OutPacketEntity2_2_5();
		new CommonCMDTask<InPacketEntity2_2_5>(this, false, false,
				CMDType.CMD_2_2_5) {

			@Override
			public void onLogicSuccess(
					InPacketCommonEntity<InPacketEntity2_2_5> commonEntity) {
				// On success the result replaces the held record and the views are refilled;
				// failures are left to the base task's handling.
				mInsruanceData = commonEntity.getResult();
				fillInsuranceData();
			}

			@Override
			public void onLogicFailed(
					InPacketCommonEntity<InPacketEntity2_2_5> commonEntity) {
				super.onLogicFailed(commonEntity);
			}
		}.execute(outPacketEntity);
	}

	void fillInsuranceData() {
		if (mInsruanceData == null) {
			return;
		}
		if (!Utils.isBlankStr(mInsruanceData.getInsurance())) {
			// The server stores the type as a numeric index in text form, which CommonData maps to
			// display text; a non-numeric value makes parseInt throw NumberFormatException.
			int index = Integer.parseInt(mInsruanceData.getInsurance());
			insuranceEtv.setText(CommonData.getInstance()
					.vehicleInsuranceIndextText(index));
		}
		// A null company or number is shown as empty text rather than the string "null".
		companyEtv.setText(mInsruanceData.getCompany() != null ? mInsruanceData
				.getCompany() : "");
		policyNumberEtv.setText(mInsruanceData.getNumber() != null ? mInsruanceData
				.getNumber() : "");
		expiryDate = mInsruanceData.getExpiryDate();
		expiryDateEtv.setText(!Utils.isBlankStr(expiryDate) ? Utils
				.formatDateFromPattern("yyyy-MM-dd", expiryDate, "dd/MM/yyyy")
				: "");
		// The image view is switched on only when both the picture and its URL are present.
		if (mInsruanceData.getPicture() != null && mInsruanceData.getPicture().getImage()!=null) {
			setInsuranceImg(mInsruanceData.getPicture().getImage());
		}
	}

	void jumpSelectFilterActivity(int DataTypeValue, int requstCode) {
		SCKeyboardUtil.hideKeyboard(this);
		Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
		// SearchviewFilterActivity reads this key to pick its list, and returns the chosen text
		// under SearchviewFilterActivity_DATA_RESULT_KEY.
		intent.putExtra(
				"SearchviewFilterActivity_DATA_TYPE_KEY",
				DataTypeValue);
		startActivityForResult(intent, requstCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled or failed results are dropped for every request code, including the picker's.
		if (resultCode != RESULT_OK) {
			return;
		}
		// Only the two selection screens use this text; the picker cases ignore it.
		String result = null;
		if (data != null) {
			result = data
					.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
		}
		switch (requestCode) {
		case INSURANCE_REQUEST_CODE:
			if (result == null) {
				return;
			}
			insuranceEtv.setOriginalHintColor();
			insuranceEtv.setText(result);
			break;
		// request codes handled by the picture picker
		case PickPictureController.PICK_PIC_WITH_CAMERA:

		case PickPictureController.PICK_PIC_WITH_PHOTO:

		case PickPictureController.PICK_PIC_WITH_PHOTO_KITKAT:

		case PickPictureController.CROP_BIG_PICTURE:
			// The controller reports a finished file path; null means no usable image. A new photo
			// shows locally, and resetting insuranceImgId to 0 makes the next submit upload this
			// file before sending the record.
			mPickPictureController.onActivityResult(requestCode, resultCode,
					data, new FileUtils.CallBack() {

						@Override
						public void onCallBack(String filePath, Object... param) {
							if (filePath == null) {
								return;
							}
							L.d(DEBUG_TAG, "filePath", filePath, param);
							Bitmap bitmap = BitmapFactory.decodeFile(filePath);
							insuranceDocumentIV.setImageBitmap(bitmap);
							insuranceDocumentIV.setVisibility(View.VISIBLE);
							insuranceUploadFlagView.setVisibility(View.GONE);
							mFilePath = filePath;
							insuranceImgId = 0;
						}
					});
			break;

		case INSURANCECOMPANY_REQUEST_CODE:
			if (result == null) {
				return;
			}
			companyEtv.setOriginalHintColor();
			companyEtv.setText(result);
			break;
		default:
			break;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// If any permission was refused, the camera or gallery action is not started.
		if (!Utils.verifyPermissions(grantResults)) {
			if (permissions.length == 0) {
				return;
			}
			// A permission that is still denied and for which no rationale should be shown is
			// taken to mean the system will not prompt again, so a dialog is shown instead, built
			// from the camera or photo strings matching the request code.
			boolean isNeverShowDialog = false;
			for (String permission : permissions) {
				if (!ActivityCompat
						.shouldShowRequestPermissionRationale(this, permission)) {
					if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
						isNeverShowDialog = true;
					}
				}
			}
			if (isNeverShowDialog) {
				if (requestCode == PickPictureController.requestPermissionCamera) {
					Utils.showPermissionNeverAskDilalog(this,
							getString(R.string.enable_camera_or_storage_access_title),
							StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
				} else if (requestCode == PickPictureController.requestPermissionPhoto) {
					Utils.showPermissionNeverAskDilalog(this,
							getString(R.string.enable_photo_or_storage_access_title),
							StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
				}
			}
			return;
		}
		// With everything granted, the action that needed the permission is started again.
		if (requestCode == PickPictureController.requestPermissionCamera) {
			mPickPictureController.startCameraTake();
		} else if (requestCode == PickPictureController.requestPermissionPhoto) {
			mPickPictureController.startChoicePhoto();
		}
	};

	void setInsuranceImg(String url) {
		insuranceDocumentIV.setVisibility(View.VISIBLE);
		insuranceUploadFlagView.setVisibility(View.GONE);
		// Loads the remote picture into the view, showing the loading drawable until it arrives.
		ImageViewUtils.setImageUrl(url, insuranceDocumentIV, null,
				R.drawable.ic_profile_car_loading);
	}

	private void uploadImage(String filePath) {
		// On success the returned tag id is stored and updateInsuranceData runs again, which now
		// passes the id check and sends 2_2_6. On failure nothing further happens and the user
		// must submit again.
		ImageDataManager.getInstance().executeUploadImage(this, true, filePath,
				new ImageDataManager.ResulCallBack() {

					@Override
					public void onResultCallBack(boolean isSuccess,
							GridItemEntity gridItemEntity) {
						if (!isSuccess) {
							return;
						}
						L.d(DEBUG_TAG, "smallFilePath",
								gridItemEntity.smallFilePath);
						insuranceImgId = gridItemEntity.getTagId();
						updateInsuranceData();
					}
				});
	}

	void updateInsuranceData() {
		// Stops unless all four fields have text.
		if (!ValidateFactory.validateNotBank(insuranceEtv, companyEtv,
				policyNumberEtv, expiryDateEtv)) {
			return;
		}
		// A picked photo without a server id is uploaded first and this call returns; the upload
		// callback calls this method again to finish the submit.
		if (StringUtils.isNoneEmpty(mFilePath)) {
			if (insuranceImgId == 0) {
				uploadImage(mFilePath);
				return;
			}
		}
		// The displayed type text is mapped back to its numeric id through CommonData and sent as
		// a string.
		int vehicleId = CommonData.getInstance().vehicleInsuranceId(
				insuranceEtv.getText());
		Images images = new Images();
		// The id is 0 when no photo has been uploaded on this screen.
		images.setId(insuranceImgId);
		// The held year-month-day value is sent, not the dd/MM/yyyy text from the field.
		executeUpdateCMD_2_2_6("" + vehicleId, companyEtv.getText().toString(),
				policyNumberEtv.getText().toString(), expiryDate, images);
	}

	void executeUpdateCMD_2_2_6(String vehicleId, String company, String number,
			String expiryDate, Images images) {
		OutPacketEntity2_2_6 outPacketEntity = new OutPacketEntity2_2_6(
				vehicleId, company, number, expiryDate, images);
		new CommonCMDTask<InPacketEntity2_2_6>(this, true, false,
				CMDType.CMD_2_2_6) {

			@Override
			public void onLogicSuccess(
					InPacketCommonEntity<InPacketEntity2_2_6> commonEntity) {
				// Only success gets a tip here; failures go to the base task's handling.
				updateSuccess();
			}

			@Override
			public void onLogicFailed(
					InPacketCommonEntity<InPacketEntity2_2_6> commonEntity) {
				super.onLogicFailed(commonEntity);
			}
		}.execute(outPacketEntity);
	}

	void updateSuccess() {
		showTip(getString(R.string.ppost_name),
				getString(R.string.saved_vehicle_insurance_successfully), true);
	}
}
