/*
 * Shows the user's responsible-service-of-alcohol certificate status and opens the upload screen
 * from it. Each onResume draws the status cached in the User singleton. When the activity was
 * started with the alert extra, that first resume also asks the server for fresh user info and
 * redraws once it arrives. A return from the upload screen with result data triggers the same
 * refresh. Every finish posts a register-push event through RxBusUtils.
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

public class ResponsibleServiceOfAlcoholStatusActivity extends AbsBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Intent extra key read in frameworkInitBaseData; a true value makes the next onResume also
     * fetch fresh user info from the server.
     */
    public static String FROMALERTVERKEY = "ResponsibleServiceOfAlcoholStatusActivity_fromAlertKey";

    @InjectView(id = R.id.rsaUploadButton)
    private Button uploadButton;
    @InjectView(id = R.id.rsaStatusTv)
    private TextView statusTv;

    @InjectView(id = R.id.rsa_tv_personal_id)
    private TextView tv_personal_id;


    @InjectView(id = R.id.rsa_next_btn)
    private Button nextBtn;
    @InjectView(id = R.id.rsa_decline_reason_tv)
    private TextView declinedReasonTv;
    /**
     * Set from the intent extra and cleared by the first onResume that uses it, so later resumes
     * only redraw from cached data.
     */
    private boolean isFromAlert = false;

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
            public void onClick(View view) {
                // Role value 1 goes back to HomeActivity after its default state is reset; any
                // other role continues registration at MyAreasActivity with the register-step flag
                // set to true.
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

    @Override
    protected void onResume() {
        super.onResume();
        // The cached status is drawn first so the screen is filled while the server request runs.
        // The flag is then cleared so that coming back from another screen does not fetch again.
        if (isFromAlert) {
            updateUploadBtnState();
            updateUploadBtnWithPush();
            isFromAlert = false;
        } else {
            updateUploadBtnState();
        }
    }

    private void updateUploadBtnState() {
        // With no user info cached the views keep their layout state, because setRsaStatusView
        // would read the status from it.
        if (User.getInstance().getUserInfo() != null) {
            setRsaStatusView(User.getInstance().getUserInfo().getRsaStatus());
        }
    }

    public void updateUploadBtnWithPush() {
        // On failure the screen keeps the cached status. On success it redraws from the User
        // singleton, not from the callback's data argument.
        User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isSuccess, UserInfo data) {
                if (!isSuccess) {
                    return;
                }
                updateUploadBtnState();
            }
        });
    }

    /**
     * Sets the badge text, colour and background, the upload button's visibility and label, and
     * the description for each listed status. A status not listed leaves the views as they were.
     * rsaStatus must be non-null, since switching on a null enum throws NullPointerException.
     */
    public void setRsaStatusView(UserInfo.RsaStatus rsaStatus) {
        switch (rsaStatus) {
            case Un_Upload:
                statusTv.setVisibility(View.GONE);
                declinedReasonTv.setVisibility(View.GONE);
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                tv_personal_id.setText(rsaStatus.rsaDesc);
                break;
            case Upload_Approved_Waiting:
                statusTv.setVisibility(View.VISIBLE);
                declinedReasonTv.setVisibility(View.GONE);
                statusTv.setText("Pending approval");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_pending_circle_bg));
                // INVISIBLE rather than GONE keeps the button's space, so the layout does not
                // shift while the certificate is pending.
                uploadButton.setVisibility(View.INVISIBLE);
                tv_personal_id.setText(rsaStatus.rsaDesc);
                break;
            case Upload_Approved_Failed:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("Declined");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_declined_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                tv_personal_id.setText(rsaStatus.rsaDesc);
                // Declined and Expired show the licence declined reason only when it is non-empty.
                // Otherwise the view is hidden, so a reason from an earlier render does not
                // linger.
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
                // An approved certificate keeps the button but labels it Re-upload; the click
                // listener asks for confirmation in that state.
                uploadButton.setText("Re-upload");
                tv_personal_id.setText(rsaStatus.rsaDesc);
                break;
            case Upload_Approved_Expired:
                statusTv.setVisibility(View.VISIBLE);
                statusTv.setText("Expired");
                statusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.verification_declined_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
                tv_personal_id.setText(rsaStatus.rsaDesc);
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
        public void onClick(View view) {
            // Only an approved status asks first. The "no" button has a null listener, so it just
            // closes the dialog. Both paths use RSA_REQUEST, so onActivityResult refreshes the
            // status afterwards.
            if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getRsaStatus() == UserInfo.RsaStatus.Upload_Approved_Success) {
                DialogUtils.createCommonDialog(mContext,
                        getString(R.string.reupload_rsa_cert),
                        getString(R.string.reupload_rsa_cert_msg),
                        getString(R.string.yes),
                        getString(R.string.no),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                startActivityForResult(new Intent(mContext, ResponsibleServiceOfAlcoholActivity.class), ResponsibleServiceOfAlcoholActivity.RSA_REQUEST);
                            }
                        }, null).show();
            } else {
                startActivityForResult(new Intent(mContext, ResponsibleServiceOfAlcoholActivity.class), ResponsibleServiceOfAlcoholActivity.RSA_REQUEST);
            }
        }
    };

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.responsible_service_of_alcohol);
        mNaviBarView.setTitle(getString(R.string.responsible_service_of_alcohol));
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        // A missing extra defaults to false.
        isFromAlert = getIntent().getBooleanExtra(FROMALERTVERKEY, false);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent i) {
        L.d(DEBUG_TAG, "data=", i);
        //从rsa上传界面返回
        if (ResponsibleServiceOfAlcoholActivity.RSA_REQUEST == requestCode && null != i) {
            User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, new Request.CallBack<UserInfo>() {
                @Override
                public void onCallBack(boolean isSuccess, UserInfo data) {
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
        // Drops this activity's RxBus subscriptions so events are not delivered after destruction.
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Runs on every finish, including both next-button paths, after the framework finish
        // completes.
        RxBusUtils.sendRegisterPush(1);
    }
}
