/*
 * Shows a job screen that offers no job actions. A group job with a status above 0 gets a layout
 * whose button returns to the My Jobs screen. Any other job uses the inherited view, whose empty
 * view onActivityCreated fills from the status: 1 to 4 mean already assigned, 5 means cancelled,
 * and any other value shows a login prompt that opens LoginActivity. onCreateView and
 * onActivityCreated test the same group condition, so the two tests must change together.
 */
package au.com.ixtenex.module.jobs.state;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.mvc.controller.manager.SCExitAppManager;

/**
 * 没有数据的Fragment
 */
public class OtherFragment extends StateBaseFragment {

    private Button goToMyJobBtn;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A missing job detail falls through to the inherited view.
        if(mJobDetail != null && mJobDetail.isGroup() && mJobDetail.getStatus() > 0){
            ViewGroup mRootView = (ViewGroup) inflater.inflate(R.layout.view_group_job, container, false);

            goToMyJobBtn = ViewUtils.getView(mRootView, R.id.goto_myjob_btn);
            goToMyJobBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Resets the stored menu index to 0 and the home screen's My Jobs state before
                    // going back to HomeActivity through the task of the app's current activity.
                    // The preference write is skipped when SharePrefUtils.get() returns null.
                    if(SharePrefUtils.get() != null){
                        SharePrefUtils.get().setInt("kMyJobShiftMenuIndex",0);
                    }

                    HomeActivity.resetMyJobDefaultState();
                    SCExitAppManager.backTargetActivityFromTask(PPostApp.getApp().mCurrentActivity, HomeActivity.class);
                }
            });
            return mRootView;

        }else {
            return super.onCreateView(inflater, container, savedInstanceState);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without a job detail, the inherited view is left as it was built.
        if(mJobDetail == null){
            return;
        }

        // The group layout returned by onCreateView does not contain the inherited empty view, so
        // the status handling below must not run for group jobs.
        if(mJobDetail != null && mJobDetail.isGroup() && mJobDetail.getStatus() > 0){
            return;
        }

        // Statuses 1 to 4 also call showAssignedDialog after setting the message. Status 0,
        // negative values and values above 5 go to the login prompt; for example, status 0 shows
        // "Please login to view this area."
        switch (mJobDetail.getStatus()) {
            case 1:
            case 2:
            case 3:
            case 4:
                mEmptyView.setEmptyTip("This job has been assigned. Better luck next time.");

                showAssignedDialog();

                break;
            case 5:
                mEmptyView.setEmptyTip(getString(R.string.job_cancelled));

                break;
            default:
                unLoginView();
                break;
        }
    }

    void unLoginView(){
        String string = "Please login to view this area.";

        // Offsets 7 and 12 cover characters 7 through 11 of the message, which spell "login".
        // Changing the message means the offsets must move with it.
        SpannableString spannableString = Utils.getUnderLineSpanable(string, 7, 12);

        mEmptyView.getLabel().setText(spannableString);
        // Focusable and given a click listener, so a tap anywhere on the empty view opens the
        // login screen.
        mEmptyView.setFocusable(true);
        mEmptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets JobDetailNewActivity's static needRefreshData flag before opening login,
                // and passes LoginActivityIsBackToLastPageKey as true in the extras.
                JobDetailNewActivity.needRefreshData = true;
                Bundle sBundle = new Bundle();
                sBundle.putBoolean(LoginActivity.LoginActivityIsBackToLastPageKey, true);
                jumpTo(LoginActivity.class, sBundle);
            }
        });
    }

    public void showCancelledDialog(){
        // The message needs both mJobDetail and its sender to be set. Touching outside the dialog
        // does not dismiss it, and its only button finishes the hosting activity.
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, getString(R.string.job_cancelled), mJobDetail.getSender().getFullName() + " has cancelled this job", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                getActivity().finish();
            }
        });
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.setConfirmButton(Utils.getString(R.string.ok));
        commonDialog.show();
    }

    public void showAssignedDialog(){
    }
}
