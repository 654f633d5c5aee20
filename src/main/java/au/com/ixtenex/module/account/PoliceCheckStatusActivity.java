/*
 * Shows the user's police check status from the cached UserInfo and starts PoliceCheckActivity to
 * upload or re-upload a certificate. installViews stores this instance in a static field so
 * PoliceCheckActivity can finish it after a submission, and onDestroy clears the field only while
 * it still points here. Each onResume redraws from the cached status; when opened with the
 * FROMALERTVERKEY extra, the first resume also fetches fresh user info from the server. Coming
 * back from PoliceCheckActivity with a result also refetches, and every finish sends a
 * register-push event with the value 1.
 */
package au.com.ixtenex.module.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusUtils;

public class PoliceCheckStatusActivity extends AbsBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * 从推送过来的一个标识
     */
    public static String FROMALERTVERKEY = "PoliceCheckStatusActivity_fromAlertKey";
    /**
     * Read from the intent in frameworkInitBaseData and reset after the first onResume, so only
     * that resume fetches from the server.
     */
    private boolean isFromAlert = false;

    /**
     * 警察检查证明的状态
     */
    @InjectView(id = R.id.policeCheckStatusTv)
    private TextView statusTv;

    /**
     * 拒绝的理由
     */
    @InjectView(id = R.id.policeCheck_decline_reason_tv)
    private TextView declinedReasonTv;

    /**
     * 上传按钮
     */
    @InjectView(id = R.id.policeCheckUploadButton)
    private Button uploadButton;

    @InjectView(id = R.id.police_check_tv_personal_id)
    private TextView tv_personal_id;

    /**
     * 下一步的按钮
     */
    @InjectView(id = R.id.policeCheck_next_btn)
    private Button nextBtn;

    /**
     * 当前实例，上传成功后由PoliceCheckActivity关闭
     */
    public static PoliceCheckStatusActivity policeCheckStatusActivity;

    @Override
    public void installViews() {
        super.installViews();
        nextBtn.setVisibility(View.GONE);

        int color = getResources().getColor(R.color.c1_main_color);
        uploadButton.setTextColor(color);

        // Published for PoliceCheckActivity, which finishes this screen after a successful
        // submission.
        policeCheckStatusActivity = this;
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.police_check);
        mNaviBarView.setTitle(getString(R.string.police_check));
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        isFromAlert = getIntent().getBooleanExtra(FROMALERTVERKEY, false);
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        uploadButton.setOnClickListener(uploadButtonListener);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Users with role 1 return to the home screen with its default state reset; all
                // other roles continue to MyAreasActivity with the register-step flag set. This
                // screen finishes in both cases.
                if (1 == User.getInstance().getUserInfo().getRole().intValue()) {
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



    /**
     * 上传按钮的监听
     */
    private View.OnClickListener uploadButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // An approved certificate needs a confirmation before re-upload; answering no closes
            // the dialog and opens nothing. In any other status the upload screen opens directly.
            if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getPoliceCheckStatus() == UserInfo.PoliceCheckStatus.Upload_Approved_Success) {
                DialogUtils.createCommonDialog(mContext, getString(R.string.reupload_police_check_cert), getString(R.string.reupload_police_check_cert_msg), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request code lets onActivityResult recognise the return from the
                        // upload screen.
                        startActivityForResult(new Intent(mContext, PoliceCheckActivity.class), PoliceCheckActivity.POLICE_CHECK_REQUEST);
                    }
                }, null).show();
            } else {
                startActivityForResult(new Intent(mContext, PoliceCheckActivity.class), PoliceCheckActivity.POLICE_CHECK_REQUEST);
            }
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        // From a notification, the cached state is drawn first and then redrawn once the server
        // refresh succeeds.
        if (isFromAlert) {
            updateUploadBtnState();
            updateUploadBtnWithPush();
            isFromAlert = false;
        } else {
            updateUploadBtnState();
        }
    }

    /**
     * 更新上传按钮的状态
     */
    private void updateUploadBtnState() {
        // Without cached user info the views keep their inflated state.
        if (User.getInstance().getUserInfo() != null) {
            UserInfo.PoliceCheckStatus policeCheckStatus = User.getInstance().getUserInfo().getPoliceCheckStatus();
            setPoliceCheckStatusView(policeCheckStatus);
        }
    }


    /**
     * 收到推送后重新获取用户信息并更新状态
     */
    public void updateUploadBtnWithPush() {
        // A failed refresh keeps the cached status already on screen.
        User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean success, UserInfo resultObj) {
                if (!success) {
                    return;
                }
                updateUploadBtnState();
            }
        });
    }

    /**
     * 根据状态更新界面
     *
     * @param status 警察检查证明的状态
     */
    public void setPoliceCheckStatusView(UserInfo.PoliceCheckStatus status) {
        // Maps each of the four statuses to the status label, its colour and background, the
        // upload button and the description text from rsaDesc. Pending makes the button INVISIBLE,
        // which keeps its layout space. Any other value changes nothing.
        switch (status) {
            case Un_Upload:
                statusTv.setVisibility(View.GONE);
                declinedReasonTv.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                tv_personal_id.setText(status.rsaDesc);
            break;
            case Upload_Approved_Waiting:
                statusTv.setVisibility(View.VISIBLE);
                declinedReasonTv.setVisibility(View.GONE);
                statusTv.setText("Pending approval");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_pending_circle_bg));
                uploadButton.setVisibility(View.INVISIBLE);
                tv_personal_id.setText(status.rsaDesc);
            break;
            case Upload_Approved_Failed:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("Declined");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_declined_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                tv_personal_id.setText(status.rsaDesc);
                // The decline reason row appears only when the cached user info holds a non-empty
                // reason.
                if (StringUtils.isNoneEmpty(User.getInstance().getUserInfo().getLicenseDeclinedReason())) {
                    declinedReasonTv.setVisibility(View.VISIBLE);
                    declinedReasonTv.setText(User.getInstance().getUserInfo().getLicenseDeclinedReason());
                }  else {
                    declinedReasonTv.setVisibility(View.GONE);
                }
                break;
            case Upload_Approved_Success:
                statusTv.setVisibility(View.VISIBLE);
                declinedReasonTv.setVisibility(View.GONE);
                statusTv.setText("Approved");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_pickup_flag));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shift_approved_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Re-upload");
                tv_personal_id.setText(status.rsaDesc);
            break;
            default:
        }
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d(DEBUG_TAG, "data=", data);
        // Only returns from the upload screen that carry an Intent trigger a server refresh; a
        // null data Intent leaves the cached state alone.
        if (PoliceCheckActivity.POLICE_CHECK_REQUEST == requestCode) {
            if (data == null) {
                return;
            }
            User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, new Request.CallBack<UserInfo>() {
                @Override
                public void onCallBack(boolean success, UserInfo resultObj) {
                    if (!success) {
                        return;
                    }
                    updateUploadBtnState();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBus.getInstance().unSubscribe(this);
        // Cleared only if it still refers to this instance, so a newer status screen that has
        // already taken the field keeps its reference.
        if (policeCheckStatusActivity == this) {
            policeCheckStatusActivity = null;
        }
    }



    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish on every finish, including when PoliceCheckActivity closes this
        // screen.
        RxBusUtils.sendRegisterPush(1);
    }


}
