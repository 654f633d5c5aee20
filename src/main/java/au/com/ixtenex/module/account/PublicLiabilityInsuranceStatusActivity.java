/*
 * Shows the user's public liability insurance status from the cached user info and opens the
 * upload screen on request. onResume redraws from User.getInstance().getUserInfo(). When the
 * screen is launched with FROMALERTVERKEY, it also reloads the user info from the server and
 * redraws again. The upload button starts PublicLiabilityInsuranceActivity for a result, asking
 * for confirmation first when the status is approved. A returned result with data triggers another
 * reload and redraw, and finish sends a register-step event through RxBusUtils.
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

public class PublicLiabilityInsuranceStatusActivity extends AbsBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    @InjectView(id = R.id.liabilityStatusTv)
    private TextView statusTv;
    @InjectView(id = R.id.liabilityUploadButton)
    private Button uploadButton;
    @InjectView(id = R.id.liability_next_btn)
    private Button nextBtn;

    @InjectView(id = R.id.liability_decline_reason_tv)
    private TextView declinedReasonTv;
    @InjectView(id = R.id.liability_tv_personal_id)
    private TextView tv_personal_id;



    /**
     * Set from the intent extra and cleared at the end of onResume, so only the first resume after
     * launch asks the server for fresh user info.
     */
    private boolean isFromAlert =false;

    public static String FROMALERTVERKEY = "PublicLiabilityInsuranceStatusActivity_fromAlertKey";

    @Override
    public void installViews() {
        super.installViews();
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
                // Role 1 returns to HomeActivity after resetting its default state; any other role
                // continues to MyAreasActivity, marked as a registration step. The role is
                // unboxed, so user info and role must be present.
                if (1 == User.getInstance().getUserInfo().getRole().intValue()) {
                    HomeActivity.resetDefaultState();
                    popToTargetActivity(HomeActivity.class);
                    finish();
                } else {
                    Bundle intentPs = new Bundle();
                    intentPs.putBoolean("EditProfileActivity_IsRegisterStepKey", true);
                    jumpTo(MyAreasActivity.class, intentPs);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both branches first draw from the cached user info so the screen fills at once; coming
        // from an alert, a server refresh follows and draws again.
        if (isFromAlert) {
            updateUploadBtnState();
            updateUploadBtnWithPush();
        }else {
            updateUploadBtnState();
        }
        isFromAlert =false;
    }

    private void updateUploadBtnState() {
        // Without cached user info, the views keep their layout defaults.
        if (User.getInstance().getUserInfo() != null) {
            setLiabilityStatusView(User.getInstance().getUserInfo().getLiabilityStatus());
        }

    }


    /**
     * Reloads the user info from the server, then refreshes the status view.
     */
    public void updateUploadBtnWithPush() {
        User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isSuccess, UserInfo userInfo) {
                // On failure, the view keeps what the cached info showed.
                if (!isSuccess) {
                    return;
                }
                updateUploadBtnState();
            }
        });

    }

    public void setLiabilityStatusView(UserInfo.LiabilityStatus liabilityStatus) {
        // Each status sets the badge text, colour and background, the upload button label and
        // visibility, and the description from the enum's liabilityDesc; a null status throws
        // NullPointerException at this switch.
        switch (liabilityStatus) {
            case Un_Upload:
                statusTv.setVisibility(View.GONE);
                declinedReasonTv.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                tv_personal_id.setText(liabilityStatus.liabilityDesc);
                break;
            case Upload_Approved_Waiting:
                statusTv.setVisibility(View.VISIBLE);
                declinedReasonTv.setVisibility(View.GONE);
                statusTv.setText("Pending approval");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_pending_circle_bg));
                // INVISIBLE rather than GONE keeps the button's space in the layout while review
                // is pending.
                uploadButton.setVisibility(View.INVISIBLE);
                tv_personal_id.setText(liabilityStatus.liabilityDesc);
                break;
            case Upload_Approved_Failed:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("Declined");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_declined_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                tv_personal_id.setText(liabilityStatus.liabilityDesc);
                // The declined and expired states share the red badge and show the server's
                // decline reason only when it has text.
                if (StringUtils.isNoneEmpty(User.getInstance().getUserInfo().getLicenseDeclinedReason())) {
                    declinedReasonTv.setVisibility(View.VISIBLE);
                    declinedReasonTv.setText(User.getInstance().getUserInfo().getLicenseDeclinedReason());

                } else {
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
                // An approved record offers a re-upload, which the click listener guards with a
                // confirmation dialog.
                uploadButton.setText("Re-upload");
                tv_personal_id.setText(liabilityStatus.liabilityDesc);

                break;
            case Upload_Approved_Expired:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("Expired");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_declined_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                tv_personal_id.setText(liabilityStatus.liabilityDesc);
                if (StringUtils.isNoneEmpty(User.getInstance().getUserInfo().getLicenseDeclinedReason())) {
                    declinedReasonTv.setVisibility(View.VISIBLE);
                    declinedReasonTv.setText(User.getInstance().getUserInfo().getLicenseDeclinedReason());

                } else {
                    declinedReasonTv.setVisibility(View.GONE);
                }
                break;
        }
    }

    private View.OnClickListener uploadButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A yes/no confirmation comes first when the liability status is approved; only "yes" opens
            // the upload screen. In every other case the upload screen opens directly.
            if (User.getInstance().getUserInfo() !=null && User.getInstance().getUserInfo().getLiabilityStatus() == UserInfo.LiabilityStatus.Upload_Approved_Success){
                DialogUtils.createCommonDialog(mContext, getString(R.string.reupload_liability_cert),
                        getString(R.string.reupload_liability_cert_msg),getString(R.string.yes), getString(R.string.no),new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // LIABILITY_REQUEST lets onActivityResult recognise the return from the
                        // upload screen.
                        PublicLiabilityInsuranceStatusActivity.this.startActivityForResult(new Intent(PublicLiabilityInsuranceStatusActivity.this.mContext,PublicLiabilityInsuranceActivity.class),PublicLiabilityInsuranceActivity.LIABILITY_REQUEST);
                    }
                },null).show();
            }else {
                PublicLiabilityInsuranceStatusActivity.this.startActivityForResult(new Intent(PublicLiabilityInsuranceStatusActivity.this.mContext,PublicLiabilityInsuranceActivity.class),PublicLiabilityInsuranceActivity.LIABILITY_REQUEST);
            }

        }
    };

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.public_liability_insurance);
        mNaviBarView.setTitle(getString(R.string.public_liability_insurance));

    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // Read before onResume, which uses the flag once and then clears it.
        isFromAlert = getIntent().getBooleanExtra(FROMALERTVERKEY,false);
    }

    /**
     * Left empty: each button gets its own listener in registerEvents.
     */
    @Override
    public void onClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        L.d(DEBUG_TAG, "data=", data);
        // If result from PublicLiabilityInsuranceActivity, update UI
        if (PublicLiabilityInsuranceActivity.LIABILITY_REQUEST == requestCode && data != null) {
            // Data must be non-null for this to run; the refreshed user info carries the new
            // status that updateUploadBtnState then draws.
            User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, new Request.CallBack<UserInfo>() {
                @Override
                public void onCallBack(boolean isSuccess, UserInfo userInfo) {
                    if (!isSuccess) {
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
    }

    @Override
    public void finish() {
        // Runs on every call to finish, including the one from the next button, so the
        // registration flow is notified however this screen closes.
        super.finish();
        // send register step push
        RxBusUtils.sendRegisterPush(1);
    }
}
