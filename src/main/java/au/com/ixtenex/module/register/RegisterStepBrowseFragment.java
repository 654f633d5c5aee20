/*
 * Shows the browse step of registration inside HomeActivity: onCreateView inflates the layout and
 * initViews binds the title and the next button. Tapping next builds a RegisterCheckUtils with 1
 * and a callback. Only a successful check shows a congratulation tip and moves HomeActivity to
 * fragment state 2.
 */
package au.com.ixtenex.module.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.registerCheck.RegisterCheckUtils;

public class RegisterStepBrowseFragment extends BaseFragment  {

    private TextView registerBrowseTitle;
    private Button registerBrowseNextBtn;
    /**
     * Holds the checker created on the latest tap; each tap replaces it.
     */
    private RegisterCheckUtils registerCheckUtils;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_register_steps_browse, container, false);
        initViews(inflater, view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initViews(LayoutInflater inflater, ViewGroup rootView){
        registerBrowseTitle = (TextView) rootView.findViewById(R.id.registerBrowseTitle);
        registerBrowseNextBtn = (Button) rootView.findViewById(R.id.registerBrowseNextBtn);

        registerBrowseNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Building the checker is all the tap does here. The outcome arrives later through
                // registerCheckCallback, and a failed check changes nothing in this fragment.
                registerCheckUtils = new RegisterCheckUtils(getActivity(), 1, new RegisterCheckUtils.RegisterCheckCallback() {
                    @Override
                    public void registerCheckCallback(boolean isSuccess) {
                        if (isSuccess) {
                            startedWorkingSuccess();
                        }
                    }
                });
            }
        });
    }

    private void updateStepsProgress() {
        User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean isSuccess, UserInfo result) {
                if (isSuccess && result != null) {
                    result.getInductionProgress();
                }
            }
        });
    }
    
    /**
     * Casts the host to HomeActivity, so this fragment must be attached to that activity or a
     * ClassCastException follows.
     */
    private void startedWorkingSuccess() {
        ((HomeActivity)getActivity()).showTip(getString(R.string.congratulation), getString(R.string.ready_working_success_msg));
        ((HomeActivity)getActivity()).updateFragmentState(2);
    }

}
