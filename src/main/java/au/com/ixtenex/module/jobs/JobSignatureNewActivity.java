/*
 * Collects proof of delivery for one job and returns it to the caller as an activity result. The
 * job arrives as an intent extra, and its isSignatureOnly and isIdCheckRequired flags decide which
 * sections show and which button completes the job. A menu switches between handing the parcel to
 * a person (recipient category, full name, note, and a photo, signature or ID photo) and leaving
 * it when nobody is home (a door photo). Each picture is either kept as an offline entity or
 * uploaded, through OkHttp for ID-check jobs and through CommonCMDTask otherwise. The entities are
 * gathered in picsEntity, and signPicsEntity is a fallback. signSubmit packs the pictures, the
 * job, the recipient fields and a drop-off type into the result intent and finishes the activity.
 * Most handlers dereference mJobDetail directly, so the launching intent must carry the job under
 * JOBDETAILKEY.
 */
package au.com.ixtenex.module.jobs;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_1_1;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.JobSignPicsEntity;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.signature.SignatureActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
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
import au.com.ixtenex.view.userGuide.GuideBean;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.framework.parse.SCJSONUtil;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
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
 * Also receives runtime permission results. The image pickers, ID camera and call dialog are
 * routed through onRequestPermissionsResult and onActivityResult by request code and by which
 * picture controller is currently set.
 */
public class JobSignatureNewActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback{
    /**
     * Extra key for the serialized InPacketEntity2_6_3 job, read in frameworkInitBaseData.
     */
    public static final String JOBDETAILKEY = "JobSignatureNewActivity_JOBKEY";
    /**
     * Extra key for a JobSignPicsEntity passed in by the caller. signSubmit returns it unchanged
     * when no picture was collected on this screen.
     */
    public static final String JOBSIGNPICSKEY = "JobSignatureActivity_SIGNPICSKEY";
    /**
     * Result key for the POD upload type; signSubmit puts 2 under it on every result.
     */
    public static final String RESULT_PODUPLOADTYPE = "JobSignatureNewActivity_podUploadTypeKey";
    public static final String RESULT_RECIPIENTCATEGORY = "JobSignatureNewActivity_RECIPIENTCATEGORY";
    public static final String RESULT_RECIPIENTCOPY = "JobSignatureNewActivity_RECIPIENTCOPY";
    /**
     * Result key for the drop-off type: 0 for the giving-person flow, 1 for any other submit.
     */
    public static final String RESULT_DROPOFFTYPE = "JobSignatureNewActivity_REASONNOTE";
    public static final String RESULT_REASON_NOTE = "JobSignatureNewActivity_RESULT_REASON_NOTE";
    /**
     * Result key for the collected JobSignPicsEntity, either picsEntity or the incoming fallback.
     */
    public static final String RESULT_PICS_KEY = "SignatureActivity.RESULT_PICS_KEY";


    /**
     * Result key that is set to true only when the job requires an ID check.
     */
    public static final String RESULT_UPLOAD_ID_CARD = "JobSignatureNewActivity_RESULT_UPLOAD_ID_CARD";
    @InjectView(id = R.id.sign_fscrollview_new)
    private FScrollView fScrollView; 
    @InjectView(id = R.id.foot_layout_new)
    private LinearLayout footView;

    @InjectView(id = R.id.delivery_type_menu_view_new)
    private JobDeliverTypeMenuView mDeliverTypeMenuView;

    @InjectView(id = R.id.deliver_type_content_view_new)
    private LinearLayout mDeliverTypeContentView;

    @InjectView(id = R.id.giving_person_content_view_new)
    private LinearLayout mGivingPersonContentView;

    @InjectView(id = R.id.nohome_content_view_new)
    private LinearLayout mNoHomeContentView;

    @InjectView(id = R.id.nohome_view_new)
    private JobDeliverNoHomeView mNoHomeView;

    @InjectView(id = R.id.job_deliver_left_btn_new)
    private Button deliverLeftBtn;

    @InjectView(id = R.id.job_deliver_right_btn_new)
    private Button deliverRightBtn;

    @InjectView(id = R.id.recipient_name_value_tv_new)
    private TextView recipientNameTv;

    @InjectView(id = R.id.full_name_etv_new)
    private IconEditTextView fullNameIconEtv;

    @InjectView(id = R.id.note_etv_new)
    private IconEditTextView noteIconEtv;

    /**
     * Consent checkbox read through getAllowUploadId. An ID-check job cannot be submitted while it
     * is unchecked.
     */
    @InjectView(id = R.id.allowUploadId)
    private CheckBox allowUploadId;

    @InjectView(id = R.id.job_help_img_new)
    private ImageView helpIv;

    /**
     * Tapping this area opens SignatureActivity with request code 1000; the drawn signature comes
     * back through onActivityResult.
     */
    @InjectView(id = R.id.signature_new_view)
    private LinearLayout signature_new_view;

    @InjectView(id = R.id.signature_new_imageview)
    private ImageView signature_new_imageview;



    /**
     * One of seven recipient-category rows. All seven share recipientCategoryClickListener, which
     * tells them apart by view id.
     */
    @InjectView(id = R.id.recipient_linearlayout_new)
    private LinearLayout recipientView;
    @InjectView(id = R.id.recipient_iv_new)
    private ImageView recipientIv;

    @InjectView(id = R.id.coworker_iv_new)
    private ImageView coWorkerIv;

    @InjectView(id = R.id.coworker_linearlayout_new)
    private LinearLayout coWorkerView;

    @InjectView(id = R.id.family_member_iv_new)
    private ImageView familyMemberIv;

    @InjectView(id = R.id.family_member_linearlayout_new)
    private LinearLayout familyMemberView;

    @InjectView(id = R.id.roommate_iv_new)
    private ImageView roommateIv;

    @InjectView(id = R.id.roommate_linearlayout_new)
    private LinearLayout roommateView;

    @InjectView(id = R.id.neighbour_iv_new)
    private ImageView neighbourIv;

    @InjectView(id = R.id.neighbour_linearlayout_new)
    private LinearLayout neighbourView;

    @InjectView(id = R.id.reception_iv_new)
    private ImageView receptionIv;

    @InjectView(id = R.id.reception_linearlayout_new)
    private LinearLayout receptionView;

    @InjectView(id = R.id.other_iv_new)
    private ImageView otherIv;

    @InjectView(id = R.id.other_linearlayout_new)
    private LinearLayout otherView;

    /**
     * Hidden for ID-check jobs in registerEvents and shown otherwise.
     */
    @InjectView(id = R.id.signatureOnlyLL)
    private LinearLayout signatureOnlyLL;

    @InjectView(id = R.id.signatureLL)
    private LinearLayout signatureLL;

    /**
     * The ID photo row, shown only for ID-check jobs. Tapping its image opens the camera directly
     * instead of the picker dialog.
     */
    @InjectView(id = R.id.uploadIdTakePhotoPersonLL)
    private LinearLayout uploadIdTakePhotoPersonLL;

    @InjectView(id = R.id.upload_id_id_title)
    private TextView upload_id_id_title;
    @InjectView(id = R.id.uploadIdTakePhotoImg)
    private ImageView uploadIdTakePhotoImg;
    /**
     * The person-photo row, hidden for signature-only jobs. The signature row (signatureLL) is
     * shown in its place.
     */
    @InjectView(id = R.id.takePhotoSignaturePersonLL)
    private LinearLayout takePhotoSignaturePersonLL;

    @InjectView(id = R.id.takePhotoSignatureImg)
    private ImageView takePhotoSignatureImg;

    public JobSignatureNewActivity(){}

    /**
     * Filled from JOBDETAILKEY in frameworkInitBaseData. Most handlers assume it is non-null.
     */
    public InPacketEntity2_6_3 mJobDetail;

    /**
     * Builds the shared image path and fills the recipient name and no-home state from the job.
     * Here, unlike most handlers, mJobDetail is null-checked first.
     */
    @Override
    public void installViews(){
        super.installViews();


        // One path per activity instance, named after the creation time to the second in
        // yyyyMMddHHmmss form plus .png. All three PickPictureController instances are built with
        // this same path.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator + "/images"
                + File.separator + Utils.formatDateLongToString(System.currentTimeMillis(),"yyyyMMddHHmmss") + ".png";

        recipientNameTv.getPaint().setFakeBoldText(true);

        // A missing job or an empty contact name both fall back to "N/A". When the job is present,
        // the arrival address is assumed non-null.
        if (mJobDetail != null && StringUtils.isNoneEmpty(mJobDetail.getArrivalAddress().getContactName())){
            recipientNameTv.setText(mJobDetail.getArrivalAddress().getContactName());
        }else{
            recipientNameTv.setText("N/A");
        }

        mNoHomeView.initTextView(this);
        if (mJobDetail != null){
            // Passes the job's authority-to-leave flag so the no-home view can reflect whether
            // leaving at the door is allowed.
            mNoHomeView.setAtlLeaveAtDoor(mJobDetail.isAuthorityToLeave());
        }
    }

    /**
     * Styles the status bar and navigation bar for normal or demo mode and wires the comment
     * button on the right.
     */
    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();

        // Only an explicit true demo flag gives the test colours. Missing user info, a null flag
        // or false all take the normal branch, which also avoids unboxing a null Boolean.
        if(User.getInstance().getUserInfo()==null||User.getInstance().getUserInfo().isDemoMode()==null||
                User.getInstance().getUserInfo().isDemoMode()==false){
            StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.making_delivery, false);
        }else{
            StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.blue_test_job_bg));
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.making_delivery, false, User.getInstance().getUserInfo().isDemoMode());
        }
        mNaviBarView.setRightBtnType(NaviBarView.ImageType.COMMENT);

        // For a logged-in user with a loaded job, marks the job's comments as read and then opens
        // the comment screen; status 1 is passed to it as a boolean. Without a login the login
        // screen opens instead.
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
    /**
     * Reads both intent extras. Either may be null if the caller did not supply it.
     */
    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();

        mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra(JOBDETAILKEY);
        mSignPicsEntity = (JobSignPicsEntity)getIntent().getSerializableExtra(JOBSIGNPICSKEY);

        // The helper receives the job reference current at this point, so it must be built after
        // mJobDetail is read from the intent.
        jobSignatureCannotDeliveryUtils = new JobSignatureCannotDeliveryUtils(this,mJobDetail);
    }


    /**
     * Wires the category rows and all other listeners, then sets the visibility of the job-type
     * specific sections from the job's two flags.
     */
    @Override
    public void registerEvents() {
        super.registerEvents();

        recipientView.setOnClickListener(recipientCategoryClickListener);
        coWorkerView.setOnClickListener(recipientCategoryClickListener);
        familyMemberView.setOnClickListener(recipientCategoryClickListener);
        roommateView.setOnClickListener(recipientCategoryClickListener);
        neighbourView.setOnClickListener(recipientCategoryClickListener);
        receptionView.setOnClickListener(recipientCategoryClickListener);
        otherView.setOnClickListener(recipientCategoryClickListener);

        initClickListener();

        // Example: an ID-check job that is not signature-only hides signatureOnlyLL and
        // signatureLL, and shows the ID upload row, its title and the person-photo row.
        signatureOnlyLL.setVisibility(mJobDetail.isIdCheckRequired()?View.GONE:View.VISIBLE);
        uploadIdTakePhotoPersonLL.setVisibility(mJobDetail.isIdCheckRequired()?View.VISIBLE:View.GONE);
        upload_id_id_title.setVisibility(mJobDetail.isIdCheckRequired()?View.VISIBLE:View.GONE);

        takePhotoSignaturePersonLL.setVisibility(mJobDetail.isSignatureOnly()?View.GONE:View.VISIBLE);
        signatureLL.setVisibility(mJobDetail.isSignatureOnly()?View.VISIBLE:View.GONE);

        //set default view
        signature_new_imageview.setImageResource(R.drawable.ic_signature);

        // Resets the delivery menu to its default selection before the user interacts with it.
        mDeliverTypeMenuView.initSignDeliverDefaultValues();

    }

    /**
     * Handles the cannot-deliver flow and the call confirmation dialog. Built with this activity
     * and the job in frameworkInitBaseData.
     */
    private JobSignatureCannotDeliveryUtils jobSignatureCannotDeliveryUtils;
    
    /**
     * Registers every click, focus and menu listener. Called once from registerEvents, after the
     * category rows are wired.
     */
    public void initClickListener(){
        // Menu type 1 means handing the parcel to a person; any other type means nobody is home.
        mDeliverTypeMenuView.setMenuChangeListener(new JobDeliverTypeMenuView.DeliverMenuChangeListener() {
            @Override
            public void onMenuChanged(int type) {
                // Signature-only and ID-check jobs get mDeliveryType 2 even for type 1.
                // clickLeftSign then treats the left button as cannot-deliver, and completion goes
                // through clickRightSign's first branch, which matches the buttons that
                // setGivingPersonSign shows for these jobs.
                if(type == 1){
                    if(!mJobDetail.isSignatureOnly()&&!mJobDetail.isIdCheckRequired()){
                        mDeliveryType = type;
                    }else{
                        mDeliveryType = 2;
                    }
                    setGivingPersonSign();
                }else{
                    // Only unrestricted jobs may switch to the no-home layout; the chosen menu
                    // type is stored as mDeliveryType.
                    if(!mJobDetail.isSignatureOnly()&&!mJobDetail.isIdCheckRequired()){
                        mDeliveryType = type;
                        setNoHomeSign();
                    }else{
                        //Disabled
                        mDeliveryType = 2;
                        // Restricted jobs cannot be left at the door. The menu highlight is forced
                        // back onto the deliver option (full alpha) and the no-home option is
                        // dimmed to half alpha, so the menu matches the person layout shown below.
                        mDeliverTypeMenuView.signDeliverBorderView.setBackgroundResource(R.drawable.background_solid_corners);
                        mDeliverTypeMenuView.signDeliverTypeIv.setAlpha(1.0f);
                        mDeliverTypeMenuView.signDeliverTypeTv.setAlpha(1.0f);

                        mDeliverTypeMenuView.signNoHomeBorderView.setBackground(null);
                        mDeliverTypeMenuView.signNoHomeTypeIv.setAlpha(0.5f);
                        mDeliverTypeMenuView.signNoHomeTypeTv.setAlpha(0.5f);

                        setGivingPersonSign();

                        // The tip explains the refusal: the ID-upload text for ID-check jobs,
                        // otherwise the signature/ATL text.
                        showTip(getString(R.string.making_delivery),mJobDetail.isIdCheckRequired()?getString(R.string.upload_id_tip):getString(R.string.signature_new_atl));
                    }

                }
            }
        });

        mNoHomeView.setPictureClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The door photo goes through the picker dialog held in mPickPictureController.
                clickTakePicture();
            }
        });

        uploadIdTakePhotoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ID-check jobs skip the picker dialog and go to the permission check and camera.
                // Other jobs use the same person picker as the photo row.
                if(mJobDetail.isIdCheckRequired()){
                    clickIDCheckPicture();
                }else{
                    clickPersonTakePicture();
                }

            }
        });

        fullNameIconEtv.inputView.getInput().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    // Gaining focus restores the full-name input's original hint colour.
                    fullNameIconEtv.inputView.setOriginalHintColor();
                }
            }
        });
        fullNameIconEtv.inputView.getInput().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullNameIconEtv.inputView.setOriginalHintColor();
            }
        });

        noteIconEtv.inputView.getInput().setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    fullNameIconEtv.inputView.setOriginalHintColor();
                }
            }
        });
        noteIconEtv.inputView.getInput().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fullNameIconEtv.inputView.setOriginalHintColor();
            }
        });


        signature_new_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                Intent intent = new Intent(mContext, SignatureActivity.class);
                // Tells SignatureActivity whether the job has a guid; only presence is passed, not
                // the value.
                intent.putExtra("isHasGuidKey",mJobDetail.getGuid()!=null);


                // Request code 1000 is matched in onActivityResult to read the signature result.
                startActivityForResult(intent, 1000);



            }
        });

        //deliver btn
        deliverLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Left button: submit in the unrestricted giving-person layout, cannot-deliver
                // otherwise.
                clickLeftSign();
            }
        });

        deliverRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Right button: complete for restricted jobs, left-at-door in the no-home layout.
                clickRightSign();
            }
        });

        helpIv.setClickable(true);
        helpIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCallHelpDialog();
            }
        });

        takePhotoSignatureImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickPersonTakePicture();
            }
        });


        
    }

    /**
     * Shows the giving-person content and sets the footer buttons. The labels mirror the branches
     * taken in clickLeftSign and clickRightSign for the same job type.
     */
    private  void setGivingPersonSign(){
        mDeliverTypeContentView.setVisibility(View.VISIBLE);
        mGivingPersonContentView.setVisibility(View.VISIBLE);
        mNoHomeContentView.setVisibility(View.GONE);

        footView.setVisibility(View.VISIBLE);
        // Restricted jobs get two buttons, cannot deliver on the left and complete on the right.
        // Unrestricted jobs get a single submit button on the left.
        if(mJobDetail.isSignatureOnly()||mJobDetail.isIdCheckRequired()){
            deliverLeftBtn.setVisibility(View.VISIBLE);
            deliverLeftBtn.setText(getString(R.string.cannot_deliver));
            deliverRightBtn.setVisibility(View.VISIBLE);
            deliverRightBtn.setText(getString(R.string.complete));
        }else{
            deliverLeftBtn.setVisibility(View.VISIBLE);
            deliverLeftBtn.setText(getString(R.string.submit));
            deliverRightBtn.setVisibility(View.GONE);
        }

    }

    /**
     * Shows the no-home content with cannot deliver on the left and left at door on the right.
     */
    private void setNoHomeSign(){
        mDeliverTypeContentView.setVisibility(View.VISIBLE);
        mGivingPersonContentView.setVisibility(View.GONE);
        mNoHomeContentView.setVisibility(View.VISIBLE);

        footView.setVisibility(View.VISIBLE);
        deliverLeftBtn.setVisibility(View.VISIBLE);
        deliverLeftBtn.setText(getString(R.string.cannot_deliver));
        deliverRightBtn.setVisibility(View.VISIBLE);
        deliverRightBtn.setText(getString(R.string.left_at_door));

    }



    /**
     * Shows the help sheet. Each option stores callType and callNumber before asking the helper to
     * show the call dialog; onRequestPermissionsResult reads the same two fields for
     * requestCallPhoneCode.
     */
    private void showCallHelpDialog(){
        CallHelpView helpView = new CallHelpView(mContext);
        helpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
            @Override
            public void onCallClick(int type) {
                // Mapping: option 0 is the pickup contact (callType 1), option 1 the arrival
                // contact (callType 2), option 2 the support number (callType 0), and option 3
                // opens the knowledge-base URL in a viewer.
                if (type == 0){
                    callType = 1;
                    callNumber = mJobDetail.getPickupAddress().getContactNumber();
                    jobSignatureCannotDeliveryUtils.showCallPhoneDialog();
                }
                else if (type == 1) {
                    callType = 2;
                    callNumber = mJobDetail.getArrivalAddress().getContactNumber();
                    jobSignatureCannotDeliveryUtils.showCallPhoneDialog();
                } else if (type == 2) {
                    callType = 0;
                    // Call Head Quarter Number
                    callNumber = mJobDetail.getSupportNumber()!=null? mJobDetail.getSupportNumber().trim():"";
                    jobSignatureCannotDeliveryUtils.showCallPhoneDialog();
                } else if (type == 3) {
                    Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
                    Intent it = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(it);

                }
                // Runs after every option, including unknown types, so the sheet closes whatever
                // was tapped.
                helpView.dismiss();
            }
        });
        helpView.show();
    }

    /**
     * Submits the giving-person flow when mDeliveryType is 1; any other value, including the
     * initial 0, starts the cannot-deliver flow.
     */
    private void clickLeftSign(){
        if(mDeliveryType == 1){
            // validateSignData must pass first. It also copies the name and note that signSubmit
            // sends.
            if (validateSignData()){
                //Submit Sign
                if(mJobDetail.isIdCheckRequired()){
                    if(!getAllowUploadId()){
                        showTip(getString(R.string.making_delivery),getString(R.string.upload_id_take_photo_person_allow_tip));
                    }else{
                        signSubmit();
                    }
                }else{
                    // personImgUrl is set by either a person photo or a signature, so either one
                    // unlocks submission. With it still empty, a tip appears only for
                    // signature-only or simple-POD jobs; for other jobs the tap has no visible
                    // effect.
                    if (TextUtils.isEmpty(personImgUrl)){
                        if(mJobDetail.isSignatureOnly()){
                            showTip(getString(R.string.making_delivery),getString(R.string.signature_new_tip));
                        }else if(mJobDetail.isSimplePod()){
                            showTip(getString(R.string.making_delivery),getString(R.string.take_pod_instructions));
                        }
                    }else {
                        signSubmit();
                    }
                }
            }
        }else{
            //Cannot Delivery
            jobSignatureCannotDeliveryUtils.clickNotSafeToLeaveDelivery();

        }

    }

    /**
     * Restricted jobs complete here after validation. Other jobs use this button to leave the
     * parcel at the door.
     */
    private void clickRightSign(){
        if(mJobDetail.isSignatureOnly()||mJobDetail.isIdCheckRequired()){
            if(validateSignData()){
                if(mJobDetail.isIdCheckRequired()){
                    // ID-check jobs also need the consent checkbox ticked, in addition to a valid
                    // name.
                    if(!getAllowUploadId()){
                        showTip(getString(R.string.making_delivery),getString(R.string.upload_id_take_photo_person_allow_tip));
                    }else{
                        signSubmit();
                    }
                }else{
                    // Signature-only jobs need a signature or person picture first; otherwise a
                    // tip is shown and nothing is submitted.
                    if (TextUtils.isEmpty(personImgUrl)){
                        if(mJobDetail.isSignatureOnly()){
                            showTip(getString(R.string.making_delivery),getString(R.string.signature_new_tip));
                        }
                    }else {
                        signSubmit();
                    }
                }
            }
        }else{
            //Left at Door
            if (TextUtils.isEmpty(homeImgUrl)){
                // A door photo must exist, so homeImgUrl must be non-empty, before the
                // left-at-door result can be sent.
                showTip(getString(R.string.making_delivery),getString(R.string.take_pod_instructions));
            }else {
                //addSign
                if (leaveAtDoorImageEntity != null) {
                    // Within this class leaveAtDoorImageEntity is assigned only in the upload
                    // callbacks, which also create picsEntity when it is absent, so picsEntity is
                    // non-null here. The result then carries just that uploaded entity. For
                    // offline door photos this entity may be null, and picsEntity keeps the list
                    // built by addSignImage.
                    ArrayList<InPacketEntity2_3> entityList = new ArrayList<InPacketEntity2_3>();
                    entityList.add(leaveAtDoorImageEntity);
                    picsEntity.setPicList(entityList);
                }
                signSubmit();
            }
        }

    }

    /**
     * Builds the result intent and closes the screen; callers must run their validation first.
     * Pictures from this screen take precedence over the incoming mSignPicsEntity, which may
     * itself be null.
     */
    private void signSubmit(){
        Intent intent = new Intent();
        if (picsEntity != null) {
            intent.putExtra(RESULT_PICS_KEY, picsEntity);
        }else {
            intent.putExtra(RESULT_PICS_KEY, mSignPicsEntity);
        }
        if (mJobDetail != null){
            intent.putExtra("JobDetailDataKey",mJobDetail);
        }

        // Recipient details and the ID flag are sent only for the giving-person flow, with
        // drop-off type 0; signature-only and ID-check jobs always complete through it. Any other
        // case sends drop-off type 1 with no recipient fields.
        if(mDeliveryType == 1 || mJobDetail.isSignatureOnly() || mJobDetail.isIdCheckRequired()){
            if(mJobDetail.isIdCheckRequired()){
                intent.putExtra(RESULT_UPLOAD_ID_CARD,true);
            }
            intent.putExtra(RESULT_RECIPIENTCATEGORY,recipientCategory);
            intent.putExtra(RESULT_RECIPIENTCOPY,signatureCopy);
            intent.putExtra(RESULT_REASON_NOTE,noteReason);
            intent.putExtra(RESULT_DROPOFFTYPE,0);
        }else{
            intent.putExtra(RESULT_DROPOFFTYPE,1);
        }
        // The upload type is the same for every result from this screen.
        intent.putExtra(JobSignatureNewActivity.RESULT_PODUPLOADTYPE,2);

        // RESULT_OK followed by finish hands everything back to the launching activity in a single
        // step.
        setResult(RESULT_OK, intent);
        finish();
    }



    /********************sign area******************************/
    private int recipientCategory = 0;
    /**
     * Full name copied from the input on the last successful validateSignData. It is sent as
     * RESULT_RECIPIENTCOPY.
     */
    private String signatureCopy;
    /**
     * Note text copied at the same point, sent as RESULT_REASON_NOTE.
     */
    private String noteReason;

    /**
     * Picture set passed in by the caller. Used only as the fallback in signSubmit.
     */
    private JobSignPicsEntity mSignPicsEntity;

    /**
     * 0 before any menu choice, 1 for an unrestricted giving-person delivery, and 2 or the menu's
     * other type value otherwise.
     */
    private int mDeliveryType = 0;

    /**
     * Returns false without storing anything if the name is blank or, for non-ID jobs, no
     * recipient category is chosen. The stored name and note therefore always come from the last
     * call that passed.
     */
    private boolean validateSignData(){

        // ValidateFactory receives the input view itself and reports whether it holds non-blank
        // text.
        if (!ValidateFactory.validateNotBank(fullNameIconEtv.inputView)) {
            return false;
        }

        if(!mJobDetail.isIdCheckRequired()){
            // Category 0 means none chosen yet. ID-check jobs skip this rule because the ID photo
            // identifies the recipient.
            if (recipientCategory == 0){
                showTip(getString(R.string.select_relation_ship_msg));
                return false;
            }
        }




        signatureCopy = fullNameIconEtv.getText();
        noteReason = noteIconEtv.getText();

        return true;
    }

    /**
     * Clears all seven selection icons and then marks only the tapped row, so exactly one category
     * appears selected. It also sets recipientCategory and a category-specific hint on the note
     * field.
     */
    View.OnClickListener recipientCategoryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Hides the soft keyboard so it does not stay open over the list while a category is
            // picked.
            SCKeyboardUtil.hideKeyboard(JobSignatureNewActivity.this);

            recipientIv.setImageResource(R.drawable.ic_navigation_unselect);
            coWorkerIv.setImageResource(R.drawable.ic_navigation_unselect);
            familyMemberIv.setImageResource(R.drawable.ic_navigation_unselect);
            roommateIv.setImageResource(R.drawable.ic_navigation_unselect);
            neighbourIv.setImageResource(R.drawable.ic_navigation_unselect);
            receptionIv.setImageResource(R.drawable.ic_navigation_unselect);
            otherIv.setImageResource(R.drawable.ic_navigation_unselect);

            // Codes: recipient 1, co-worker 2, family 3, roommate 4, neighbour 5, reception 6,
            // other 9. Example: tapping the neighbour row stores 5 and changes the note hint to
            // the unit/street number prompt.
            switch (view.getId()){
                case R.id.recipient_linearlayout_new:
                    recipientCategory = 1;
                    recipientIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Note (optional)");
                    break;
                case R.id.coworker_linearlayout_new:
                    recipientCategory = 2;
                    coWorkerIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Job title (optional)");
                    break;
                case  R.id.family_member_linearlayout_new:
                    recipientCategory = 3;
                    familyMemberIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Family relation (optional)");
                    break;
                case R.id.roommate_linearlayout_new:
                    recipientCategory = 4;
                    roommateIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Note (optional)");
                    break;
                case R.id.neighbour_linearlayout_new:
                    recipientCategory = 5;
                    neighbourIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Unit / Street number (optional)");
                    break;
                case R.id.reception_linearlayout_new:
                    recipientCategory = 6;
                    receptionIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Note (optional)");
                    break;
                case R.id.other_linearlayout_new:
                    recipientCategory = 9;
                    otherIv.setImageResource(R.drawable.ic_navigation_selected);
                    noteIconEtv.setHint("Note (optional)");
                    break;
            }
        }
    };

    /**
     * Last result returned by SignatureActivity under request code 1000.
     */
    private InPacketEntity2_3 mSignatureResult;
    /*************************************sign done***************************/


    public final int requestNotSafeLeaveReasonCode = 11001;

    /**
     * When non-null, receives the reason text returned for requestNotSafeLeaveReasonCode in
     * onActivityResult.
     */
    public JobNotSafeToLeaveView mNotSafeToLeaveView;
    /*------------------------- common Methods ------------------------------*/




    private PickPictureController mPickPictureController;





    /**
     * Output file for every picture taken on this screen, set once in installViews.
     */
    private String saveImagePath;
    /**
     * Latitude, longitude and time from the last door picture's callback. They are copied into
     * entities built by both upload paths.
     */
    private String imageOriginLat;
    private String imageOriginLng;
    private String imageOriginTime;
    




    /**
     * Clears the person and ID controllers so that both camera/gallery results and permission
     * results reach mPickPictureController. The controller is created once and then reused.
     */
    private void clickTakePicture(){
        mPersonPictureController = null;
        mIdCheckPicController = null;
        if (mPickPictureController == null){
            mPickPictureController = new PickPictureController(saveImagePath, mContext,this);
        }
        mPickPictureController.showPickPicDialog();


    }

    private PickPictureController mIdCheckPicController;

    /**
     * Checks the permissions needed for the ID camera on the running Android version. When any are
     * missing it requests them; the grant arrives as requestIDCheckPermissionCamera and starts the
     * camera from there.
     */
    void clickIDCheckPicture() {
        // API 33 and above need only the camera permission here. API 23 to 32 also need read and
        // write storage, and below API 23 permissions are granted at install time, so the camera
        // starts at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
            ) {
                requestCameraPremissions();
            } else {
                startIDCameraTake();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPremissions();
            } else {
                startIDCameraTake();
            }
        } else {
            startIDCameraTake();
        }
    }
    /**
     * Builds a fresh controller for each capture with delete-origin enabled, and opens the camera
     * without the picker dialog. While this controller is set, onActivityResult routes picker
     * results to it ahead of the other two controllers.
     */
    void startIDCameraTake(){
        mIdCheckPicController = null;
        mIdCheckPicController = new PickPictureController(saveImagePath, mContext, this);
        mIdCheckPicController.setDeleteOriginPic(true);
        mIdCheckPicController.startCameraTakePic(this);
    }

    /**
     * request the camera permission, plus storage permissions below API 33
     */
    void requestCameraPremissions() {
        // Requests go through the application's current activity with code 120, which
        // onRequestPermissionsResult maps back to startIDCameraTake.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(JobSignatureNewActivity.this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.CAMERA,}, requestIDCheckPermissionCamera);
            } else {
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.CAMERA,}, requestIDCheckPermissionCamera);
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission.CAMERA) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission.READ_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestIDCheckPermissionCamera);
            } else {
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestIDCheckPermissionCamera);
            }
        }
    }

    /**
     * Picker used for the person photo. Set here and cleared in clickTakePicture, so it and
     * mPickPictureController are never both non-null.
     */
    private PickPictureController mPersonPictureController;
    /**
     * Clears the door picker so that results reach this controller, which is created once and then
     * reused.
     */
    private void clickPersonTakePicture(){
        mPickPictureController = null;

        if (mPersonPictureController == null){
            mPersonPictureController = new PickPictureController(saveImagePath, mContext,this);
        }
        mPersonPictureController.showPickPicDialog();
    }

    /**
     * Request code that onRequestPermissionsResult maps to startIDCameraTake once permissions are
     * granted.
     */
    public static final int requestIDCheckPermissionCamera = 120;
    
    /**
     * 0 for the support number, 1 for the pickup contact, 2 for the arrival contact; set in
     * showCallHelpDialog.
     */
    public int callType;
    public String callNumber;
    /**
     * Request code whose grant opens the phone dialog for callNumber.
     */
    public final int requestCallPhoneCode = 112;

    /**
     * On denial, points the user to system settings when a picker permission can no longer be
     * requested. On success, dispatches by request code to the call dialog, the ID camera or the
     * active picture controller.
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // One denied entry in grantResults sends the whole result down the denial branch.
        boolean verifyFlag = Utils.verifyPermissions(grantResults);
        if (!verifyFlag) {


            boolean isShowNeverAskPermission = false;

            // An empty permissions array is returned by an interrupted request and is ignored.
            if (permissions.length == 0) {
                return;
            }
            for (String permission : permissions) {
                // A permission that is still not granted and has no rationale to show is in the
                // "don't ask again" state. The settings dialog is shown only for the picker's
                // camera and photo codes; other codes are denied silently.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission) &&
                        !(ActivityCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED)) {
                    isShowNeverAskPermission = true;
                }
            }
            if (isShowNeverAskPermission) {
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }
            }
        } else {

            if(requestCode==requestCallPhoneCode){
                // The extra flag is "1" only for arrival-contact calls. The job id is passed for
                // contact calls and 0 for the support call. Example: callType 2 gives ex "1" plus
                // the job id, and callType 0 gives ex "0" plus 0.
                String ex = "0";
                if(callType == 2){
                    ex = "1";
                }
                Utils.callPhoneDialog(mContext,callNumber,callType != 0 ? mJobDetail.getId():0,ex);
                return;
            }else if (requestCode == requestIDCheckPermissionCamera) {
                startIDCameraTake();
                return;
            }

            // The door picker takes precedence when set; otherwise the person picker is assumed to
            // have made the request.
            if (requestCode == PickPictureController.requestPermissionCamera) {
                if (mPickPictureController != null) {
                    mPickPictureController.startCameraTake();
                } else {
                    mPersonPictureController.startCameraTake();
                }
            } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                if (mPickPictureController != null) {
                    mPickPictureController.startChoicePhoto();
                } else {
                    mPersonPictureController.startChoicePhoto();
                }
            }
        }
    }


    /**
     * Empty until a person photo or signature is displayed. An empty value blocks the
     * giving-person submit paths.
     */
    private String personImgUrl = "";
    /**
     * Empty until a door picture is displayed. An empty value blocks left-at-door.
     */
    private String homeImgUrl = "";

    /**
     * Handles only RESULT_OK results: the signature (1000), the not-safe-to-leave reason, and
     * anything else as a picture from whichever controller is active.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == RESULT_OK) {
            if (requestCode == 1000) {


                if (data != null) {
                    mSignatureResult = (InPacketEntity2_3) data
                            .getSerializableExtra("SignatureActivity.RESULT_KEY");
                    if (mSignatureResult != null) {
                        // Every picture on this screen uses local index 2, so the signature
                        // replaces whatever picture addSignImage already holds in signPicList.
                        mSignatureResult.setLocalIndex(2);
                        // A positive id means SignatureActivity already has a server-side entity,
                        // which is used directly. Otherwise only the file path is kept as an
                        // offline image.
                        if (mSignatureResult.getId() > 0) {
                            addSignImage(mSignatureResult,mSignatureResult.getJobSignatureFilePath(),JobSignatureFlag.isSignatureFlag);
                        } else {
                            addOfflineImage(mSignatureResult.getJobSignatureFilePath(),2,JobSignatureFlag.isSignatureFlag);
                        }
                    }
                }

            } else if (requestCode == requestNotSafeLeaveReasonCode) {
                //Cannot safe leave
                String reasonStr = data.getStringExtra("SearchviewFilterActivity_DATA_RESULT_KEY");

                if (mNotSafeToLeaveView != null) {
                    mNotSafeToLeaveView.setReasonText(reasonStr);
                }
            }else{
                // The ID controller wins and returns early. The door and person controllers are
                // then tried in turn, and at most one of them is non-null, so each result is
                // handled once.
                if (mIdCheckPicController != null) {
                    mIdCheckPicController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                        @Override
                        public void onCallBack(String path, Object... o) {

                            if (path == null || path.length() == 0) {
                                Toast.makeText(JobSignatureNewActivity.this, "upload image is Null", Toast.LENGTH_LONG).show();
                            } else {
                                Utils.sendMediaScannerBroadcast(JobSignatureNewActivity.this, new File(path));
                                addTakedPicture(path, 2, JobSignatureFlag.isPersonFlag);
                            }
                        }
                    }, true);
                    return;
                }
                if (mPickPictureController != null) {
                    mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {

                        @Override
                        public void onCallBack(String path, Object... o) {
                            if (path == null || path.length() == 0) {
                                Toast.makeText(JobSignatureNewActivity.this, "upload image is Null", Toast.LENGTH_LONG).show();
                            } else {

                                Utils.sendMediaScannerBroadcast(JobSignatureNewActivity.this, new File(path));

                                // The callback is expected to pass latitude, longitude and time
                                // strings at positions 1 to 3.
                                imageOriginLat = (String) o[1];
                                imageOriginLng = (String) o[2];

                                // When the location is "0"/"0", the time is reformatted from
                                // colon-separated date form to dash-separated form. Any other
                                // location keeps the time exactly as supplied.
                                if ((imageOriginLat).contentEquals("0") && (imageOriginLng).contentEquals("0")) {
                                    imageOriginTime = Utils.formatDateFromPattern("yyyy:MM:dd HH:mm:ss", (String)  o[3], "yyyy-MM-dd HH:mm:ss");
                                } else {
                                    imageOriginTime = (String)  o[3];
                                }

                                addTakedPicture(path,2,JobSignatureFlag.isHomeFlag);
                            }
                        }
                    }, true);
                }

                if (mPersonPictureController != null) {
                    mPersonPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {

                        @Override
                        public void onCallBack(String path, Object... o) {
                            if (path == null || path.length() == 0) {
                                Toast.makeText(JobSignatureNewActivity.this, "upload image is Null", Toast.LENGTH_LONG).show();
                            } else {
                                Utils.sendMediaScannerBroadcast(JobSignatureNewActivity.this, new File(path));
                                addTakedPicture(path,2,JobSignatureFlag.isPersonFlag);

                            }
                        }
                    }, true);
                }


            }
        }
    }

    /**
     * Decides between keeping the picture offline and uploading it now.
     */
    private void addTakedPicture(String path,int localIndex,int signatureFlag) {
        // Without a network the picture becomes an offline entity. With a network it is still kept
        // offline when offline signing is enabled and the job has a non-blank guid. Otherwise it
        // is uploaded.
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            addOfflineImage(path,localIndex,signatureFlag);
        } else {
            if (FirebaseHandler.getInstance().isOfflineSignOk() && !Utils.isBlankStr(mJobDetail.getGuid())) {
                addOfflineImage(path,localIndex,signatureFlag);
            } else {
                uploadImage(path, localIndex, signatureFlag);
            }
        }
    }

    /**
     * Pictures gathered by addSignImage. Every caller uses local index 2, so replace-by-index
     * keeps at most one entry, the latest picture.
     */
    private ArrayList<InPacketEntity2_3> signPicList = new ArrayList<InPacketEntity2_3>();
    /**
     * Picture set returned by signSubmit. addSignImage rebuilds it from signPicList, and the
     * upload callbacks replace its list with the single uploaded entity, so it holds whichever
     * source ran last.
     */
    public JobSignPicsEntity picsEntity;
    /**
     * Entity from the latest upload callback. A person upload through oldUploadImage restores the
     * previous value.
     */
    public InPacketEntity2_3 leaveAtDoorImageEntity;

    /**
     * Builds an entity with no server data, only the local index, file path and offline flag, and
     * shows it like any other picture.
     */
    private void addOfflineImage(String path, int index, int signatureFlag) {
        InPacketEntity2_3 entity = new InPacketEntity2_3();
        entity.setLocalIndex(index);
        entity.setFilePath(path);
        entity.setOfflineWorking(true);
        addSignImage(entity,path,signatureFlag);
    }

    /**
     * Only a holder of int constants. The flag decides which URL field and which image view a
     * picture updates.
     */
    public @interface JobSignatureFlag {
        int isHomeFlag = 2;
        int isPersonFlag = 1;
        int isSignatureFlag = 3;
    }

    /**
     * Adds or replaces the entity in signPicList, rebuilds picsEntity and shows the bitmap. Person
     * photos and signatures both set personImgUrl, and door photos set homeImgUrl.
     */
    private void addSignImage(InPacketEntity2_3 entity , String path,int signatureFlag){
        dismissProgress();
            // The first picture is simply added. Its display logic matches the replace path below,
            // and it returns early.
            if (signPicList.isEmpty()) {
                signPicList.add(entity);
                picsEntity = new JobSignPicsEntity(signPicList);



                // BitmapFactory.decodeFile returns null for a file it cannot decode, so the image
                // view is then cleared rather than left showing an old picture.
                Bitmap bmp= BitmapFactory.decodeFile(path);
                if (JobSignatureFlag.isPersonFlag == signatureFlag) {
                    personImgUrl = path;
                    if(mJobDetail.isIdCheckRequired()){
                        uploadIdTakePhotoImg.setImageBitmap(bmp);
                    }else{
                        takePhotoSignatureImg.setImageBitmap(bmp);
                    }

                }else if(JobSignatureFlag.isSignatureFlag == signatureFlag){
                    personImgUrl = path;
                    signature_new_imageview.setImageBitmap(bmp);
                } else{
                    homeImgUrl = path;
                    mNoHomeView.setPictureImage(homeImgUrl);

                }
                return;
            }

            // replace the picture with the same local index, otherwise append it
            boolean replaced = false;
            // Example: a door photo (index 2) followed by a signature (index 2) leaves only the
            // signature in the list. homeImgUrl still holds the door path.
            for (int i = 0; i < signPicList.size(); i++) {
                if (signPicList.get(i).getLocalIndex() == entity.getLocalIndex()) {
                    signPicList.remove(i);
                    signPicList.add(i, entity);
                    replaced = true;
                    break;
                }
            }

            if (!replaced) {
                signPicList.add(entity);
            }

            picsEntity = new JobSignPicsEntity(signPicList);


            Bitmap bmp = BitmapFactory.decodeFile(path);
            if (JobSignatureFlag.isPersonFlag == signatureFlag) {
                personImgUrl = path;
                if(mJobDetail.isIdCheckRequired()){
                    uploadIdTakePhotoImg.setImageBitmap(bmp);
                }else{
                    takePhotoSignatureImg.setImageBitmap(bmp);
                }
            }else if(JobSignatureFlag.isSignatureFlag == signatureFlag){
                personImgUrl = path;
                signature_new_imageview.setImageBitmap(bmp);
            } else {
                homeImgUrl = path;
                mNoHomeView.setPictureImage(homeImgUrl);
            }



    }

    /**
     * ID-check jobs upload through the media endpoint; all other jobs use the CMD_2_3 command
     * task.
     */
    private void uploadImage(String path, int localIndex, int signatureFlag) {
        if (mJobDetail.isIdCheckRequired()) {
            uploadIdUploadImage(path, localIndex, signatureFlag);
        } else {
            oldUploadImage(path, localIndex, signatureFlag);
        }
    }

    /**
     * Used for ID-check jobs. The response arrives on an OkHttp worker thread, so the body is
     * parsed and the bitmap decoded there, and the field and view updates are posted to the UI
     * thread.
     */
    public void uploadIdUploadImage(final String path,final int localIndex,final int signatureFlag) {

        // upload category: 2 for the person/id photo, 1 otherwise
        int type;
        // Example: an ID photo arrives with the person flag and is sent as category 2, and a door
        // photo is sent as category 1.
        if(JobSignatureFlag.isPersonFlag == signatureFlag){
            type = 2;
        }else{
            type = 1;
        }

        File tmpFile = new File(path);
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.setType(MultipartBody.FORM);
        builder.addFormDataPart("contentType","image/jpeg");
        // The file is streamed from disk when the request is sent, so it must still exist at that
        // point.
        builder.addFormDataPart("uploadedfile", tmpFile.getName(), RequestBody.create(MediaType.parse("image/jpeg"), tmpFile));
        builder.addFormDataPart("category",""+type);
        MultipartBody body = builder.build();

        // The domain and user token are read when the request is built, so a later token change
        // does not affect this upload.
        Request request = new Request.Builder().url(DomainUtil.getCurDomainType().getMediaUploadUrl())
                .addHeader("User-Agent","PPost 1.0;Android")
                .addHeader("PPOST-TOKEN", SCTokenUtil.userToken).post(body).build();
        // A new client is built per upload. A failed call keeps the image as an offline image; a
        // non-success response changes nothing, so the slot keeps its previous image.
        new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.e("jsmith", "" + e.getMessage());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        addOfflineImage(path, localIndex, signatureFlag);
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // The body can be read only once; it is parsed here on the worker thread.
                    InPacketEntity2_3_1_1 entity = SCJSONUtil.jsonStrToEntity(response.body().string(), InPacketEntity2_3_1_1.class);

                    // Decoding the file off the UI thread keeps the main thread free, and only the
                    // view update is posted.
                    Bitmap bmp= BitmapFactory.decodeFile(path);
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // For both flags the uploaded entity becomes leaveAtDoorImageEntity,
                            // stamped with the local index, path and the last door-picture origin
                            // values.
                            leaveAtDoorImageEntity = entity.getResult();
                            leaveAtDoorImageEntity.setLocalIndex(localIndex);
                            leaveAtDoorImageEntity.setFilePath(path);

                            leaveAtDoorImageEntity.setImageOriginLat(imageOriginLat);
                            leaveAtDoorImageEntity.setImageOriginLng(imageOriginLng);
                            leaveAtDoorImageEntity.setImageOriginTime(imageOriginTime);

                            // This local list shadows the signPicList field, which is left
                            // unchanged.
                            ArrayList<InPacketEntity2_3> signPicList = new ArrayList<>();
                            signPicList.add(leaveAtDoorImageEntity);
                            // picsEntity is created here when none exists; an existing one has its
                            // list replaced by the new entity.
                            if (picsEntity == null) {
                                picsEntity = new JobSignPicsEntity(signPicList);
                                Log.e("jsmith", picsEntity.toString());
                            } else {
                                picsEntity.setPicList(signPicList);
                            }

                            // Person pictures here are ID photos, so they go to the ID image view;
                            // any other flag updates the door picture.
                            if(JobSignatureFlag.isPersonFlag == signatureFlag){
                                //id
                                personImgUrl = path;
                                uploadIdTakePhotoImg.setImageBitmap(bmp);
                            }else{
                                homeImgUrl = path;
                                mNoHomeView.setPictureImage(homeImgUrl);
                            }

                        }
                    });
                } else {
                    // Closing the unread response releases its connection.
                    response.close();
                }
            }
        });

    }
    /**
     * Uploads a non-ID picture through the CMD_2_3 task. Only the success callback is defined
     * here, and on success picsEntity holds just the uploaded entity.
     */
    public void oldUploadImage(final String path,final int localIndex,final int signatureFlag){
        OutPacketEntity2_3 entity = new OutPacketEntity2_3(path);

        new CommonCMDTask<InPacketEntity2_3>(this, CMDType.CMD_2_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> response) {
                // A person photo leaves the door picture as it was.
                InPacketEntity2_3 doorImageEntity = leaveAtDoorImageEntity;
                // The origin values come from the last door-picture callback, so a person photo
                // carries whatever that callback left, possibly null.
                leaveAtDoorImageEntity = response.getResult();
                leaveAtDoorImageEntity.setLocalIndex(localIndex);
                leaveAtDoorImageEntity.setFilePath(path);

                leaveAtDoorImageEntity.setImageOriginLat(imageOriginLat);
                leaveAtDoorImageEntity.setImageOriginLng(imageOriginLng);
                leaveAtDoorImageEntity.setImageOriginTime(imageOriginTime);

                // This local list shadows the field. For person and door photos alike,
                // picsEntity's list is replaced by this single entity.
                ArrayList<InPacketEntity2_3> signPicList = new ArrayList<>();
                signPicList.add(leaveAtDoorImageEntity);
                if (picsEntity == null) {
                    picsEntity = new JobSignPicsEntity(signPicList);
                    Log.e("jsmith", picsEntity.toString());
                } else {
                    picsEntity.setPicList(signPicList);
                }

                Bitmap bmp = BitmapFactory.decodeFile(path);
                if(JobSignatureFlag.isPersonFlag == signatureFlag){
                    //Person
                    leaveAtDoorImageEntity = doorImageEntity;
                    personImgUrl = path;
                    takePhotoSignatureImg.setImageBitmap(bmp);
                }else{
                    homeImgUrl = path;
                    mNoHomeView.setPictureImage(homeImgUrl);
                }
            }
        }.execute(entity);
    }


    /**********************************guide view**********************************/
    public void setBottomBtnGuideView(){
        // Shows the first-use guide over the left button once. The saved flag is written only when
        // the guide's own view is clicked, so a guide closed any other way can appear again.
        boolean isGuideView = GuideBean.getInstance().getGuideUserData("jobSignatureGivingPersonBtnGuideDataFlag");
        if(!isGuideView){
            GuideUtils.getInstance().setGuideViewFramework(this, deliverLeftBtn, "givingPersonBtnContentView", "点击了最底下的Button",
                    10, new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideImageRollBackClick() {

                        }

                        @Override
                        public void setGuideTextRollBackClick() {

                        }

                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("jobSignatureGivingPersonBtnGuideDataFlag",true);
                        }
                    });
            // Cleared only when the guide is actually shown.
            isGuideViewFlag = false;
        }
    }
    /**
     * Both flags start true and are set to false by the guide methods below.
     */
    public boolean isGuideViewFlag = true;
    public boolean isNoHomeGuideViewFlag = true;

    /**
     * Starts a three-step guide: door image, then left button, then right button. A step already
     * seen is skipped straight to the next, and each new step is launched from the previous step's
     * click callback, so they appear one at a time.
     */
    public void setNoHomeImageGuideView(){
        boolean isGuideView = GuideBean.getInstance().getGuideUserData("jobSignatureNoHomeFirstImageGuideDataFlag");
        if(!isGuideView){
            GuideUtils.getInstance().setGuideViewFramework(this, mNoHomeView.getPictureIvView(), "guideSignatureFirstImageDetails", "click Image.",
                    10, new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideImageRollBackClick() {

                        }

                        @Override
                        public void setGuideTextRollBackClick() {

                        }

                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("jobSignatureNoHomeFirstImageGuideDataFlag",true);
                            setSignatureLeftGuideView();
                        }
                    });

        }else{
            setSignatureLeftGuideView();
        }
        // Cleared whether or not this step was shown, because the chain has been started either
        // way.
        isNoHomeGuideViewFlag = false;
    }

    /**
     * Second step of the no-home guide; once it is clicked or already seen, it moves on to the
     * right-button step.
     */
    public void setSignatureLeftGuideView(){
        boolean isGuideView = GuideBean.getInstance().getGuideUserData("jobSignatureNoHomeLeftBtnGuideDataFlag");
        if(!isGuideView){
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
                            GuideBean.getInstance().saveGuideUserData("jobSignatureNoHomeLeftBtnGuideDataFlag",true);
                            setSignatureRightGuideView();
                        }
                    });

        }else{
            setSignatureRightGuideView();
        }
        isNoHomeGuideViewFlag = false;
    }

    /**
     * Last step of the no-home guide. Nothing follows it.
     */
    public void setSignatureRightGuideView(){
        boolean isGuideView = GuideBean.getInstance().getGuideUserData("jobSignatureNoHomeRightBtnGuideDataFlag");
        if(!isGuideView){
            GuideUtils.getInstance().setGuideViewFramework(this, deliverRightBtn, "guideSignatureRightDetails", "click Right Button.",
                    10, new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideImageRollBackClick() {

                        }

                        @Override
                        public void setGuideTextRollBackClick() {

                        }

                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("jobSignatureNoHomeRightBtnGuideDataFlag",true);

                        }
                    });
            isNoHomeGuideViewFlag = false;
        }
    }

    /**********************************guide view done**********************************/

    public boolean getAllowUploadId(){
        // State of the ID upload consent checkbox. ID-check submissions in both button handlers
        // require it to be true.
        return allowUploadId.isChecked();
    }

    public void setCheckAllowUploadId(boolean isCheck){
        // Lets other code tick or clear the consent checkbox, for example to restore an earlier
        // choice.
        allowUploadId.setChecked(isCheck);
    }
}
