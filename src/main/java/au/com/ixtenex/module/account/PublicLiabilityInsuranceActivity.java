/*
 * Lets the user attach a public liability insurance image and an expiry date, then submit both to
 * the server. During setup it requests the current record (CMD_6_0_1); if one exists, it shows the
 * thumbnail, fills in the date and keeps the media id. Choosing an image goes through
 * PickPictureController, and the file it returns in onActivityResult is uploaded at once; a
 * successful upload replaces licenceImgId with the new id. Submit sends that id, type 3 and the
 * typed date via CMD_6_0_2. A success dialog then refreshes the user info and closes the screen.
 * licenceImgId is the shared state, and 0 blocks submitting.
 */
package au.com.ixtenex.module.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_7_8;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_7;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_7_8;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CircleMarginBtnView;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RxBus;

import java.io.File;
import java.util.Calendar;

import pub.devrel.easypermissions.EasyPermissions;

public class PublicLiabilityInsuranceActivity extends AbsBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Intent extra key read in frameworkInitBaseData; when true, the screen sets RESULT_OK before
     * closing after a successful update.
     */
    public static final String IS_FROM_WEB_VIEW_ACTIVITY = "PublicLiabilityInsuranceActivity_fromWebView";
    @InjectView(id = R.id.publicLiabilityInsuranceFL)
    private FrameLayout publicLiabilityInsuranceFL;
    @InjectView(id = R.id.publicLiabilityInsuranceImgContainer)
    private FrameLayout publicLiabilityInsuranceImgContainer;
    @InjectView(id = R.id.publicLiabilityInsuranceImg)
    private ImageView publicLiabilityInsuranceImg;
    @InjectView(id = R.id.publicLiabilityInsuranceUploadFlagView)
    private LinearLayout publicLiabilityInsuranceUploadFlagView;
    @InjectView(id = R.id.publicLiabilityInsuranceDateLL)
    private LinearLayout dateLL;
    @InjectView(id = R.id.publicLiabilityInsuranceUploadBtn)
    private Button publicLiabilityInsuranceUploadBtn;

    @InjectView(id = R.id.publicLiabilityInsuranceWorkProBtn)
    private Button publicLiabilityInsuranceWorkProBtn;
    @InjectView(id = R.id.publicLiabilityInsuranceDateEtv)
    private ClearEditTextView expiryDateEtv;

    /**
     * A new controller is created on each tap of the image area; the permission and
     * activity-result callbacks forward to the most recent one, so they must not run before a tap.
     */
    private PickPictureController mPictureController;
    private String licenceImgUrl;
    private String saveImagePath;
    /**
     * Server media id of the current image, set by the upload callback or by the loaded record;
     * the submit branch refuses to send while it is 0.
     */
    private int licenceImgId = 0;
    /**
     * Request code that the status screen passes to startActivityForResult and checks again in its
     * own onActivityResult.
     */
    public static int LIABILITY_REQUEST = 160;
    /**
     * Link from the loaded record; the work-pro button ignores taps until it is set.
     */
    private String link;

    /**
     * Date picked in the dialog, in yyyy-M-d form, and used to preset the picker the next time it
     * opens.
     */
    private String expiryDate;
    @InjectView(id = R.id.publicLiabilityInsuranceDateBtn)
    private Button step_date_btn;

    @InjectView(id = R.id.knowledge_base_btn)
    private CircleMarginBtnView knowledgeBaseBtn;

    protected boolean isFromWebView;

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.public_liability_insurance);
        expiryDateEtv.setShowClearBtn(false);
        expiryDateEtv.setInputGravity(Gravity.RIGHT| Gravity.CENTER_VERTICAL);


        // File where the picker saves the chosen image, under the app's external pictures
        // directory.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath() + File.separator  + "/images" + File.separator + "id.jpg";
        knowledgeBaseBtn.setText("Knowledge Base");

        initClickListener();
        // Loads any existing record straight away, so the image, date and button label match the
        // server before the user acts.
        executeCMD_6_0_1();
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // Read here so that updateMyUserInfo knows whether to report RESULT_OK to the caller.
        isFromWebView = getIntent().getBooleanExtra(IS_FROM_WEB_VIEW_ACTIVITY,false);
    }

    public void initClickListener() {
        publicLiabilityInsuranceUploadFlagView.setOnClickListener(this);
        publicLiabilityInsuranceImgContainer.setOnClickListener(this);
        publicLiabilityInsuranceUploadBtn.setOnClickListener(this);
        publicLiabilityInsuranceWorkProBtn.setOnClickListener(this);
        knowledgeBaseBtn.setOnClickListener(this);
        step_date_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.publicLiabilityInsuranceUploadFlagView:
            case R.id.publicLiabilityInsuranceImgContainer: {
                // Both the upload prompt and the image area open the same picker; it always saves
                // into saveImagePath, and the controller is kept in the field so later callbacks
                // reach it.
                mPictureController = new PickPictureController(saveImagePath, mContext, this, 1080);
                mPictureController.showPickPicDialog();
            }
            break;
            case R.id.publicLiabilityInsuranceUploadBtn: {
                // Without an uploaded or loaded media id, there is no image to attach the date to.
                if (licenceImgId == 0) {
                    Toast.makeText(getApplicationContext(),getResources().getText(R.string.public_liability_insurance_new_font_str), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Reads the date as the field shows it (dd/MM/yyyy when filled from the picker or
                // the loaded record), not the expiryDate field; a blank value stops here.
                String expiryDate = expiryDateEtv.getText().trim();
                if (!StringUtils.isNotEmpty(expiryDate)){
                    showTip("Please enter a valid Date.");
                    return;
                }
                // The id, the type 3 and the display-format date go unchanged into
                // OutPacketEntity5_7_7.
                execUpdateLiabilityLicense(licenceImgId , 3,expiryDate);
            }
            break;
            case R.id.publicLiabilityInsuranceWorkProBtn: {
                // No link came back from the record load, or the load has not finished, so the tap
                // is ignored.
                if (link == null) {
                    break;
                }
                Uri uri = Uri.parse(link);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
            break;
            case R.id.knowledge_base_btn: {
                WebViewActivity.open(this.getContext(), "Knowledge Base", UrlConstant.KNOWLEDGEBASEVERURL, false);
            }
            break;
            case R.id.publicLiabilityInsuranceDateBtn:{
                showDateDialog();
            }break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result to EasyPermissions too, then resumes the picker action that was
        // waiting on the permission, if Utils.verifyPermissions accepts the grant results.
        EasyPermissions.onRequestPermissionsResult(requestCode,permissions,grantResults);
        // 200: camera permission, 201: storage permission
        if (requestCode == 200) {
            if (Utils.verifyPermissions(grantResults)) {
                mPictureController.startCameraTake();
            }
        } else if (requestCode == 201) {
            if (Utils.verifyPermissions(grantResults)) {
                mPictureController.startChoicePhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result can only be handled once a picker was created; the controller checks the
        // request code and reports the saved file path through the callback.
        if (mPictureController != null) {
            mPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                @Override
                public void onCallBack(String filePath, Object... args) {
                    L.d(DEBUG_TAG, "filePath", filePath, args);
                    licenceImgUrl = filePath;
                    // Uploads right away; licenceImgId changes only if the upload succeeds.
                    uploadImage(licenceImgUrl,1);
                }
            });
        }
    }

    private void uploadImage(final String filePath,final int type) {
        ImageDataManager.getInstance().executeUploadFile(PublicLiabilityInsuranceActivity.this, false, false, filePath, new Request.CallBack<InPacketEntity2_3>() {
            @Override
            public void onCallBack(boolean isSuccess, InPacketEntity2_3 inPacket) {
                if (isSuccess) {
                    // Replaces any earlier id, so choosing a new image after a loaded record
                    // submits the new one.
                    licenceImgId = inPacket.getId();
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    publicLiabilityInsuranceImg.setImageBitmap(bitmap);
                    publicLiabilityInsuranceFL.setVisibility(View.VISIBLE);
                    publicLiabilityInsuranceUploadFlagView.setVisibility(View.GONE);
                    // filePath is the path just decoded, so when one was passed the date row shows
                    // and the button reads submit.
                    dateLL.setVisibility(filePath == null ? View.GONE : View.VISIBLE);
                    publicLiabilityInsuranceUploadBtn.setText(filePath != null ? getString(R.string.submit) : getString(R.string.responsible_service_of_alcohol_upload));
                }
            }
        });
    }

    private void execUpdateLiabilityLicense(int id ,int type , String expiryDate) {
        OutPacketEntity5_7_7 outPacketEntity = new OutPacketEntity5_7_7(id,type,expiryDate);
        // onLogicSuccess acts only when the response reports success; otherwise the screen stays
        // open with its current input.
        CommonCMDTask<InPacketEntity2_3_3> commonCMDTask = new CommonCMDTask<InPacketEntity2_3_3>(PublicLiabilityInsuranceActivity.this, true, true, CMDType.CMD_6_0_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3_3> resultEntity) {
                if (resultEntity.getSuccess()) {
                    uploadSuccess();
                }
            }
        };
        commonCMDTask.execute(outPacketEntity);
    }

    private void uploadSuccess(){
        // The refresh starts from the dialog button, so closing waits until the user acknowledges
        // the success message.
        CommonDialog mSuccessDialog = DialogUtils.createCommonDialog(this, "Success", "Update success." , new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                updateMyUserInfo();
            }
        });
        mSuccessDialog.setConfirmButton(getString(R.string.ok));
        mSuccessDialog.show();
    }


    private void updateMyUserInfo() {
        // Closes only when the refresh succeeds, so a failed refresh leaves the screen open; when
        // opened from the web view, the caller also receives RESULT_OK.
        User.getInstance().executeUpdateUserInfoCMD_2_1(this, false, false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isSuccess, UserInfo userInfo) {
                if (isSuccess) {
                    if (isFromWebView){
                        setResult(RESULT_OK);
                        finish();
                    }else {
                        finish();
                    }
                }
            }
        });
    }

    private void executeCMD_6_0_1() {
        OutPacketEntity5_7_8 outPacketEntity = new OutPacketEntity5_7_8();
        CommonCMDTask<InPacketEntity5_7_8> commonCMDTask = new CommonCMDTask<InPacketEntity5_7_8>(PublicLiabilityInsuranceActivity.this, true, true, CMDType.CMD_6_0_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_7_8> resultEntity) {
                try {
                    if (resultEntity.getSuccess()) {
                        String resultStr = resultEntity.resultStr;
                        // The payload is parsed from the raw result string with Gson rather than
                        // taken from the typed result entity.
                        InPacketEntity5_7_8 inPacket = new Gson().fromJson(resultStr, InPacketEntity5_7_8.class);
                        link = inPacket.getLink();
                        // No media means no record yet: the link is kept, but the upload prompt
                        // stays visible and licenceImgId stays 0.
                        if (inPacket.getMedia() == null){
                            return;
                        }
                        // The media id arrives as a string; a non-numeric value throws
                        // NumberFormatException, which the catch below handles.
                        licenceImgId = Integer.parseInt(inPacket.getMediaId());
                        Glide.with(PublicLiabilityInsuranceActivity.this).load(inPacket.getMedia().getThumbnail()).into(publicLiabilityInsuranceImg);
                        // The server date in yyyy-MM-dd is shown as dd/MM/yyyy, the same form the
                        // submit branch later sends.
                        expiryDateEtv.setText(Utils.formatDateFromPattern("yyyy-MM-dd" , inPacket.getDateExpired(),"dd/MM/yyyy"));
                        publicLiabilityInsuranceFL.setVisibility(View.VISIBLE);
                        publicLiabilityInsuranceUploadFlagView.setVisibility(View.GONE);
                        dateLL.setVisibility(licenceImgId == 0 ? View.GONE : View.VISIBLE);
                        publicLiabilityInsuranceUploadBtn.setText(licenceImgId != 0 ? getString(R.string.submit) : getString(R.string.responsible_service_of_alcohol_upload));
                    }
                } catch (Exception e) {
                    // Any parse or UI error is printed and the progress indicator is dismissed,
                    // leaving whatever views were already updated.
                    e.printStackTrace();
                    dismissProgress();
                }
            }
        };
        commonCMDTask.execute(outPacketEntity);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
    }

    void showDateDialog() {
        // One-element array so the dialog factory can hand back the DatePicker it builds, and the
        // confirm listener can read it.
        final DatePicker[] dpDate = new DatePicker[1];
        Calendar calendar = Calendar.getInstance();
        // Presets the picker from the last picked date, or from today when none was picked.
        if (StringUtils.isNotEmpty(expiryDate)) {
            calendar.setTimeInMillis(Utils.formatDateStringToLong("yyyy-MM-dd" ,expiryDate));
        } else {
            calendar.setTimeInMillis(System.currentTimeMillis());
        }
        int[] dates = new int[3];
        dates[0] = calendar.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based; the confirm handler adds 1 back.
        dates[1] = calendar.get(Calendar.MONTH);
        dates[2] = calendar.get(Calendar.DATE);
        CommonDialog dialog = DialogUtils.createDatePickerDialog(mContext, dates, dpDate);
        dialog.setConfirmListener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Builds yyyy-M-d without zero padding (month index 0, day 5 gives ...-1-5), then
                // reformats it to dd/MM/yyyy for the field.
                expiryDate = dpDate[0].getYear() + "-" + (dpDate[0].getMonth() + 1) + "-" + dpDate[0].getDayOfMonth();
                expiryDateEtv.setText(Utils.formatDateFromPattern("yyyy-MM-dd" , expiryDate,"dd/MM/yyyy"));
            }
        });
        dialog.show();
    }
}
