/*
 * Lets a courier photograph two proof-of-delivery images, then hands them to a signature screen
 * and passes that screen's result back to the caller. A tap on either image view records the
 * target slot in signPicIndex and opens the picker; onActivityResult gets the photo through the
 * PickPictureController callback and stores its origin location and time in fields. addTakePicture
 * then keeps the photo locally or uploads it, and both paths end in addSignImage, which keeps one
 * entry per slot and shows the bitmap. Confirm needs both slots filled. A help dialog can also
 * place calls, with a permission round trip through onRequestPermissionsResult.
 */
package au.com.ixtenex.module.jobs;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.firebase.FirebaseHandler;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.JobSignPicsEntity;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.jobs.controller.UsePermissionManager;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.statusBar.StatusBarUtil;
import au.com.ixtenex.view.CallHelpView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.userGuide.GuideBean;
import au.com.ixtenex.view.userGuide.GuideUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import java.io.File;
import java.util.ArrayList;

public class JobDetailSignImageActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Intent extra key for the job. Callers must supply it, because registerEvents and most
     * handlers read mJobDetail without a null check.
     */
    public static final String JOBDETAILKEY = "JobDetailSignImageActivity_JOBKEY";

    /**
     * Created on the first photo tap and reused after that; onActivityResult ignores non-signature
     * results while it is still null.
     */
    private PickPictureController mPickPictureController;
    private InPacketEntity2_6_3 mJobDetail;
    /**
     * Collected photos, at most one per local index. Only 0 and 1 are ever used, so the list holds
     * at most two entries, in the order their slots were first filled.
     */
    private ArrayList<InPacketEntity2_3> signPicList = new ArrayList<>();
    /**
     * Slot the next photo is for: 0 for the first image view, 1 for the second. It is read when
     * the picker result arrives, not when the picker opens.
     */
    private int signPicIndex = 0;
    /**
     * Origin data of the latest photo. It is reset for each photo and copied into the entry built
     * for it.
     */
    private String imageOriginLat;
    private String imageOriginLng;
    private String imageOriginTime;

    //拨打电话
    private String callNumber;
    /**
     * Call target chosen in the help dialog: 0 support, 1 pickup contact, 2 arrival contact. It
     * decides the job id and flag passed to Utils.callPhoneDialog.
     */
    private int callType;

    /**
     * 是否是离线签名
     */
    private boolean isSignOffline;


    @InjectView(id = R.id.take_picture_tv)
    private TextView takePictureTv;

    @InjectView(id = R.id.upload_id_id_title)
    private TextView upload_id_id_title;

    @InjectView(id = R.id.job_help_img)
    private ImageView helpIV;

    @InjectView(id = R.id.first_signature_iv)
    private ImageView firstSignatureIv;

    @InjectView(id = R.id.second_signature_iv)
    private ImageView secondSignatureIv;

    @InjectView(id = R.id.job_confirm_btn)
    private Button confirmBtn;

    //跳转到签名页面的请求码
    private final int signatureJobRequestCode = 150;

    //调用电话
    private final int requestCallPhoneCode = 112;

    /**
     * 底部按钮的引导图
     */
    public boolean isGuideViewFlag = true;

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // A missing extra leaves this null, and registerEvents would then fail on its first use.
        mJobDetail = (InPacketEntity2_6_3) getIntent().getSerializableExtra(JOBDETAILKEY);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        // Boolean.TRUE.equals treats a null demo flag as false. Demo mode gets the blue status bar
        // and the demo navigation style.
        if (User.getInstance().getUserInfo() != null){
            if (Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode())){
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.blue_test_job_bg));
            }else {
                StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.c3_main_color));
            }
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.making_delivery, false, Boolean.TRUE.equals(User.getInstance().getUserInfo().isDemoMode()));
        }else {
            mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.making_delivery, false);
        }

        mNaviBarView.setRightBtnType(NaviBarView.ImageType.COMMENT);
        // A logged-in user has the comment count marked as read and opens the comment page, with
        // status 1 passed as a flag. A user who is not logged in is sent to login instead.
        mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
    public void installViews() {
        super.installViews();
        setContactlessUnderlineLink();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        // The same ID-check flag later picks which signature screen clickConfirmSign opens.
        if(mJobDetail.isIdCheckRequired()){
            upload_id_id_title.setVisibility(View.VISIBLE);
        }else {
            upload_id_id_title.setVisibility(View.GONE);
        }
        helpIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCallHelpDialog();
            }
        });
        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickConfirmSign();
            }
        });
        firstSignatureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slot is set before the picker opens, so the result callback files the photo
                // in the tapped view.
                signPicIndex = 0;
                clickTakePicture();
            }
        });
        secondSignatureIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signPicIndex = 1;
                clickTakePicture();
            }
        });
        if (isGuideViewFlag){
            setBottomBtnGuideView();
        }
    }

    /**
     * The controller is built lazily with this activity, and the same instance handles later
     * picker results and permission grants.
     */
    void clickTakePicture() {

        if (mPickPictureController == null) {
            mPickPictureController = new PickPictureController(null, mContext, this);
        }
        mPickPictureController.showPickPicDialog();
    }

    /**
     * Requires two entries, which means both slots are filled because addSignImage replaces by
     * slot. Both branches send the list wrapped in JobSignPicsEntity with the same request code;
     * they differ only in the target screen and the job extra key.
     */
    void clickConfirmSign() {
        if (signPicList == null || signPicList.size() < 2) {
            showTip(getString(R.string.making_delivery), getString(R.string.take_pod_instructions));
            return;
        }

        if (mJobDetail.isIdCheckRequired()){
            Intent signatureJob = new Intent(mContext, JobSignatureNewActivity.class);
            signatureJob.putExtra("JobSignatureNewActivity_JOBKEY", mJobDetail);
            signatureJob.putExtra("JobSignatureActivity_SIGNPICSKEY", new JobSignPicsEntity(signPicList));
            startActivityForResult(signatureJob, signatureJobRequestCode);
        }else {
            Intent signatureJob = new Intent(mContext, JobSignatureActivity.class);
            signatureJob.putExtra("JobSignatureActivity_JOBKEY", mJobDetail);
            signatureJob.putExtra("JobSignatureActivity_SIGNPICSKEY", new JobSignPicsEntity(signPicList));
            startActivityForResult(signatureJob, signatureJobRequestCode);
        }
    }

    /**
     * 显示帮助弹出框
     */
    void showCallHelpDialog() {
        CallHelpView callHelpView = new CallHelpView(mContext);
        callHelpView.setCallHelpListener(new CallHelpView.CallHelpClickListener() {
            @Override
            public void onCallClick(int type) {
                if(type == 0){
                    callType = 1;
                    callNumber = mJobDetail.getPickupAddress().getContactNumber();
                    showCallPhoneDialog();
                }else if(type == 1){
                    callType = 2;
                    callNumber = mJobDetail.getArrivalAddress().getContactNumber();
                    showCallPhoneDialog();
                }else if(type == 2){
                    callType = 0;
                    // A null support number becomes empty, so showCallPhoneDialog shows the
                    // invalid-number dialog rather than dialling.
                    callNumber = (mJobDetail.getSupportNumber() != null )?mJobDetail.getSupportNumber().trim():"";
                    showCallPhoneDialog();
                }else if(type == 3){
                    // 知识库
                    Uri uri = Uri.parse(UrlConstant.KNOWLEDGEBASEURL);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                    startActivity(intent);
                }
                callHelpView.dismiss();

            }
        });
        callHelpView.show();
    }

    /**
     * 调用电话
     */
    public void showCallPhoneDialog() {
        // A blank number never reaches the dialler; the user gets an invalid-number notice
        // instead.
        if (!Utils.isBlankStr(callNumber)) {
            callPhoneWithPermission();
        } else {
            CommonDialog commonCallDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.call), getString(R.string.invalid_mobile_number), null);
            commonCallDialog.setConfirmButton(getString(R.string.ok));
            commonCallDialog.show();
        }
    }


    void callPhoneWithPermission() {
        // When the check returns false no call is placed here. The call happens in
        // onRequestPermissionsResult once requestCallPhoneCode is granted.
        if (UsePermissionManager.getInstance().checkCallPhonePermission(this, requestCallPhoneCode)) {
            Utils.callPhoneDialog(this, callNumber, callType == 0 ? 0 : mJobDetail.getId(), callType == 2 ? "1" : "0");
        }
    }

    /**
     * Colours the whole instruction text, then makes the phrase "check this page" (15 characters)
     * a link to the contactless-delivery page. The resource text must contain that exact phrase,
     * because the span starts at its indexOf position.
     */
    void setContactlessUnderlineLink() {
        Clickable clickableSpan = new Clickable(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(UrlConstant.CONTACTLESSDELIVERIESURL));
                startActivity(intent);
            }
        });
        String str = getString(R.string.take_picture_door_number);
        SpannableString spanStr = new SpannableString(str);
        spanStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_text_color)), 0, spanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spanStr.setSpan(clickableSpan, str.indexOf("check this page"), str.indexOf("check this page") + 15, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        takePictureTv.setText(spanStr);
        // Without LinkMovementMethod the TextView does not send taps to the ClickableSpan.
        takePictureTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Adapts a plain click listener into a text span and draws it underlined in the main colour
     * instead of the default link colour.
     */
    class Clickable extends ClickableSpan {
        private View.OnClickListener listener;

        public Clickable(View.OnClickListener listener) {
            this.listener = listener;
        }

        @Override
        public void onClick(View v) {
            listener.onClick(v);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled, so a cancelled picker or signature screen leaves the
        // collected photos unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == signatureJobRequestCode) {
                L.e(DEBUG_TAG, "============onActivityResult===signatureJobRequestCode");
                // An OK result from the signature screen is expected to carry an intent; only a
                // non-null extras bundle is forwarded.
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    backToDeliveringPage(bundle);
                }
            } else {
                // Any other request code belongs to the picker. A null controller means no picker
                // was opened from this instance.
                if (mPickPictureController == null) {
                    return;
                }
                mPickPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                    @Override
                    public void onCallBack(String filePath, Object... params) {
                        // Broadcasts the new file to the media scanner so the photo appears in the
                        // device gallery.
                        Utils.sendMediaScannerBroadcast(JobDetailSignImageActivity.this, new File(filePath));
                        imageOriginLat = null;
                        imageOriginLng = null;
                        imageOriginTime = null;
                        try {
                            // params[1], params[2] and params[3] are read as latitude, longitude
                            // and origin date. Any cast or index error is swallowed so the photo
                            // is still added. The origin fields are cleared before each photo, so
                            // a photo with a blank date has no imageOriginTime.
                            imageOriginLat = (String) params[1];
                            imageOriginLng = (String) params[2];
                            String originDate = (String) params[3];
                            if (!Utils.isBlankStr(originDate)) {
                                // When both coordinates are exactly "0", the date is converted
                                // from colon-separated to dash-separated date parts. Otherwise it
                                // is kept as received. A null latitude throws here, and the catch
                                // leaves the time null.
                                if (imageOriginLat.contentEquals("0") && imageOriginLng.contentEquals("0")) {
                                    imageOriginTime = Utils.formatDateFromPattern("yyyy:MM:dd HH:mm:ss",
                                            originDate, "yyyy-MM-dd HH:mm:ss");
                                } else {
                                    imageOriginTime = originDate;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Uses the slot set by the latest tap, even when some fields above failed
                        // to parse.
                        addTakePicture(filePath, signPicIndex);
                    }
                }, false);
            }

        }
    }


    /**
     * Relays the signature screen's extras unchanged as this activity's result and closes it, so
     * the caller sees a single result.
     */
    void backToDeliveringPage(Bundle bundle) {
        Intent signatureJobIntent = new Intent();
        signatureJobIntent.putExtras(bundle);
        setResult(RESULT_OK, signatureJobIntent);
        this.finish();
    }


    /**
     * Stores the photo locally when there is no network, or when the offline-sign flag is on and
     * the job has a non-blank guid. Otherwise it uploads the photo, and the entry is added only
     * once the server replies.
     */
    void addTakePicture(String filePath, int localIndex) {
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            addOfflineImage(filePath, localIndex);
        } else if (FirebaseHandler.getInstance().isOfflineSignOk() && !Utils.isBlankStr(mJobDetail.getGuid())) {
            addOfflineImage(filePath, localIndex);
        } else {
            uploadImage(filePath, localIndex);
        }
    }

    /**
     * Builds the entry locally, marked offline and without any server response data, using the
     * current origin fields.
     */
    void addOfflineImage(String filePath, int localIndex) {
        isSignOffline = true;
        InPacketEntity2_3 inPacketEntity2_3 = new InPacketEntity2_3();
        inPacketEntity2_3.setLocalIndex(localIndex);
        inPacketEntity2_3.setFilePath(filePath);
        inPacketEntity2_3.setOfflineWorking(true);
        inPacketEntity2_3.setImageOriginLat(imageOriginLat);
        inPacketEntity2_3.setImageOriginLng(imageOriginLng);
        inPacketEntity2_3.setImageOriginTime(imageOriginTime);
        addSignImage(inPacketEntity2_3);
    }


    /**
     * The first entry is appended. A later entry replaces the one with the same local index in
     * place, or is appended if none matches. Example: slot 1 then slot 0 gives [1, 0]; retaking
     * slot 1 then replaces position 0 and keeps [1', 0].
     */
    void addSignImage(InPacketEntity2_3 inPacketEntity2_3) {
        boolean isNativeAdd = false;
        if (signPicList.isEmpty()) {
            signPicList.add(inPacketEntity2_3);
            // decodeFile returns null for an unreadable file, which leaves the view empty while
            // the entry is still counted.
            Bitmap signBitmap = BitmapFactory.decodeFile(inPacketEntity2_3.getFilePath());
            // The image view is chosen from the entry's local index, so a late upload reply still
            // fills the slot the photo was taken for.
            if (inPacketEntity2_3.getLocalIndex() == 0) {
                firstSignatureIv.setImageBitmap(signBitmap);
            } else {
                secondSignatureIv.setImageBitmap(signBitmap);
            }
            dismissProgress();
            return;
        }
        // Replacing at the same position keeps the list order stable across retakes.
        for (int idx = 0; idx < signPicList.size(); ++idx) {
            if (signPicList.get(idx).getLocalIndex() == inPacketEntity2_3.getLocalIndex()) {
                signPicList.remove(idx);
                signPicList.add(idx, inPacketEntity2_3);
                isNativeAdd = true;
                break;
            }
        }

        if (!isNativeAdd) {
            signPicList.add(inPacketEntity2_3);
        }
        Bitmap signBitmap = BitmapFactory.decodeFile(inPacketEntity2_3.getFilePath());
        if (inPacketEntity2_3.getLocalIndex() == 0) {
            firstSignatureIv.setImageBitmap(signBitmap);
        } else {
            secondSignatureIv.setImageBitmap(signBitmap);
        }
        // Dismissed on every path, including after uploads, so a progress view shown by the upload
        // task is cleared here.
        dismissProgress();
    }

    /**
     * 上传拍照的图片
     *
     * @param filePath   图片的本地路径
     * @param localIndex 标记当前是第几张照片
     */
    void uploadImage(final String filePath, final int localIndex) {

        OutPacketEntity2_3 mOutPacketEntity2_3 = new OutPacketEntity2_3(filePath);
        new CommonCMDTask<InPacketEntity2_3>(JobDetailSignImageActivity.this, CMDType.CMD_2_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> cmdResponse) {
                InPacketEntity2_3 inPacketEntity2_3 = cmdResponse.getResult();
                inPacketEntity2_3.setLocalIndex(localIndex);
                inPacketEntity2_3.setFilePath(filePath);
                inPacketEntity2_3.setImageOriginLat(imageOriginLat);
                inPacketEntity2_3.setImageOriginLng(imageOriginLng);
                inPacketEntity2_3.setImageOriginTime(imageOriginTime);
                addSignImage(inPacketEntity2_3);
            }
        }.execute(new OutPacketBaseEntity[]{mOutPacketEntity2_3});
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        boolean deniedAndNeverAskAgain = false;
        if (!Utils.verifyPermissions(grantResults)) {
            // An empty permissions array means the request was interrupted, so nothing is shown.
            if (permissions.length == 0) {
                return;
            }
            for (String permission : permissions) {
                // A permission with no rationale to show that is still not granted is treated as
                // refused with "don't ask again".
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)) {
                    if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                        deniedAndNeverAskAgain = true;
                    }
                }
            }
            if (deniedAndNeverAskAgain) {
                // 100: 相机权限, 101: 相册权限
                if (requestCode == PickPictureController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }

            }
        }else{
            if(requestCode == requestCallPhoneCode){
                // Uses the same arguments as callPhoneWithPermission, with the number and call
                // type saved before the request.
                Utils.callPhoneDialog(mContext, callNumber, callType == 0 ?0:mJobDetail.getId(), callType == 2 ? "1" : "0");
            }else if(requestCode == PickPictureController.requestPermissionCamera || requestCode == PickPictureController.requestPermissionPhoto){
                if(requestCode == PickPictureController.requestPermissionCamera){
                    mPickPictureController.startCameraTake();
                }else if(requestCode == PickPictureController.requestPermissionPhoto){
                    mPickPictureController.startChoicePhoto();
                }
            }
        }
    }

    /**
     * 底部按钮 引导图
     */
    public void setBottomBtnGuideView() {
        // The guide keeps appearing on later visits until the user taps it, which saves the flag.
        // The instance flag below is cleared either way.
        if (!GuideBean.getInstance().getGuideUserData("jobDetailSignImageBtnGuideDataFlag")) {
            GuideUtils.getInstance().setGuideViewFramework(JobDetailSignImageActivity.this, confirmBtn,
                    "givingPersonBtnContentView", getResources().getString(R.string.signPhotoGuideDesc),
                    10,
                    new GuideUtils.GuideListener() {
                        @Override
                        public void setGuideViewFrameworkClick() {
                            GuideBean.getInstance().saveGuideUserData("jobDetailSignImageBtnGuideDataFlag", true);
                        }

                        @Override
                        public void setGuideImageRollBackClick() {

                        }

                        @Override
                        public void setGuideTextRollBackClick() {

                        }
                    });
        }
        isGuideViewFlag = false;
    }

}
