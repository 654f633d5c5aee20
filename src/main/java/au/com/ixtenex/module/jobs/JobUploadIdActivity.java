/*
 * Runs the screen that finishes a delivery. The driver either hands the parcel to a person
 * (delivery type 1) or takes the no-home path, takes a photo of the person or the door, and sends
 * a result Intent back to the screen that opened this one. The job is read from the launching
 * Intent, and the menu, button and help listeners are wired in registerEvents. Photos come in
 * through two PickPictureController instances, and only the one most recently opened is kept
 * non-null. onActivityResult passes each photo path to addTakedPicture, which either uploads it
 * over OkHttp or keeps it as an offline image; either way it fills personImgUrl or homeImgUrl. The
 * submit buttons check those paths before signSubmit packs picsEntity and the form fields into the
 * result and finishes.
 */
package au.com.ixtenex.module.jobs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.JobSignPicsEntity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.FScrollView;
import au.com.ixtenex.view.IconEditTextView;
import au.com.ixtenex.view.JobDeliverNoHomeView;
import au.com.ixtenex.view.JobDeliverTypeMenuView;
import au.com.ixtenex.view.JobNotSafeToLeaveView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.task.util.DomainUtil;
import com.seldatix.task.util.SCTokenUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Also receives runtime permission answers for phone calls, the camera and the photo album, and
 * continues whichever action asked for them.
 */
public class JobUploadIdActivity extends AbsBaseActivity implements
		ActivityCompat.OnRequestPermissionsResultCallback {

	/**
	 * Built in frameworkInitBaseData with this activity and the job; it drives the call-phone
	 * dialog and the cannot-deliver flow.
	 */
	private JobUploadIdCannotDeliveryUtils jobUploadIdCannotDeliveryUtils;
	/**
	 * Intent extra key under which callers pass the serialized InPacketEntity2_6_3 job.
	 */
	public final static String JOBDETAILKEY = "JobUploadIdActivity_JOBKEY";
	/**
	 * Result extra; signSubmit always writes 2 here.
	 */
	public final static String RESULT_PODUPLOADTYPE = "JobUploadIdActivity_podUploadTypeKey";
	/**
	 * 返回
	 */
	public final static String RESULT_REASON_NOTE = "JobUploadIdActivity_result_reason_note";
	public final static String RESULT_UPLOAD_ID_CARD = "JobUploadIdActivity_RESULT_UPLOAD_ID_CARD";
	public final static String RESULT_RECIPIENTCATEGORY = "JobUploadIdActivity_RESULT_RECIPIENTCATEGORY";
	public final static String RESULT_RECIPIENTCOPY = "JobUploadIdActivity_RECIPIENTCOPY";
	/**
	 * Result extra that carries picsEntity, the pictures collected on this screen.
	 */
	public final static String RESULT_PICS_KEY = "SignatureActivity.RESULT_PICS_KEY";
	/**
	 * Result extra: 0 when the parcel was handed to a person, 1 for any other delivery type.
	 */
	public final static String RESULT_DROPOFFTYPE="JobUploadIdActivity_REASONNOTE";
	/**
	 * Request code checked in onActivityResult; its returned string becomes the reason text on
	 * mNotSafeToLeaveView.
	 */
	public final int requestNotSafeLeaveReasonCode = 11001;
	@InjectView(id = R.id.uploadId_type_menu_view_new)
	private JobDeliverTypeMenuView mDeliverTypeMenuView;
	private int recipientCategory = 0;
	/**
	 * 1 means hand to a person; set by the menu listener. Any other value sends the left button to
	 * the cannot-deliver flow.
	 */
	private int mDeliveryType = 0;

	@InjectView(id = R.id.uploadId_scrollview)
	private FScrollView fScrollView;
	@InjectView(id = R.id.uploadId_noHome_view)
	private JobDeliverNoHomeView mNoHomeView;
	@InjectView(id = R.id.uploadId_type_content_view_new)
	private LinearLayout mDeliverTypeContentView;
	@InjectView(id = R.id.uploadId_giving_person_content_view)
	private LinearLayout mGivingPersonContentView;
	@InjectView(id = R.id.uploadId_noHome_content_view_new)
	private LinearLayout mNoHomeContentView;

	@InjectView(id = R.id.uploadId_recipient_name_value_tv)
	private TextView recipientNameTv;
	@InjectView(id = R.id.uploadId_full_name_etv)
	private IconEditTextView fullNameIconEtv;
	@InjectView(id = R.id.uploadId_note_etv)
	private IconEditTextView noteIconEtv;

	@InjectView(id = R.id.uploadId_job_left_btn)
	private Button deliverLeftBtn;
	@InjectView(id = R.id.uploadId_job_right_btn)
	private Button deliverRightBtn;

	@InjectView(id = R.id.uploadId_foot_layout)
	private LinearLayout footView;
	@InjectView(id = R.id.uploadId_job_help_img)
	private ImageView helpIv;

	public InPacketEntity2_6_3 mJobDetail;

	/**
	 * Null-checked before onActivityResult writes a reason into it.
	 */
	public JobNotSafeToLeaveView mNotSafeToLeaveView;
	/**
	 * Set only when a door photo uploads successfully; clickRightSign then makes it the only
	 * picture in picsEntity.
	 */
	public InPacketEntity2_3 leaveAtDoorImageEntity;
	/**
	 * Rebuilt after every accepted picture and returned to the caller under RESULT_PICS_KEY.
	 */
	public JobSignPicsEntity picsEntity;

	/**
	 * When this permission is granted, the call dialog is opened with callNumber and callType as
	 * set by the help dialog.
	 */
	final public int requestCallPhoneCode = 112;
	/**
	 * 电话号码
	 */
	public String callNumber;
	/**
	 * 电话类型
	 */
	public int callType;

	/**
	 * Holds at most one entry per local index; addSignImage replaces an entry with the same index
	 * instead of appending a second one.
	 */
	private ArrayList<InPacketEntity2_3> signPicList = new ArrayList<>();

	/**
	 * Only one of the two controllers is non-null at a time, so later picker results and
	 * permission answers go to the picker that was opened last.
	 */
	private PickPictureController mPickPictureController;
	private PickPictureController mPersonPictureController;
	private String noteReason;
	private String signatureCopy;
	/**
	 * Built once in installViews from the app's external pictures folder, an "images" folder and
	 * the current time as yyyyMMddHHmmss plus ".png". Both controllers write to this same path.
	 */
	private String saveImagePath;
	// 当前获取的签名的图片数据
	private InPacketEntity2_3 mSignatureResult;

	@InjectView(id = R.id.uploadIdTakePhotoPersonLL)
	private LinearLayout uploadIdTakePhotoPersonLL;
	@InjectView(id = R.id.uploadIdTakePhotoImg)
	private ImageView uploadIdTakePhotoImg;

	/**
	 * An empty string means no picture yet; clickLeftSign requires this path before it will
	 * submit.
	 */
	private String personImgUrl = "";
	/**
	 * An empty string means no door photo yet; clickRightSign requires this path before it will
	 * submit.
	 */
	private String homeImgUrl = "";

	/**
	 * Groups int constants used as the flag argument that decides which preview and which path
	 * field a new image updates.
	 */
	public @interface JobSignatureFlag {
		int isPersonFlag = 1;
		int isHomeFlag = 2;
		int isSignatureFlag = 3;
	}

	@Override
	public void installViews() {
		super.installViews();

		saveImagePath = this.getExternalFilesDir(Environment.DIRECTORY_PICTURES).
				getPath() + File.separator + "/images" + File.separator + Utils.formatDateLongToString(
				System.currentTimeMillis(), "yyyyMMddHHmmss") + ".png";
		recipientNameTv.getPaint().setFakeBoldText(true);
		// Shows the arrival contact name, or "N/A" when there is no job or the name is empty.
		if (mJobDetail != null
				&& StringUtils.isNoneEmpty(mJobDetail.getArrivalAddress()
						.getContactName())) {
			recipientNameTv.setText(mJobDetail.getArrivalAddress()
					.getContactName());
		} else {
			recipientNameTv.setText("N/A");
		}
		mNoHomeView.initTextView(this);
		// Passes the job's authority-to-leave setting on to the no-home view.
		if (mJobDetail != null) {
			mNoHomeView.setAtlLeaveAtDoor(mJobDetail
                    .isAuthorityToLeave());
		}
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		// Tints the status bar by demo mode; with no user info it is left as it is.
		if(User.getInstance().getUserInfo() != null) {
			if(Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode())) {
				StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.blue_test_job_bg));
			}else {
				StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
			}
		}
		// isDemoMode returns a Boolean that may be null, so it is null-checked before unboxing.
		if (User.getInstance().getUserInfo() != null && null != User.getInstance().getUserInfo().isDemoMode()
				&& User.getInstance().getUserInfo().isDemoMode()) {
			mNaviBarView.updateStyle(
					NaviBarView.NaviBarStyle.BOTH,
					R.string.making_delivery,
					false,User.getInstance().getUserInfo().isDemoMode().booleanValue());
		}else {
			mNaviBarView.updateStyle(
					NaviBarView.NaviBarStyle.BOTH,
					R.string.making_delivery, false);
		}

		mNaviBarView
				.setRightBtnType(NaviBarView.ImageType.COMMENT);
		// A logged-in user marks the job's comments as read and opens the comment screen, passing
		// whether the job status is 1; otherwise the login screen opens.
		mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (User.hasLogin()) {
					if (mJobDetail != null) {
						Utils.setReadCommentNum(mJobDetail.getComments(),
								mJobDetail.getId());
						JobCommentActivity.open(mContext, mJobDetail.getId(),
								mJobDetail.getStatus() == 1, mJobDetail);
					}
				} else {
					jumpTo(LoginActivity.class);
				}

			}
		});
	}

	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra(
				JOBDETAILKEY);
		jobUploadIdCannotDeliveryUtils = new JobUploadIdCannotDeliveryUtils(JobUploadIdActivity.this, mJobDetail);
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
		initClickListener();
		// Sets the menu's starting values after the change listener is attached.
		mDeliverTypeMenuView.initSignDeliverDefaultValues();
	}

	public void initClickListener() {
		mDeliverTypeMenuView
				.setMenuChangeListener(new JobDeliverTypeMenuView.DeliverMenuChangeListener() {

					@Override
					public void onMenuChanged(int type) {
                        // Type 1 shows the hand-to-person form. For other types, a signature-only
                        // job is forced back to type 1 and a tip is shown; any other job gets the
                        // no-home form.
                        if (type == 1) {
                            mDeliveryType = type;
                            setGivingPersonSign();
                        } else {
                            if (mJobDetail.isSignatureOnly()) {
                                mDeliveryType = 1;
								// Highlights the person option and dims the no-home option so the
								// menu matches the forced type 1.
								mDeliverTypeMenuView.signDeliverBorderView.
										setBackgroundResource(R.drawable.background_solid_corners);
								mDeliverTypeMenuView.signDeliverTypeIv.setAlpha(1.0f);
								mDeliverTypeMenuView.signDeliverTypeTv.setAlpha(1.0f);

								mDeliverTypeMenuView.signNoHomeBorderView.setBackground(null);
								mDeliverTypeMenuView.signNoHomeTypeIv.setAlpha(0.5f);
								mDeliverTypeMenuView.signNoHomeTypeTv.setAlpha(0.5f);
                                setGivingPersonSign();

                                showTip(getString(R.string.making_delivery),
                                        getString(R.string.upload_id_tip));
                            } else {
                                mDeliveryType = type;
                                setNoHomeSign();
                            }
						}
					}
				});

		mNoHomeView.setPictureClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				clickTakePicture();
			}
		});

		// 当焦点从不选中的状态切换到选中时,改变hint颜色
		fullNameIconEtv.inputView.getInput().setOnFocusChangeListener(
				new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							fullNameIconEtv.inputView.setOriginalHintColor();
						}
					}
				});
		// 快速点击,改变hint颜色
		fullNameIconEtv.inputView.getInput().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fullNameIconEtv.inputView.setOriginalHintColor();
					}
				});

		noteIconEtv.inputView.getInput().setOnFocusChangeListener(
				new View.OnFocusChangeListener() {
					@Override
					public void onFocusChange(View v, boolean hasFocus) {
						if (hasFocus) {
							fullNameIconEtv.inputView.setOriginalHintColor();
						}
					}
				});
		// 快速点击,改变hint颜色
		noteIconEtv.inputView.getInput().setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						fullNameIconEtv.inputView.setOriginalHintColor();
					}
				});

		deliverLeftBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickLeftSign();
			}
		});

		deliverRightBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				clickRightSign();
			}
		});
		// Makes the help icon clickable so it reacts to taps.
		helpIv.setClickable(true);
		helpIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showCallHelpDialog();
			}
		});

		uploadIdTakePhotoImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickPersonTakePicture();
			}
		});

	}

	/** 显示当面签收界面 */
	private void setGivingPersonSign() {
		// Person form: shows the name and note fields, hides the no-home content, and leaves only
		// the left button, labelled Submit.
		mDeliverTypeContentView.setVisibility(View.VISIBLE);
		mGivingPersonContentView.setVisibility(View.VISIBLE);
		mNoHomeContentView.setVisibility(View.GONE);

		footView.setVisibility(View.VISIBLE);
		deliverLeftBtn.setVisibility(View.VISIBLE);
		deliverLeftBtn.setText(this.getString(R.string.submit));
		deliverRightBtn.setVisibility(View.GONE);
	}

	/** 显示SafeToLeave界面 */
	private void setNoHomeSign() {
		// No-home form: the left button starts cannot-deliver and the right button records a
		// left-at-door delivery.
		mDeliverTypeContentView.setVisibility(View.VISIBLE);
		mGivingPersonContentView.setVisibility(View.GONE);
		mNoHomeContentView.setVisibility(View.VISIBLE);

		footView.setVisibility(View.VISIBLE);
		deliverLeftBtn.setVisibility(View.VISIBLE);
		deliverLeftBtn.setText(this.getString(R.string.cannot_deliver));
		deliverRightBtn.setVisibility(View.VISIBLE);
		deliverRightBtn.setText(this.getString(R.string.left_at_door));
	}

	/**
	 * Code 0 calls the pickup contact (callType 1), 1 the arrival contact (callType 2), 2 the
	 * trimmed support number (callType 0), and 3 opens the knowledge base in a browser. The dialog
	 * closes after any code.
	 */
	private void showCallHelpDialog() {
		final CallHelpView helpView = new CallHelpView(mContext);
		helpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
			@Override
			public void onCallClick(int code) {
				if (code == 0) {
					callType = 1;
					callNumber = mJobDetail.getPickupAddress()
							.getContactNumber();
					jobUploadIdCannotDeliveryUtils.showCallPhoneDialog();
				} else if (code == 1) {
					callType = 2;
					callNumber = mJobDetail.getArrivalAddress()
							.getContactNumber();
					jobUploadIdCannotDeliveryUtils.showCallPhoneDialog();
				} else if (code == 2) {
					callType = 0;
					callNumber = mJobDetail.getSupportNumber() != null ? mJobDetail
							.getSupportNumber().trim() : "";
					jobUploadIdCannotDeliveryUtils.showCallPhoneDialog();
				} else if (code == 3) {
					Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
					Intent launchBrowser = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(launchBrowser);
				}
				helpView.dismiss();
			}
		});
		helpView.show();
	}
	/**
	 * 点击提交按钮
	 */
	private void  clickLeftSign() {
		// For type 1 the full name must be present, then a person photo or signature path is
		// needed before submit; the tip shown depends on whether the job is signature-only.
		if (mDeliveryType == 1) {
			if (validateSignData()) {
				if(TextUtils.isEmpty(personImgUrl)){
					if (mJobDetail.isSignatureOnly()) {
						showTip(getString(R.string.making_delivery), getString(R.string.signature_new_tip));
					}else {
						showTip(getString(R.string.making_delivery),getString(R.string.take_pod_instructions));
					}
				}else {
					signSubmit();
				}

			}
		} else {
			jobUploadIdCannotDeliveryUtils.clickNotSafeToLeaveDelivery();
		}
	}

	private void signSubmit() {
        // Sends the result back: the pictures, the job when present, and for type 1 the ID-card
        // flag, recipient category, typed name and note.
        Intent intent = new Intent();
		intent.putExtra(RESULT_PICS_KEY, picsEntity);
		if (mJobDetail != null) {
			intent.putExtra("JobDetailDataKey", mJobDetail);
		}
		if (mDeliveryType == 1) {
			intent.putExtra(RESULT_UPLOAD_ID_CARD, true);
			intent.putExtra(RESULT_RECIPIENTCATEGORY, recipientCategory);
			intent.putExtra(RESULT_RECIPIENTCOPY,signatureCopy);
			intent.putExtra(RESULT_REASON_NOTE,noteReason);
			intent.putExtra(RESULT_DROPOFFTYPE, 0);
		} else {
			intent.putExtra(RESULT_DROPOFFTYPE, 1);
		}
		intent.putExtra(RESULT_PODUPLOADTYPE, 2);
		setResult(RESULT_OK, intent);
        this.finish();
	}
	/** 点击完成按钮 */
	private void clickRightSign() {
		// A door photo path is required. After a successful upload, picsEntity is cut down to the
		// uploaded door picture only; an offline photo keeps the picsEntity built by addSignImage.
		if(TextUtils.isEmpty(homeImgUrl)){
			showTip(getString(R.string.making_delivery), getString(R.string.take_pod_instructions));
		}else {
			if (leaveAtDoorImageEntity != null) {
				ArrayList<InPacketEntity2_3> rightLists = new ArrayList<>();
				rightLists.add(leaveAtDoorImageEntity);
				picsEntity.setPicList(rightLists);
			}
			signSubmit();
		}

	}

	/**
	 * 校验签名选项
	 */
	private boolean validateSignData() {
		// If the full-name check fails, nothing is stored and false stops the submit.
		if (!ValidateFactory.validateNotBank(fullNameIconEtv.inputView)) {
			return false;
		}
		signatureCopy = fullNameIconEtv.getText();
		noteReason = noteIconEtv.getText();
		return true;
	}
	
	private void clickTakePicture(){
		// Clears the person controller so picker results are sent only to the door controller.
		mPersonPictureController = null;
		if (mPickPictureController == null) {
			mPickPictureController = new PickPictureController(saveImagePath,
					mContext,this);
		}
		mPickPictureController.showPickPicDialog();
	}

	private void clickPersonTakePicture(){
		// Clears the door controller so picker results are sent only to the person controller.
		mPickPictureController = null;
		if (mPersonPictureController == null) {
			mPersonPictureController = new PickPictureController(saveImagePath,
					mContext,this);
		}
		mPersonPictureController.showPickPicDialog();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// On denial, any permission that is still not granted and has no rationale to show counts
		// as permanently denied, and a dialog pointing the user to settings is shown for the
		// camera or album request. The method then returns without acting.
		boolean isGranted = Utils.verifyPermissions(grantResults);
		if (!isGranted) {
			// Android delivers empty arrays when a request is interrupted, so there is nothing to
			// report.
			if (permissions.length == 0) {
				return;
			}
			boolean neverAskAgain = false;
			for (String permission : permissions) {
				if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission) &&
						ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
					neverAskAgain = true;
				}
			}
			if (neverAskAgain) {
				if (requestCode == PickPictureController.requestPermissionCamera) {
					Utils.showPermissionNeverAskDilalog(
							this,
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
		switch (requestCode) {
			case requestCallPhoneCode:
				// callType 2 passes the job id and "1"; callType 1 passes the job id and "0";
				// callType 0 (support) passes id 0 and "0".
				Utils.callPhoneDialog(
						mContext,
						callNumber,
						callType != 0 ? mJobDetail.getId() : 0,
						callType == 2 ? "1"
								: "0");
				break;
			// 100: camera, 101: photo album
			case PickPictureController.requestPermissionCamera:
			case PickPictureController.requestPermissionPhoto:
				// Starts the camera or the album on whichever controller is currently kept.
				if(requestCode == PickPictureController.requestPermissionCamera){
					if( mPickPictureController != null ){
						mPickPictureController.startCameraTake();
					} else {
						mPersonPictureController.startCameraTake();
					}
				}else if(requestCode == PickPictureController.requestPermissionPhoto){
					if( mPickPictureController != null ){
						mPickPictureController.startChoicePhoto();
					} else {
						mPersonPictureController.startChoicePhoto();
					}
				}
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			// 1000 returns a signature. An id above 0 means the signature already has a server
			// record and is added as it is; otherwise it is stored offline under local index 2.
			if (requestCode == 1000) {
				if (data != null) {
					mSignatureResult = (InPacketEntity2_3) data
							.getSerializableExtra("SignatureActivity.RESULT_KEY");
					if (mSignatureResult != null) {
						mSignatureResult
								.setLocalIndex(2);
						if (mSignatureResult.getId() > 0) {
							addSignImage(
									mSignatureResult,
									mSignatureResult.getJobSignatureFilePath(),
									JobSignatureFlag.isSignatureFlag);
						} else {
							addOfflineImage(
									mSignatureResult.getJobSignatureFilePath(),
									2,
									JobSignatureFlag.isSignatureFlag);
						}
					}
				}
			} else if (requestCode == requestNotSafeLeaveReasonCode) {
				String result = data
						.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
				if (mNotSafeToLeaveView != null) {
					mNotSafeToLeaveView.setReasonText(result);
				}
			} else {
				// Other request codes go to both controllers, but only the one still kept is
				// non-null and receives the result.
				if (mPickPictureController != null) {
					mPickPictureController.onActivityResult(requestCode,
							resultCode, data, new FileUtils.CallBack() {
								@Override
								public void onCallBack(String tmpPath,
													   Object... params) {
									// An empty picker path shows a toast and adds nothing.
									if (tmpPath == null
											|| tmpPath.length() == 0) {
										Toast.makeText(JobUploadIdActivity.this,
												"upload image is Null",
												Toast.LENGTH_LONG).show();
										return;
									}
									// Tells the media scanner about the new file so it shows up in
									// the gallery.
									Utils.sendMediaScannerBroadcast(JobUploadIdActivity.this,
											new File(tmpPath));
									addTakedPicture(tmpPath,
											2,
											JobSignatureFlag.isHomeFlag);
								}
							}, true);
				}

				if (mPersonPictureController != null) {
					mPersonPictureController.onActivityResult(requestCode,
							resultCode, data, new FileUtils.CallBack() {
								@Override
								public void onCallBack(String tmpPath,
													   Object... params) {
									if (tmpPath == null
											|| tmpPath.length() == 0) {
										Toast.makeText(JobUploadIdActivity.this,
												"upload image is Null",
												Toast.LENGTH_LONG).show();
										return;
									}
									Utils.sendMediaScannerBroadcast(JobUploadIdActivity.this,
											new File(tmpPath));
									addTakedPicture(tmpPath,
											2,
											JobSignatureFlag.isPersonFlag);
								}
							}, true);
				}
			}
		}
	}

	/**
	 * With no network the image is stored offline. With a network it is uploaded when offline
	 * signing is not OK or the job has no guid; otherwise it is still stored offline.
	 */
	private void addTakedPicture(String filePath, int localIndex, int flag) {
		// 当前网络是否可用
		if (!SCNetStateReceiverManager.isNetworkAvailable()) {
			addOfflineImage(filePath, localIndex, flag);
		} else {
			if (!FirebaseHandler.getInstance().isOfflineSignOk()
					|| Utils.isBlankStr(mJobDetail.getGuid())) {
				uploadImage(filePath, localIndex, flag);
			} else {
				addOfflineImage(filePath, localIndex, flag);
			}
		}
	}

	/**
	 * Wraps a local file as an offline picture entity so it can be submitted without a server id.
	 */
	private void addOfflineImage(String filePath, int localIndex, int flag) {
		InPacketEntity2_3 pics = new InPacketEntity2_3();
		pics.setLocalIndex(localIndex);
		pics.setFilePath(filePath);
		pics.setOfflineWorking(true);

		addSignImage(pics, filePath, flag);
	}

	/**
	 * Replaces the entry with the same local index or appends a new one. Every caller here uses
	 * index 2, so a new person photo, door photo or signature replaces the earlier one: [A(2)]
	 * plus B(2) gives [B].
	 */
	private void addSignImage(InPacketEntity2_3 rs, String imagePath, int flag) {
		// Closes any progress dialog that may be showing.
		dismissProgress();
		boolean isAdd = true;
		// The empty-list branch does the same updates as the general path below, then returns
		// early.
		if (signPicList.isEmpty()) {
			signPicList.add(rs);
			picsEntity = new JobSignPicsEntity(signPicList);
			// decodeFile returns null for a file it cannot decode, and setting a null bitmap
			// leaves the preview empty.
			Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
			if (JobSignatureFlag.isPersonFlag == flag) {
				personImgUrl = imagePath;
				uploadIdTakePhotoImg.setImageBitmap(bitmap);
			} else if (JobSignatureFlag.isSignatureFlag == flag) {
				// A signature also fills personImgUrl, so it meets the photo check in
				// clickLeftSign.
				personImgUrl = imagePath;
			} else {
				homeImgUrl = imagePath;
				mNoHomeView.setPictureImage(imagePath);
			}
			return;
		}
		for (int i = 0; i < signPicList.size(); i++) {
			if (signPicList.get(i).getLocalIndex() == rs.getLocalIndex()) {
				signPicList.remove(i);
				signPicList.add(i, rs);
				isAdd = false;
				break;
			}
		}
		if (isAdd) {
			signPicList.add(rs);
		}
		picsEntity = new JobSignPicsEntity(signPicList);
		Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
		if (JobSignatureFlag.isPersonFlag == flag) {
			personImgUrl = imagePath;
			uploadIdTakePhotoImg.setImageBitmap(bitmap);
		} else if (JobSignatureFlag.isSignatureFlag == flag) {
			personImgUrl = imagePath;
		} else {
			homeImgUrl = imagePath;
			mNoHomeView.setPictureImage(imagePath);
		}
	}

	/**
	 * 上传图片
	 *
	 * @param flag  JobSignatureFlag
	 */
	private void uploadImage(final String filePath, final int localIndex, final int flag) {
		final File file = new File(filePath);
		// Category 2 marks a person photo; door photos and others are sent as category 1.
		int category = 1;
		if(JobSignatureFlag.isPersonFlag == flag){
			category = 2;
		}
		// Multipart form with the declared content type, the image file and the category number.
		RequestBody fileBody = new MultipartBody.Builder()
				.setType(MultipartBody.FORM)
				.setType(MultipartBody.FORM)
				.addFormDataPart("contentType", "image/jpeg")
				.addFormDataPart("uploadedfile", file.getName(),
						RequestBody.create(MediaType.parse("image/jpeg"), file))
				.addFormDataPart("category", ""+category).build();

		// Posts to the current domain's media upload URL and authenticates with the user token
		// header.
		Request request = new Request.Builder().url(DomainUtil.getCurDomainType().getMediaUploadUrl())
				.addHeader("User-Agent", "PPost 1.0;Android")
				.addHeader("PPOST-TOKEN", SCTokenUtil.userToken)
				.post(fileBody).build();
		OkHttpClient ok = new OkHttpClient();
		Call call = ok.newCall(request);
		// The callback runs off the UI thread. Field updates and the preview are posted back to it.
		// A failed call keeps the image as an offline image. An unsuccessful response only logs, so
		// the image path stays empty and submit keeps asking for a photo.
		call.enqueue(new okhttp3.Callback() {

			@Override
			public void onFailure(Call call, IOException e) {
				Log.e("JobUploadLog", e.getMessage() + "");
				JobUploadIdActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						addOfflineImage(filePath, localIndex, flag);
					}
				});
			}

			@Override
			public void onResponse(Call call, Response response)
					throws IOException {
				// Reading the body as a string consumes it and closes it.
				if (response.isSuccessful()) {
					String responseJson = response.body().string();
					InPacketEntity2_3_1_1 entity = SCJSONUtil.jsonStrToEntity(responseJson,
							InPacketEntity2_3_1_1.class);
					// When there is no parsed result, no field changes, so the screen still asks
					// for a photo.
					if (entity == null || entity.getResult() == null) {
						Log.e("JobUploadLog", "upload result is null");
						return;
					}
					// Only door photos set leaveAtDoorImageEntity. A successful upload does not
					// touch signPicList, and picsEntity is rebuilt around the uploaded picture.
					final InPacketEntity2_3 result = entity.getResult();
					// Marks the server entity with the same local index and file path that an
					// offline entry would have.
					result.setLocalIndex(localIndex);
					result.setFilePath(filePath);
					final ArrayList<InPacketEntity2_3> lists = new ArrayList<InPacketEntity2_3>();
					lists.add(result);
					// Decodes the preview on the callback thread so only the cheap view update
					// runs on the UI thread.
					final Bitmap bitmap = BitmapFactory.decodeFile(filePath);


					JobUploadIdActivity.this
							.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									// Replaces picsEntity with a list that holds only this
									// uploaded picture.
									picsEntity = new JobSignPicsEntity(lists);
									Log.e("JobUploadLog", picsEntity.toString());
									if (JobSignatureFlag.isPersonFlag == flag){
										personImgUrl = (filePath);
										uploadIdTakePhotoImg.setImageBitmap(bitmap);
									}else {
										leaveAtDoorImageEntity = result;
										homeImgUrl = (filePath);
										mNoHomeView.setPictureImage(filePath);
									}
								}
							});
				} else {
					// Closes the unread response to release its connection.
					response.close();
				}
			}

		});
	}
}
