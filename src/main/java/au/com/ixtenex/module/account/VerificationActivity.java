/*
 * Shows the signed-in user's license verification status and lets them start a new upload. Each
 * status is drawn by setLicenseStatusView from the user info cached in User. That info is redrawn
 * from cache on every resume, and is fetched from the server again when the screen was opened from
 * an alert and after returning from VerificationNewExplainActivity with result data. Two intent
 * extras, read in frameworkInitBaseData, choose the title and the alert refresh. MyGridAdapter and
 * SocialModel bind one image per grid cell, picking one of two images by a flag.
 */
package au.com.ixtenex.module.account;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.inpacket.base.UserInfo.LicenseStatus;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class VerificationActivity extends AbsBaseActivity implements OnClickListener {
    /**
     * Intent extra key; when true, the first onResume also fetches user info from the server.
     */
    public static String FROMALERTVERKEY = "VerificationActivity_fromAlertKey";
    @InjectView(id = R.id.uploadButton)
    private Button uploadButton;
    @InjectView(id = R.id.next_btn)
    private Button nextBtn;

    @InjectView(id = R.id.statusTv)
    private TextView statusTv;

    @InjectView(id = R.id.decline_reason_tv)
    private TextView declinedReasonTv;
    @InjectView(id = R.id.gridView)
    private GridView gridView;
    @InjectView(id = R.id.tv_personal_id)
    private TextView tv_personal_id;

    /**
     * Intent extra key; when true, the title bar shows the license-information title instead of
     * the verification title.
     */
    public static final String ISREGISTERSTEPKEY = "RegisterStepVehicleActivity_isRegister";

    private boolean isRegisterStep;

    /**
     * Cleared after the first resume, so later resumes only redraw from the cached user info.
     */
    private boolean isFromAlert = false;

    @Override
    public void installViews() {
        super.installViews();
        // The next button starts hidden, so its listener in registerEvents runs only if something
        // shows the button again.
        nextBtn.setVisibility(View.GONE);
        uploadButton.setTextColor(getResources().getColor(R.color.c1_main_color));
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        uploadButton.setOnClickListener(uploadButtonListener);

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Role 1 resets HomeActivity's default state and pops back to it; every other role
                // continues to MyAreasActivity with the register-step flag set. Both branches
                // close this screen.
                if (1 == User.getInstance().getUserInfo().getRole()) {
                    HomeActivity.resetDefaultState();
                    popToTargetActivity(HomeActivity.class);
                    finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("EditProfileActivity_IsRegisterStepKey", true);
                    jumpTo(MyAreasActivity.class, bundle);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The cached status is drawn at once, and then the server fetch redraws it when it
        // succeeds. Resetting the flag keeps this fetch to one time per launch.
        if (isFromAlert) {
            // 红点，调一次接口刷新状态
            updateUploadBtnState();
            updateUploadBtnWithPush();
            isFromAlert = false;
        } else {
            updateUploadBtnState();
        }
    }

    /**
     * 根据执照状态更新界面
     */
    private void updateUploadBtnState() {
        // With no cached user info the views keep whatever state they had before.
        if (User.getInstance().getUserInfo() != null) {
            LicenseStatus licenseStatus = User.getInstance().getUserInfo().getLicenseStatus();
            setLicenseStatusView(licenseStatus);
        }

    }

    public void updateUploadBtnWithPush(){
        // If the fetch fails, the callback returns early and the cached status stays on screen.
        User.getInstance().executeUpdateUserInfoCMD_2_1(mContext,false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isOK, UserInfo obj) {
                if(!isOK)return;
                updateUploadBtnState();
            }
        });
    }

    /**
     * Each listed status sets the visibility and text of the status label, the decline-reason
     * label and the upload button. The default branch changes nothing.
     */
    public void setLicenseStatusView(LicenseStatus status) {
        switch (status) {
            case Un_Upload:// 未上传
                statusTv.setVisibility(View.GONE);
                declinedReasonTv.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                break;
            case Upload_Approved_Waiting:// 待审批
                statusTv.setVisibility(View.VISIBLE);
                declinedReasonTv.setVisibility(View.GONE);
                statusTv.setText("Pending approval");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_pending_circle_bg));
                // INVISIBLE hides the button but keeps its space in the layout, unlike GONE.
                uploadButton.setVisibility(View.INVISIBLE);
                break;
            case Upload_Approved_Failed:// 失败
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("Declined");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_declined_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                // The reason label is shown only when the user info has a non-empty decline
                // reason. The Expired case repeats this same check.
                if(StringUtils.isNoneEmpty(User.getInstance().getUserInfo().getLicenseDeclinedReason())){
                    declinedReasonTv.setVisibility(View.VISIBLE);
                    declinedReasonTv.setText(User.getInstance().getUserInfo().getLicenseDeclinedReason());
                }else {
                    declinedReasonTv.setVisibility(View.GONE);
                }

                break;
            case Upload_Approved_Success:// 成功
                statusTv.setVisibility(View.VISIBLE);
                declinedReasonTv.setVisibility(View.GONE);
                statusTv.setText("Approved");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_pickup_flag));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shift_approved_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                // An approved license offers "Re-upload". The click listener then asks for
                // confirmation before moving on.
                uploadButton.setText("Re-upload");

                break;
            case Upload_Approved_Expired: // 过期
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("Expired");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_declined_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                if(StringUtils.isNoneEmpty(User.getInstance().getUserInfo().getLicenseDeclinedReason())){
                    declinedReasonTv.setVisibility(View.VISIBLE);
                    declinedReasonTv.setText(User.getInstance().getUserInfo().getLicenseDeclinedReason());
                }else {
                    declinedReasonTv.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
    }

    private OnClickListener uploadButtonListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            // Missing user info or any status other than approved, for example Expired, opens the
            // explain screen straight away. Only the approved status goes through the confirmation
            // dialog first.
            if (User.getInstance().getUserInfo() == null || LicenseStatus.Upload_Approved_Success != User.getInstance().getUserInfo().getLicenseStatus()) {

                Intent intent = new Intent(mContext, VerificationNewExplainActivity.class);
                startActivityForResult(intent, VerificationNewExplainActivity.VERIFICATIONEXPLAIN_REQUEST);
            } else {
                // The first button reopens the explain screen with the same request code. No
                // listener is passed for the second button.
                DialogUtils.createCommonDialog(mContext, getString(R.string.re_upload_photo), getString(R.string.sure_reupload), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, VerificationNewExplainActivity.class);
                        startActivityForResult(intent, VerificationNewExplainActivity.VERIFICATIONEXPLAIN_REQUEST);
                    }
                }, null).show();
            }

        }
    };

    /**
     * Required by the interface but empty, because each button is given its own listener in
     * registerEvents.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        this.mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.verification);
        // Depends on isRegisterStep having been read from the intent before this runs. Until then
        // it is false and the verification title is used.
        if (isRegisterStep) {
            this.mNaviBarView.setTitle(getString(R.string.license_information));
        } else {
            this.mNaviBarView.setTitle(getString(R.string.verification));
        }
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // Both extras default to false when the launching intent does not set them.
        isRegisterStep = getIntent().getBooleanExtra(ISREGISTERSTEPKEY, false);
        this.isFromAlert = getIntent().getBooleanExtra(FROMALERTVERKEY, false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d(DEBUG_TAG, "data=", data);
        // A server refresh happens only for the explain-screen request code and when a result
        // intent came back. A null data intent leaves the displayed status unchanged.
        if (VerificationNewExplainActivity.VERIFICATIONEXPLAIN_REQUEST == requestCode && null != data) {
            User.getInstance().executeUpdateUserInfoCMD_2_1(mContext,false, new Request.CallBack<UserInfo>() {
                @Override
                public void onCallBack(boolean isOK, UserInfo obj) {
                    if(!isOK)return;
                    updateUploadBtnState();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds each SocialModel to an ImageView cell.
     */
    class MyGridAdapter extends SCBaseAdapter<View, SocialModel> {

        private Context mContext;

        public MyGridAdapter(Context context, List<SocialModel> datas) {
            super(datas);
            mContext = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SocialModel model = this.getItem(position);
            if (convertView == null) {
                // Recycled views are cast to ImageView below, so every convertView must be one
                // created here.
                convertView = new ImageView(mContext);
            }
            // The tag holds the model bound to this cell.
            convertView.setTag(model);
            if (model.isOk) {
                ((ImageView) convertView).setImageResource(model.resId_ok);
            } else {
                ((ImageView) convertView).setImageResource(model.resId_error);
            }

            return convertView;

        }
    }


    /**
     * One grid item: isOk picks which of its two drawable resources is shown.
     */
    static class SocialModel {
        public int resId_ok;
        public int resId_error;
        public boolean isOk;
        public String type;

        public SocialModel(int ok, int error, boolean isOk, String type) {
            this.resId_ok = ok;
            this.resId_error = error;
            this.isOk = isOk;
            this.type = type;
        }
    }

}
