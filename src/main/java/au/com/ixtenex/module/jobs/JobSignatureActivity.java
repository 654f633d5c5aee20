/*
 * Collects proof of delivery for a single job: the person who received it, or, when nobody is
 * home, a leave-at-door photo or a not-safe-to-leave request. The job detail and the signature
 * pictures arrive as Intent extras, and the delivery-type menu switches the screen between the
 * "giving person" panel (type 1) and the no-home panel. Two paths end by handing a result Intent
 * back to the caller and finishing: a validated hand-over, and a left-at-door submission. The
 * not-safe-to-leave path instead talks to the server in order: look up jobs sharing the same
 * request, upload any images not yet uploaded, post the return or safekeeping request, then show a
 * success dialog. The picture list, the leave-at-door image, the pending call number and type, and
 * the delivery type are shared across these callbacks.
 */
package au.com.ixtenex.module.jobs;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.Settings;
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
import au.com.ixtenex.model.DeliveringJobsMarkerManager;
import au.com.ixtenex.model.WaitingJobMarkerManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_15;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_16;
import au.com.ixtenex.model.inpacket.OutPacketEntity2_8_16;
import au.com.ixtenex.model.inpacket.base.JobSignPicsEntity;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_15;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.CommonVerticalDialogView;
import au.com.ixtenex.view.FScrollView;
import au.com.ixtenex.view.IconEditTextView;
import au.com.ixtenex.view.JobDeliverNoHomeView;
import au.com.ixtenex.view.JobDeliverTypeMenuView;
import au.com.ixtenex.view.JobNotSafeToLeaveView;
import au.com.ixtenex.view.JobSignatureSelectView;
import au.com.ixtenex.view.JobStatusView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.userGuide.GuideBean;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.io.File;
import java.util.ArrayList;

public class JobSignatureActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {


    /**
     * JOBDETAILKEY and JOBSIGNPICSKEY are the input extras read in frameworkInitBaseData; the
     * RESULT_* keys label the extras that signSubmit puts into the result Intent.
     */
    public final static String JOBDETAILKEY = "JobSignatureActivity_JOBKEY";
    public final static String JOBSIGNPICSKEY = "JobSignatureActivity_SIGNPICSKEY";
    public final static String RESULT_RECIPIENTCATEGORY = "JobSignatureActivity_RECIPIENTCATEGORY";
    public final static String RESULT_RECIPIENTCOPY = "JobSignatureActivity_RECIPIENTCOPY";
    public final static String RESULT_REASONNOTE = "JobSignatureActivity_RESULT_REASON_NOTE";
    public final static String RESULT_DROPOFFTYPE = "JobSignatureActivity_REASONNOTE";
    public final static String RESULT_PICS_KEY = "SignatureActivity.RESULT_PICS_KEY";
    public final static String RESULT_PODUPLOADTYPE = "JobSignatureActivity_podUploadTypeKey";
    public final static String DROPOFF_TYPE = "JobSignatureActivity_DROPOFFKEY";

    /**
     * Request code for SearchviewFilterActivity; onActivityResult compares against it so the
     * chosen reason goes to the not-safe-to-leave view rather than to the picture controller.
     */
    private final int requestNotSafeLeaveReasonCode = 11001;
    /**
     * Created on the first picture request and reused after that, so permission results and
     * activity results reach the same instance that started them.
     */
    private PickPictureController mPickPictureController;
    /**
     * Photo metadata taken from the picture controller callback, then copied onto the
     * leave-at-door image entity when it is built or uploaded.
     */
    private String imageOriginLat, imageOriginLng, imageOriginTime;
    /**
     * Job passed in by the caller; many methods below read its id and addresses without a null
     * check, so the caller has to supply it.
     */
    private InPacketEntity2_6_3 mJobDetail;
    /**
     * Signature pictures passed in by the caller; entries whose id is 0 or less are treated as not
     * yet uploaded.
     */
    private JobSignPicsEntity mSignPicsEntity;
    /**
     * Leave-at-door photo: it has a local path only until it is uploaded, and a positive server id
     * afterwards.
     */
    private InPacketEntity2_3 leaveAtDoorImageEntity;
    private boolean isSignUploadPhoto;

    @InjectView(id = R.id.sign_fscrollview)
    private FScrollView fScrollView;

    @InjectView(id = R.id.who_is_signing_key_tv)
    private TextView whoIsSigningKeyTv;

    @InjectView(id = R.id.name_of_signature_key_tv)
    private TextView nameOfSignatureKeyTv;

    @InjectView(id = R.id.job_help_img)
    private ImageView helpIv;

    @InjectView(id = R.id.recipient_linearlayout)
    private LinearLayout recipientView;

    @InjectView(id = R.id.coworker_linearlayout)
    private LinearLayout coWorkerView;

    @InjectView(id = R.id.family_member_linearlayout)
    private LinearLayout familyMemberView;

    @InjectView(id = R.id.roommate_linearlayout)
    private LinearLayout roommateView;

    @InjectView(id = R.id.neighbour_linearlayout)
    private LinearLayout neighbourView;

    @InjectView(id = R.id.reception_linearlayout)
    private LinearLayout receptionView;

    @InjectView(id = R.id.other_linearlayout)
    private LinearLayout otherView;

    @InjectView(id = R.id.deliver_type_content_view)
    private LinearLayout mDeliverTypeContentView;

    @InjectView(id = R.id.giving_person_content_view)
    private LinearLayout mGivingPersonContentView;

    @InjectView(id = R.id.nohome_content_view)
    private LinearLayout mNoHomeContentView;

    @InjectView(id = R.id.recipient_iv)
    private ImageView recipientIv;

    @InjectView(id = R.id.coworker_iv)
    private ImageView coWorkerIv;

    @InjectView(id = R.id.family_member_iv)
    private ImageView familyMemberIv;

    @InjectView(id = R.id.roommate_iv)
    private ImageView roommateIv;

    @InjectView(id = R.id.neighbour_iv)
    private ImageView neighbourIv;

    @InjectView(id = R.id.reception_iv)
    private ImageView receptionIv;

    @InjectView(id = R.id.other_iv)
    private ImageView otherIv;

    @InjectView(id = R.id.recipient_name_value_tv)
    private TextView recipientNameTv;

    /**
     * Recipient relationship code set by recipientCategoryClickListener; it stays 0 until a row is
     * tapped, and validateSignData rejects 0.
     */
    private int recipientCategory;
    @InjectView(id = R.id.full_name_etv)
    private IconEditTextView fullNameIconEtv;
    /**
     * Name and note captured only by a successful validateSignData, then put into the result
     * Intent by signSubmit.
     */
    private String signatureCopy;
    @InjectView(id = R.id.note_etv)
    private IconEditTextView noteIconEtv;
    private String noteReason;
    private String saveImagePath;

    @InjectView(id = R.id.foot_layout)
    private LinearLayout footView;
    @InjectView(id = R.id.job_deliver_left_btn)
    private Button deliverLeftBtn;
    @InjectView(id = R.id.job_deliver_right_btn)
    private Button deliverRightBtn;

    @InjectView(id = R.id.nohome_view)
    private JobDeliverNoHomeView mNoHomeView;

    /**
     * Kept as a field so that onActivityResult can fill in the chosen reason and the return
     * request success path can dismiss it.
     */
    private JobNotSafeToLeaveView mNotSafeToLeaveView;


    @InjectView(id = R.id.delivery_type_menu_view)
    private JobDeliverTypeMenuView mDeliverTypeMenuView;

    /**
     * Mirrors the delivery-type menu; 1 means handing to a person, and any other value, including
     * the initial 0, takes the no-home branch in clickLeftSign and signSubmit.
     */
    private int mDeliveryType = 0;

    @Override
    public void installViews() {
        super.installViews();
        // Built once per activity instance from the current time to the second, so every photo
        // taken during this screen's life is written to the same file path.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()
                + File.separator + "/images"
                + File.separator + Utils.formatDateLongToString(System.currentTimeMillis(), "yyyyMMddHHmmss") + ".png";

        recipientNameTv.getPaint().setFakeBoldText(true);
        // Shows the arrival contact name when one is present; otherwise, or when mJobDetail has
        // not been set yet, the label reads N/A.
        if (mJobDetail != null && StringUtils.isNoneEmpty(mJobDetail.getArrivalAddress().getContactName())){
            recipientNameTv.setText(mJobDetail.getArrivalAddress().getContactName());
        }else {
            recipientNameTv.setText("N/A");
        }


        mNoHomeView.initTextView(this);
        // Only a job with authority-to-leave switches the no-home view into its leave-at-door
        // mode; otherwise the view keeps its defaults from initTextView.
        if (mJobDetail != null && mJobDetail.isAuthorityToLeave()) {
            mNoHomeView.setAtlLeaveAtDoor(mJobDetail.isAuthorityToLeave());
        }

    }
    @Override
    public void registerEvents() {
        super.registerEvents();

        // All seven relationship rows share one listener, which tells them apart by view id.
        recipientView.setOnClickListener(recipientCategoryClickListener);// 顾客
        coWorkerView.setOnClickListener(recipientCategoryClickListener);

        familyMemberView.setOnClickListener(recipientCategoryClickListener);

        roommateView.setOnClickListener(recipientCategoryClickListener);
        neighbourView.setOnClickListener(recipientCategoryClickListener);
        receptionView.setOnClickListener(recipientCategoryClickListener);
        otherView.setOnClickListener(recipientCategoryClickListener);// 其他人


        // Type 1 shows the hand-over panel; every other type shows the no-home panel. Storing the
        // type first matters because the button handlers branch on mDeliveryType.
        mDeliverTypeMenuView.setMenuChangeListener(new JobDeliverTypeMenuView.DeliverMenuChangeListener() {
            @Override
            public void onMenuChanged(int type) {
                mDeliveryType = type;
                if (type == 1) {
                    setGivingPersonSign();
                } else {
                    setNoHomeSign();
                }
            }
        });
        mDeliverTypeMenuView.setSignatureActivity(this, 1);

        // The camera area inside the no-home view starts the picture picker for the leave-at-door
        // photo.
        mNoHomeView.setPictureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickTakePicture();
            }
        });
        // full name etv: restore the hint colour on focus or click
        fullNameIconEtv.inputView.getInput().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    fullNameIconEtv.inputView.setOriginalHintColor();
            }
        });
        fullNameIconEtv.inputView.getInput().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullNameIconEtv.inputView.setOriginalHintColor();
            }
        });
        // note etv: restore the full name hint colour on focus or click
        noteIconEtv.inputView.getInput().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus)
                    fullNameIconEtv.inputView.setOriginalHintColor();
            }
        });
        noteIconEtv.inputView.getInput().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fullNameIconEtv.inputView.setOriginalHintColor();
            }
        });

        // The left button is Submit in hand-over mode and Cannot deliver in no-home mode;
        // clickLeftSign picks the action from mDeliveryType.
        deliverLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickLeftSign();
            }
        });

        // Visible only in no-home mode, where it is labelled Left at door.
        deliverRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickRightSign();
            }
        });

        helpIv.setClickable(true);
        helpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallHelpDialog();
            }
        });
    }
    /**
     * Hand-over layout: only the left button is visible, labelled Submit. The menu guide is shown
     * while isNoHomeGuideViewFlag is still true; the guide methods at the end of the class clear
     * that flag.
     */
    void setGivingPersonSign() {
        mDeliverTypeContentView.setVisibility(View.VISIBLE);
        mGivingPersonContentView.setVisibility(View.VISIBLE);
        mNoHomeContentView.setVisibility(View.GONE);
        footView.setVisibility(View.VISIBLE);
        deliverLeftBtn.setVisibility(View.VISIBLE);
        deliverLeftBtn.setText(getString(R.string.submit));
        deliverRightBtn.setVisibility(View.GONE);
        if (isNoHomeGuideViewFlag) {
            mDeliverTypeMenuView.setGivingPersonGuideView(this);
        }

    }

    /**
     * No-home layout: both buttons are visible, Cannot deliver on the left and Left at door on the
     * right.
     */
    void setNoHomeSign() {
        mDeliverTypeContentView.setVisibility(View.VISIBLE);
        mGivingPersonContentView.setVisibility(View.GONE);
        mNoHomeContentView.setVisibility(View.VISIBLE);
        footView.setVisibility(View.VISIBLE);
        deliverLeftBtn.setVisibility(View.VISIBLE);
        deliverLeftBtn.setText(getString(R.string.cannot_deliver));
        deliverRightBtn.setVisibility(View.VISIBLE);
        deliverRightBtn.setText(getString(R.string.left_at_door));

        if (isNoHomeGuideViewFlag) {
            mDeliverTypeMenuView.setNoHomeGuideView(this);
        }
    }

    /**
     * Waits 300 ms so the layout can settle, then scrolls to a fixed 220 dp offset converted to
     * pixels for the screen density.
     */
    void scrollToBottom() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                fScrollView.scrollTo(0, Utils.dipToPixels(mContext, 220));
            }
        }, 300);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();

        // Sets the status bar colour only when user info exists; Boolean.TRUE.equals turns a null
        // demo flag into the normal colour.
        if (User.getInstance().getUserInfo() != null) {
            if (Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode())) {
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.blue_test_job_bg));
            } else {
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
            }
        }
        // The demo flag is a Boolean that may be null, so it is unboxed only after both null
        // checks and falls back to false.
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.making_delivery,
                false, User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemoMode() != null ? User.getInstance().getUserInfo().isDemoMode().booleanValue() : false);
        mNaviBarView.setRightBtnType(NaviBarView.ImageType.COMMENT);
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users first have the job's comments marked as read and then open the
                // comment screen, passing whether status equals 1; guests are sent to login.
                if (User.hasLogin()) {
                    if (mJobDetail != null) {
                        Utils.setReadCommentNum(mJobDetail.getComments(), mJobDetail.getId());
                        JobCommentActivity.open(mContext, mJobDetail.getId(), mJobDetail.getStatus() == 1, mJobDetail);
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

        // Both extras may be absent, which leaves the fields null; later paths such as the help
        // dialog and the not-safe-to-leave flow dereference mJobDetail.
        mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra(JOBDETAILKEY);
        mSignPicsEntity = (JobSignPicsEntity) getIntent().getSerializableExtra(JOBSIGNPICSKEY);
    }

    /**
     * Hides the keyboard, clears every selection icon, then marks the tapped row and stores its
     * code; exactly one icon is selected after each tap.
     */
    View.OnClickListener recipientCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SCKeyboardUtil.hideKeyboard(JobSignatureActivity.this);// 隐藏软键盘
            recipientIv.setImageResource(R.drawable.ic_navigation_unselect);
            coWorkerIv.setImageResource(R.drawable.ic_navigation_unselect);
            familyMemberIv.setImageResource(R.drawable.ic_navigation_unselect);
            roommateIv.setImageResource(R.drawable.ic_navigation_unselect);
            neighbourIv.setImageResource(R.drawable.ic_navigation_unselect);
            receptionIv.setImageResource(R.drawable.ic_navigation_unselect);
            otherIv.setImageResource(R.drawable.ic_navigation_unselect);

            switch (v.getId()) {
                case R.id.recipient_linearlayout:
                    // Sets the note hint for each relationship; for example, tapping the neighbour
                    // row stores 5 and asks for a unit or street number.
                    recipientCategory = 1; // 1、顾客 2、同事 3、家人 4、室友 5、邻居 6、前台
                    recipientIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Note (optional)");
                    break;
                case R.id.coworker_linearlayout:
                    recipientCategory = 2; // 1、顾客 2、同事 3、家人 4、室友 5、邻居 6、前台&9、其他人
                    coWorkerIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Job title (optional)");
                    break;
                case R.id.family_member_linearlayout:
                    recipientCategory = 3;
                    familyMemberIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Family relation (optional)");
                    break;
                case R.id.roommate_linearlayout:
                    recipientCategory = 4;
                    roommateIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Note (optional)");
                    break;
                case R.id.neighbour_linearlayout:
                    recipientCategory = 5;
                    neighbourIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Unit / Street number (optional)");
                    break;
                case R.id.reception_linearlayout:
                    recipientCategory = 6;
                    receptionIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Note (optional)");
                    break;
                case R.id.other_linearlayout:
                    // The other-person row uses code 9, not 7, so the codes are not contiguous.
                    recipientCategory = 9;
                    otherIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Note (optional)");
                    break;
            }
        }
    };

    /**
     * Each help option sets callType and callNumber before showCallPhoneDialog reads them; the
     * dialog is dismissed after any option.
     */
    void showCallHelpDialog() {
        CallHelpView helpView = new CallHelpView(mContext);

        helpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
            @Override
            public void onCallClick(int type) {
                if (type == 0) {
                    // Option 0 calls the pickup contact with callType 1; option 1 calls the
                    // arrival contact with callType 2.
                    callType = 1;
                    callNumber = mJobDetail.getPickupAddress().getContactNumber();
                    showCallPhoneDialog();
                } else if (type == 1) {
                    callType = 2;
                    callNumber = mJobDetail.getArrivalAddress().getContactNumber();
                    showCallPhoneDialog();
                } else if (type == 2) {
                    callType = 0;
                    // A null support number becomes an empty string, which showCallPhoneDialog
                    // treats as blank and answers with the invalid-number dialog.
                    callNumber = mJobDetail.getSupportNumber() != null ? mJobDetail.getSupportNumber().trim() : "";

                    showCallPhoneDialog();
                } else if (type == 3) {
                    // Option 3 opens the knowledge base URL in whatever app handles ACTION_VIEW.
                    Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
                helpView.dismiss();
            }
        });
        helpView.show();
    }

    //for Call Dialog
    private String callNumber;
    /**
     * 0 for the support line, 1 for pickup, 2 for arrival when set from the help dialog;
     * JobSignatureSelectView can also supply the type through onCallNumber.
     */
    private int callType;
    /**
     * Matched in onRequestPermissionsResult so that a granted call permission resumes the pending
     * call.
     */
    private final int requestCallPhoneCode = 112;
    public void showCallPhoneDialog() {
        // A blank number never reaches the permission request; only a short information dialog
        // appears.
        if (!Utils.isBlankStr(callNumber)) {
            callPhoneWithPermission();
        } else {
            CommonDialog callingDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.call), getString(R.string.invalid_mobile_number), null);
            callingDialog.setConfirmButton(getString(R.string.ok));
            callingDialog.show();
        }
    }
    void callPhoneWithPermission() {
        // When the permission check returns false, the call is placed later from
        // onRequestPermissionsResult, but only if requestCallPhoneCode comes back granted.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(this, requestCallPhoneCode)) {
            // Support calls (callType 0) send job id 0 and other calls send the real id; only
            // arrival calls (callType 2) send "1". For example, a pickup call sends the job id and
            // "0".
            Utils.callPhoneDialog(this, callNumber, callType == 0 ? 0 : mJobDetail.getId(), callType == 2 ? "1" : "0");
        }
    }

    void clickLeftSign() {
        // In hand-over mode a submit happens only after name and relationship pass validation; in
        // no-home mode the left button starts the cannot-deliver flow.
        if (mDeliveryType == 1) {
            if (validateSignData()) {
                signSubmit();
            }
        } else {
            jumpToDeliveringJobsDialog();
        }
    }

    void jumpToDeliveringJobsDialog() {
        // With no delivery note saved for the user, the dialog is skipped and the
        // not-safe-to-leave flow starts at once; otherwise the flow continues only when the dialog
        // closes with isNo true.
        if (Utils.isBlankStr(User.getInstance().getDeliveryNote())) {
            clickNotSafeToLeaveDelivery();
        } else {
            DeliveringJobsMarkerManager.getInstance().setDeliveringJobsClickListener(new DeliveringJobsMarkerManager.DeliveringJobsClickListener() {
                @Override
                public void onCloseClickListener(boolean isNo) {
                    if (isNo) {
                        clickNotSafeToLeaveDelivery();
                    }
                }
            });
            // The overlay permission is checked at runtime only from API 23 (M) on; older versions
            // pass true because that permission was granted at install there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                DeliveringJobsMarkerManager.getInstance().openPickUpScanDialog(getContext(), Settings.canDrawOverlays(mContext), 2);
            } else {
                DeliveringJobsMarkerManager.getInstance().openPickUpScanDialog(getContext(), true, 2);
            }

        }
    }


    void signSubmit() {
        Intent intent = new Intent();
        // The picture entity includes the leave-at-door image when clickRightSign appended it
        // before calling this method.
        intent.putExtra(RESULT_PICS_KEY, mSignPicsEntity);// 保存 Pic 信息
        intent.putExtra("JobDetailDataKey", mJobDetail);
        // In hand-over mode the result carries the relationship code, name and note with drop-off
        // type 0; in no-home mode only drop-off type 1 is added. The POD upload type is always 2.
        if (mDeliveryType == 1) {// 交接人
            intent.putExtra(RESULT_RECIPIENTCATEGORY, recipientCategory);
            intent.putExtra(RESULT_RECIPIENTCOPY, signatureCopy);
            intent.putExtra(RESULT_REASONNOTE, noteReason);
            intent.putExtra(RESULT_DROPOFFTYPE, 0);
        } else {// 未亲手交付
            intent.putExtra(RESULT_DROPOFFTYPE, 1);
        }
        intent.putExtra(RESULT_PODUPLOADTYPE, 2);
        setResult(RESULT_OK, intent);
        finish();
    }

    void clickRightSign() {
        // Without a leave-at-door photo a tip explains how to take one. Otherwise the photo joins
        // the signature list and is returned to the caller, not uploaded here.
        if (leaveAtDoorImageEntity == null) {
            showTip(getString(R.string.making_delivery), getString(R.string.take_pod_instructions));
        } else {
            // mSignPicsEntity and its list are non-null here: leaveAtDoorImageEntity is assigned
            // only on paths that first check both.
            ArrayList<InPacketEntity2_3> picList = mSignPicsEntity.getPicList();
            picList.add(leaveAtDoorImageEntity);
            mSignPicsEntity.setPicList(picList);
            signSubmit();
        }
    }
    /********
     * not safe to leave delivery : 放置不安全
     * keep in safekeeping：确保安全
     *********/
    void clickNotSafeToLeaveDelivery() {
        // Jobs that do not allow safekeeping delivery go straight to the return form (isReturn
        // true). Otherwise a chooser opens, where type 3 means return, type 4 means safekeeping,
        // and call requests reuse the shared call fields.
        int selectType = mJobDetail.isAllowCpDelivering() ? 1 : 2;
        if (selectType == 2) {
            showNotSafeToLeaveView(true);
        } else {
            JobSignatureSelectView selectView = new JobSignatureSelectView(this, mJobDetail, selectType);
            selectView.setSelectClickListener(new JobSignatureSelectView.SelectClickListener() {
                @Override
                public void onSelectClick(int type) {
                    selectView.dismiss();
                    if (type == 3) {
                        showNotSafeToLeaveView(true);
                    } else if (type == 4) {
                        showNotSafeToLeaveView(false);
                    }
                }

                @Override
                public void onCallNumber(String number, int type) {
                    callType = type;
                    callNumber = number;
                    showCallPhoneDialog();
                }
            });
            selectView.show();
        }
    }

    void showNotSafeToLeaveView(final boolean isReturn) {
        // A new view is built on every call, replacing the field, so the reason filled in by
        // onActivityResult always goes to the view now on screen.
        mNotSafeToLeaveView = new JobNotSafeToLeaveView(this, mJobDetail, isReturn);
        mNotSafeToLeaveView.setNotSafeLeaveClickListener(new JobNotSafeToLeaveView.NotSafeLeaveClickListener() {
            @Override
            public void onReasonClickListener() {
                // The reason list opens in SearchviewFilterActivity; the chosen text comes back
                // through onActivityResult under requestNotSafeLeaveReasonCode.
                jumpSelectFilterActivity(SearchviewFilterActivity.DATA_TYPE_NOTSAFELEAVEREASON, requestNotSafeLeaveReasonCode);
            }

            @Override
            public void onConfirmClickListener() {
                mNotSafeToLeaveView.dismiss();
                // A return maps to request type 0 and safekeeping to 1; the same type is then
                // passed through every step down to multipleNotSafeToLeaveSuccess.
                getSameRequestReturnJobs(isReturn ? 0 : 1, mNotSafeToLeaveView.getReasonText());
            }
        });
        mNotSafeToLeaveView.show();
    }

    void getSameRequestReturnJobs(final int requestType, final String requestReason) {
        // First server step: asks whether other jobs share this return request. A null result ends
        // the flow quietly after hiding the progress indicator, and a failure also hides it.
        OutPacketEntity2_8_15 reqEntity = new OutPacketEntity2_8_15(mJobDetail.getId(), requestType, false);
        new CommonCMDTask<InPacketEntity2_8_15>(this, true, false, CMDType.CMD_2_8_15) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_15> result) {
                super.onLogicSuccess(result);
                InPacketEntity2_8_15 sameReturnRequestEnity = result.getResult();
                if (sameReturnRequestEnity != null) {
                    showMultipleJobIdReturnDialog(sameReturnRequestEnity, requestType, requestReason);
                } else {
                    JobSignatureActivity.this.dismissProgress();
                }
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_8_15> result) {
                super.onLogicFailed(result);
                dismissProgress();
            }
        }.execute(reqEntity);
    }

    void showMultipleJobIdReturnDialog(final InPacketEntity2_8_15 sameReturnRequestEnity, final int requestType, final String requestReason) {
        // When the server reports several matching jobs, Yes keeps the server entity so that its
        // id list is used, and No passes null so that only this job is sent. With a single match
        // the entity is used without asking.
        if (sameReturnRequestEnity.isMultiple()) {
            dismissProgress();
            CommonDialog sameReturnJobsDialog = DialogUtils.createCommonDialog(JobSignatureActivity.this, mContext.getString(R.string.ppost_name),
                    sameReturnRequestEnity.getText(), mContext.getString(R.string.yes), mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkNotDeliverImage(sameReturnRequestEnity, requestType, requestReason);
                        }
                    }, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            checkNotDeliverImage(null, requestType, requestReason);
                        }
                    });
            sameReturnJobsDialog.show();
        } else {
            checkNotDeliverImage(sameReturnRequestEnity, requestType, requestReason);
        }
    }

    void checkNotDeliverImage(InPacketEntity2_8_15 sameReturnRequestEnity, int requestType, String requestReason) {// 是否 上传签名信息
        // Every picture whose id is 0 or less starts its own upload, and the request is then
        // deferred to the upload callbacks. For example, ids 0 and 57 start one upload at index 0,
        // and its callback sends the request once that picture has a positive id.
        if (mSignPicsEntity != null && mSignPicsEntity.getPicList() != null) {// true : 有签名信息
            boolean canRequestStatus = true;
            for (int i = 0; i < mSignPicsEntity.getPicList().size(); i++) {
                InPacketEntity2_3 imageEntity = mSignPicsEntity.getPicList().get(i);
                if (imageEntity.getId() <= 0) {// 上传签名信息
                    uploadNotDeliverImage(imageEntity, i, sameReturnRequestEnity, requestType, requestReason);
                    canRequestStatus = false;
                }
            }
            // The leave-at-door photo is checked only when the signature list exists; without a
            // list the request goes out at once and the photo is left out.
            if (leaveAtDoorImageEntity != null) {
                if (leaveAtDoorImageEntity.getId() <= 0) {
                    uploadNotDeliverImage(leaveAtDoorImageEntity, -1, sameReturnRequestEnity, requestType, requestReason);
                    canRequestStatus = false;
                }
            }
            if (canRequestStatus) {// all images already uploaded
                execMultipleJobReturnRequest(sameReturnRequestEnity, requestType, requestReason);
            }
        } else {
            // No signature list means there is nothing to upload, so the return request is sent
            // straight away.
            execMultipleJobReturnRequest(sameReturnRequestEnity, requestType, requestReason);
        }
    }

    /**
     * imgIndex lets the callback put the server entity back at the picture's original position, so
     * media ids keep their order; -1 selects the leave-at-door field instead.
     */
    void uploadNotDeliverImage(InPacketEntity2_3 imageEntity, final int imgIndex, final InPacketEntity2_8_15 sameReturnRequestEnity,
                               final int requestType, final String requestReason) {// 上传签名信息; imgIndex -1 is the leave-at-door image
        OutPacketEntity2_3 reqEntity = new OutPacketEntity2_3(imageEntity.getFilePath());
        new CommonCMDTask<InPacketEntity2_3>(this, CMDType.CMD_2_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> result) {
                InPacketEntity2_3 resultEntity = result.getResult();
                // A null result leaves the image marked as not uploaded, so this callback does not
                // send the request.
                if (resultEntity != null) {
                    if (imgIndex >= 0) {
                        mSignPicsEntity.getPicList().remove(imgIndex);
                        mSignPicsEntity.getPicList().add(imgIndex, resultEntity);
                    } else {
                        leaveAtDoorImageEntity = resultEntity;
                    }

                    // Each finished upload checks the whole set, so only the callback that sees
                    // every id positive sends the request.
                    if (isImageAllUploaded()) {
                        execMultipleJobReturnRequest(sameReturnRequestEnity, requestType, requestReason);
                    }
                }
            }
        }.execute(reqEntity);
    }

    /**
     * Reports whether every signature picture and the leave-at-door photo, if any, have positive
     * server ids. It is reached only from upload callbacks, so the picture list is known to be
     * non-null.
     */
    boolean isImageAllUploaded() {
        boolean isUploaded = true;
        for (int i = 0; i < mSignPicsEntity.getPicList().size(); i++) {
            InPacketEntity2_3 imageEntity = mSignPicsEntity.getPicList().get(i);
            if (imageEntity.getId() <= 0) {
                isUploaded = false;
                break;
            }
        }

        if (leaveAtDoorImageEntity != null) {
            if (leaveAtDoorImageEntity.getId() <= 0) {
                isUploaded = false;
            }
        }
        return isUploaded;
    }

    void execMultipleJobReturnRequest(InPacketEntity2_8_15 sameReturnRequestEnity, int requestType, String requestReason) {
        // Defaults to this job's id alone; a non-blank id list from the same-request lookup
        // replaces it, which covers the other jobs.
        String jobIds = String.format("%d", mJobDetail.getId());
        if (sameReturnRequestEnity != null && !Utils.isBlankStr(sameReturnRequestEnity.getIds())) {
            jobIds = sameReturnRequestEnity.getIds();
        }
        OutPacketEntity2_8_16 reqEntity = new OutPacketEntity2_8_16(requestType, requestReason, false, jobIds);
        String mediaIds = "";
        // Joins the ids with commas in list order. For example, pictures 12 and 15 plus
        // leave-at-door photo 20 give "12,15,20". Signature ids are added as they are, but the
        // door photo only when its id is positive.
        if (mSignPicsEntity != null && mSignPicsEntity.getPicList() != null) {
            for (int i = 0; i < mSignPicsEntity.getPicList().size(); i++) {
                InPacketEntity2_3 imageEntity = mSignPicsEntity.getPicList().get(i);
                if (Utils.isBlankStr(mediaIds)) {
                    mediaIds = String.format("%d", imageEntity.getId());
                } else {
                    mediaIds = String.format("%s,%d", mediaIds, imageEntity.getId());
                }
            }
        }

        if (leaveAtDoorImageEntity != null) {
            if (leaveAtDoorImageEntity.getId() > 0) {
                if (Utils.isBlankStr(mediaIds)) {
                    mediaIds = String.format("%d", leaveAtDoorImageEntity.getId());
                } else {
                    mediaIds = String.format("%s,%d", mediaIds, leaveAtDoorImageEntity.getId());
                }
            }
        }

        reqEntity.setMediaIds(mediaIds);
        new CommonCMDTask<InPacketEntity2_8_16>(this, CMDType.CMD_2_8_16) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_8_16> result) {
                super.onLogicSuccess(result);
                // After success, the job detail is refreshed elsewhere and the not-safe-to-leave
                // view is closed if still showing; a safekeeping request also marks the job as in
                // safekeeping and no longer eligible for it.
                EventBusUtils.sendRefreshJobDetail();
                if (mNotSafeToLeaveView != null && mNotSafeToLeaveView.isShow()) {
                    mNotSafeToLeaveView.dismiss();
                }

                if (requestType == 1) {
                    if (mJobDetail != null) {
                        mJobDetail.setCpDelivering(true);
                        mJobDetail.setAllowCpDelivering(false);
                    }
                }
                InPacketEntity2_8_16 returnEntity = result.getResult();
                showMultipleNotSafeToLeaveSuccessDialog(returnEntity, requestType);
            }
        }.execute(reqEntity);
    }

    void showMultipleNotSafeToLeaveSuccessDialog(InPacketEntity2_8_16 returnEntity, int requestType) {
        // The dialog appears only when the server sends text; its title falls back to the app name
        // string. Touching outside does not dismiss it, so completion runs through the OK button.
        if (returnEntity != null && !Utils.isBlankStr(returnEntity.getText())) {
            CommonDialog multipleReturnDialog = DialogUtils.createCommonDialog(JobSignatureActivity.this, Utils.isBlankStr(returnEntity.getTitle()) ?
                            mContext.getString(R.string.ppost_name) : returnEntity.getTitle(), returnEntity.getText()
                    , null);
            multipleReturnDialog.setConfirmButton(mContext.getString(R.string.ok));
            multipleReturnDialog.setConfirmListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    multipleNotSafeToLeaveSuccess(requestType);
                }
            });
            multipleReturnDialog.setCanceledOnTouchOutside(false);
            multipleReturnDialog.show();
        } else {
            multipleNotSafeToLeaveSuccess(requestType);
        }
    }

    void multipleNotSafeToLeaveSuccess(int type) {
        // A return marks the job as asked for return and saves it offline; safekeeping sets the
        // safekeeping flag. Both then clear the job's waiting state and announce it as
        // runner-complete.
        if (type == 0) {// return
            mJobDetail.setAskReturn(true);
            OfflineDataHandler.getInstance().saveJobDetail(mJobDetail);
        } else {
            if (mJobDetail != null) {
                mJobDetail.setCpDelivering(true);
            }
        }
        WaitingJobMarkerManager.getInstance().makeJobWaitingComplete(mJobDetail.getId());
        EventBusUtils.sendJobNextPush(mJobDetail.getId(), JobStatusView.JobViewStatus.RUNNER_COMPLETE);
        // Button index 0 goes back to the route and index 1 opens the job's comments.
        final CommonVerticalDialogView dialogView = new CommonVerticalDialogView(this, getString(R.string.successful_delivery),
                getString(R.string.successful_delivery_msg), new String[]{getString(R.string.back_to_the_route), getString(R.string.go_to_the_comments)});
        dialogView.setVerticalBtnClickListener(new CommonVerticalDialogView.VerticalBtnClickListener() {
            @Override
            public void onClick(int index) {
                dialogView.dismiss();
                if (index == 0) {
                    backToRoute();
                } else if (index == 1) {
                    goToJobComments();
                }
            }
        });
        dialogView.show();
    }

    void backToRoute() {
        // Notifies route listeners and resets the home route state before popping the back stack
        // down to HomeActivity.
        EventBusUtils.sendRouteJobChanged();
        HomeActivity.resetMyRouteJobDefaultState();
        popToTargetActivity(HomeActivity.class);
    }

    void goToJobComments() {
        JobCommentActivity.open(this, mJobDetail.getId(), false, false, true, mJobDetail, null);
    }

    void jumpSelectFilterActivity(int dataType, int requestCode) {
        Intent intent = new Intent(mContext, SearchviewFilterActivity.class);
        // The key is a literal string; the picked value comes back under another literal key in
        // onActivityResult.
        intent.putExtra("SearchviewFilterActivity_DATA_TYPE_KEY", dataType);
        startActivityForResult(intent, requestCode);
    }

    boolean validateSignData() {
        // Checks the name first and then the relationship. The name and note are read only after
        // both checks pass, so signSubmit never sends half-validated values.
        if (!ValidateFactory.validateNotBank(fullNameIconEtv.inputView)) {
            return false;
        }
        if (recipientCategory == 0) {
            showTip(getString(R.string.select_relation_ship_msg));
            return false;
        }
        signatureCopy = fullNameIconEtv.getText();// 获取 姓名信息
        noteReason = noteIconEtv.getText();// 获取 备注信息

        return true;
    }

    /********
     * left at door
     *********/
    void clickTakePicture() {
        // The controller writes to saveImagePath, so each retake in this activity replaces the
        // same file.
        if (mPickPictureController == null) {
            mPickPictureController = new PickPictureController(saveImagePath, mContext, JobSignatureActivity.this);
        }
        mPickPictureController.showPickPicDialog();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An empty permissions array from a cancelled request is ignored. A denial with no
        // rationale still allowed counts as never-ask-again and opens a settings dialog, but only
        // for the camera or photo codes; a denied call is dropped without a message.
        if (!Utils.verifyPermissions(grantResults)) {
            if (permissions.length == 0) {
                return;
            }
            boolean isNeverAskAgain = false;
            for (String permissionName : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permissionName) && ActivityCompat.checkSelfPermission(this, permissionName)
                        != PackageManager.PERMISSION_GRANTED) {
                    isNeverAskAgain = true;
                }
            }
            if (isNeverAskAgain) {
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(this,
                            getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(this,
                            getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));

                }
            }
            return;
        } else {
            // A grant resumes the action that asked for it: the pending call, camera capture, or
            // gallery pick.
            if (requestCode == requestCallPhoneCode) {
                // Gives the same arguments as callPhoneWithPermission, written with the condition
                // reversed.
                Utils.callPhoneDialog(mContext, callNumber, callType != 0 ? mJobDetail.getId() : 0, callType == 2 ? "1" : "0");
            } else if (requestCode == PickPictureController.requestPermissionCamera || requestCode == PickPictureController.requestPermissionPhoto) {
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    mPickPictureController.startCameraTake();
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    mPickPictureController.startChoicePhoto();
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored. The reason code fills in the not-safe-to-leave view, and
        // every other request code is handed to the picture controller.
        if (resultCode == RESULT_OK) {
            if (requestCode == requestNotSafeLeaveReasonCode) {
                String reasonText = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");
                if (mNotSafeToLeaveView != null) {
                    mNotSafeToLeaveView.setReasonText(reasonText);
                }
            } else {
                if (mPickPictureController != null) {
                    mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                        @Override
                        public void onCallBack(String imagePath, Object... objs) {
                            // An empty path stops the flow with a toast; the progress indicator is
                            // hidden first so the screen does not stay blocked.
                            if (imagePath == null || imagePath.length() == 0) {
                                dismissProgress();
                                Toast.makeText(JobSignatureActivity.this, "upload image is Null", Toast.LENGTH_LONG).show();
                                return;
                            }
                            Utils.sendMediaScannerBroadcast(JobSignatureActivity.this, new File(imagePath));
                            // objs[1] and objs[2] hold latitude and longitude as strings and
                            // objs[3] holds the capture time. When both coordinates are "0", the
                            // time is converted from colon-separated date parts to dash-separated
                            // ones; otherwise it is kept as given.
                            imageOriginLat = (String) objs[1];
                            imageOriginLng = (String) objs[2];
                            if (imageOriginLat.contentEquals("0") && imageOriginLng.contentEquals("0")) {
                                imageOriginTime = Utils.formatDateFromPattern("yyyy:MM:dd HH:mm:ss", (String) objs[3], "yyyy-MM-dd HH:mm:ss");
                            } else {
                                imageOriginTime = (String) objs[3];
                            }

                            addLeaveAtDoorImage(imagePath);
                        }
                    }, false);
                }
            }
        }
    }

    void addLeaveAtDoorImage(String imagePath) {
        // If any signature picture already has a server id, the photo is uploaded immediately.
        // Otherwise it is stored locally with local index 2 and uploaded later by
        // checkNotDeliverImage. With no picture list the photo is dropped and a tip is shown.
        if (mSignPicsEntity != null && mSignPicsEntity.getPicList() != null) {
            boolean isUploaded = false;
            for (int i = 0; i < mSignPicsEntity.getPicList().size(); i++) {
                InPacketEntity2_3 imageEntity = mSignPicsEntity.getPicList().get(i);
                if (imageEntity.getId() > 0) {
                    isUploaded = true;
                    break;
                }
            }
            if (isUploaded) {
                uploadImage(imagePath);
            } else {
                leaveAtDoorImageEntity = new InPacketEntity2_3();
                leaveAtDoorImageEntity.setFilePath(imagePath);
                leaveAtDoorImageEntity.setLocalIndex(2);
                leaveAtDoorImageEntity.setImageOriginLat(imageOriginLat);
                leaveAtDoorImageEntity.setImageOriginLng(imageOriginLng);
                leaveAtDoorImageEntity.setImageOriginTime(imageOriginTime);

                mNoHomeView.setPictureImage(imagePath);

                dismissProgress();
            }
        } else {
            showTip(getString(R.string.making_delivery), getString(R.string.take_pod_instructions));
        }
    }

    /**
     * Replaces the leave-at-door entity with the server result and copies the local path and
     * metadata onto it; a null result only hides progress and keeps any earlier entity.
     */
    void uploadImage(final String imagePath) {
        OutPacketEntity2_3 reqEntity = new OutPacketEntity2_3(imagePath);
        new CommonCMDTask<InPacketEntity2_3>(this, CMDType.CMD_2_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> result) {
                InPacketEntity2_3 resultEntity = result.getResult();
                if (resultEntity == null) {
                    dismissProgress();
                    return;
                }
                leaveAtDoorImageEntity = resultEntity;
                leaveAtDoorImageEntity.setLocalIndex(2);
                leaveAtDoorImageEntity.setFilePath(imagePath);
                leaveAtDoorImageEntity.setImageOriginLat(imageOriginLat);
                leaveAtDoorImageEntity.setImageOriginLng(imageOriginLng);
                leaveAtDoorImageEntity.setImageOriginTime(imageOriginTime);

                mNoHomeView.setPictureImage(imagePath);
                dismissProgress();
            }
        }.execute(reqEntity);
    }

    /**
     * isGuideViewFlag is cleared once the bottom-button guide is shown. isNoHomeGuideViewFlag
     * decides whether switching panels shows the menu guide.
     */
    public boolean isGuideViewFlag = true;
    public boolean isNoHomeGuideViewFlag = true;

    public void setBottomBtnGuideView() {
        // Shown only until the user taps through it, because the saved flag is written only in
        // setGuideViewFrameworkClick.
        if (!GuideBean.getInstance().getGuideUserData("jobSignatureGivingPersonBtnGuideDataFlag")) {

            GuideUtils.getInstance().setGuideViewFramework(this, deliverLeftBtn, "givingPersonBtnContentView", getResources().getString(R.string.deliverPersonSubmitGuideDesc),
                    10, new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideImageRollBackClick() {
                        }

                        @Override
                        public void setGuideTextRollBackClick() {
                        }

                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("jobSignatureGivingPersonBtnGuideDataFlag", true);
                        }
                    });
            isGuideViewFlag = false;
        }

    }

    /**
     * Unlike the right-button guide, this one clears isNoHomeGuideViewFlag even when the guide has
     * already been seen.
     */
    public void setSignatureLeftGuideView() {
        if (!GuideBean.getInstance().getGuideUserData("jobSignatureNoHomeLeftBtnGuideDataFlag")) {
            GuideUtils.getInstance().setGuideViewFramework(this, deliverLeftBtn, "guideSignatureLeftDetails", "click Left Button.",
                    10, new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideImageRollBackClick() {
                        }

                        @Override
                        public void setGuideTextRollBackClick() {
                        }

                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("jobSignatureNoHomeLeftBtnGuideDataFlag", true);
                        }
                    });
        }
        isNoHomeGuideViewFlag = false;

    }

    /**
     * Clears isNoHomeGuideViewFlag only when this guide is actually shown.
     */
    public void setSignatureRightGuideView() {
        if (!GuideBean.getInstance().getGuideUserData("jobSignatureNoHomeRightBtnGuideDataFlag")) {
            GuideUtils.getInstance().setGuideViewFramework(this, deliverRightBtn, "guideSignatureRightDetails", getResources().getString(R.string.leaveAtDoorBtnGuideDesc),
                    10, new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideImageRollBackClick() {
                        }

                        @Override
                        public void setGuideTextRollBackClick() {
                        }

                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("jobSignatureNoHomeRightBtnGuideDataFlag", true);
                        }
                    });
            isNoHomeGuideViewFlag = false;
        }
    }

    /**
     * Narrows the return type so that callers such as jumpToDeliveringJobsDialog receive this
     * activity directly.
     */
    @Override
    public JobSignatureActivity getContext() {
        return this;
    }
}
