/*
 * Shows a user's registration progress, either as a list of induction steps or as a refresher-quiz
 * panel when the cached user info carries an account-refresh record. onCreateView inflates the
 * layout, and initViews wires the widgets to an adapter over an initially empty list. Each
 * onResume refetches the user info. The callback then either reports the user as ready to see
 * jobs, or copies the server's steps into that same list and lets setData give each step its icons
 * and a display state. Taps on a row come back through the adapter's flag callback, which opens
 * the screen for that step code.
 */
package au.com.ixtenex.module.register;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.RegisterStepsNewAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.RegisterInductionProgress;
import au.com.ixtenex.model.inpacket.base.RegisterInductionStepProgress;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.EditProfileActivity;
import au.com.ixtenex.module.account.GoGetLinkActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.user.User;

import java.util.ArrayList;
import java.util.List;

public class RegisterStepsNewFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    private ListView listView;
    private TextView textClose;
    private TextView registerTitle;
    /**
     * This is the single list instance handed to the adapter; getData refills it in place and
     * setData changes its items before notifying the adapter.
     */
    private List<RegisterInductionStepProgress> progresses;
    private RegisterStepsNewAdapter registerStepsNewAdapter;
    private LinearLayout quizContentView;
    private TextView quizAttemptTimesTv;
    private Button startQuizBtn;
    private LinearLayout notGopeoplePendingApprovalView;

    /**
     * Set to the number of steps in the last response.
     */
    private int totalStep;
    /**
     * setData sets each of these flags to true while its step is incomplete, and later steps read
     * them to learn whether an earlier step is still open. As fields, they keep their values
     * between refreshes and change only when their step appears in the list.
     */
    private boolean quizCurrentStep;
    private boolean preCurrentStep;
    private boolean abnCurrentStep;
    private boolean licenseCurrentStep;
    private boolean trainingCallCurrentStep;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment attaches the returned view itself; passing
        // the container still lets the root's layout params resolve.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.fragment_register_steps_new, container, false);
        initViews(inflater, root);
        return root;
    }

    private void initViews(LayoutInflater inflater, ViewGroup root) {
        textClose = (TextView) root.findViewById(R.id.textClose);
        registerTitle = (TextView) root.findViewById(R.id.registerTitle);
        listView = (ListView) root.findViewById(R.id.listview);
        quizContentView = (LinearLayout) root.findViewById(R.id.quiz_content_view);
        quizAttemptTimesTv = (TextView) root.findViewById(R.id.quiz_attempt_times_tv);
        startQuizBtn = (Button) root.findViewById(R.id.common_btn);
        notGopeoplePendingApprovalView = (LinearLayout) root.findViewById(R.id.notgopeople_pending_approval_view);
        // The list is created before the adapter so both share the same reference that getData
        // later refills.
        progresses = new ArrayList<>();
        registerStepsNewAdapter = new RegisterStepsNewAdapter(mContext, progresses);
        listView.setAdapter(registerStepsNewAdapter);
        startQuizBtn.setText(mContext.getString(R.string.start_quiz));
        // The choice between the quiz panel and the step list is made only here, from the cached
        // user info; later refreshes in getData never change these visibilities, so the panel
        // shown stays until the view is recreated.
        if (User.getInstance().getUserInfo()!=null && User.getInstance().getUserInfo().getAccountRefresh() != null) {
            notGopeoplePendingApprovalView.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            quizContentView.setVisibility(View.VISIBLE);
            // The remaining quiz count from the account-refresh record is substituted into the
            // format string.
            quizAttemptTimesTv.setText(String.format(getString(R.string.you_attempt_the_times),User.getInstance().getUserInfo().getAccountRefresh().getRemainingQuiz()));
        } else {
            notGopeoplePendingApprovalView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            quizContentView.setVisibility(View.GONE);
        }

        //des：click listener
        initClickListener();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetching on every resume lets steps finished in the screens opened from here show as
        // done on return.
        updateStepsProgress();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    public void initClickListener() {

        textClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The account-refresh record and the title travel to the web view screen as extras
                // under these string keys, which the receiving screen must read with the same
                // keys.
                bundle.putSerializable("accountRefreshItemKey", User.getInstance().getUserInfo().getAccountRefresh());
                bundle.putSerializable("RegisterStepWebViewActivity_titleKey", getString(R.string.refresher_quiz));
                jumpTo(RegisterStepWebViewActivity.class, bundle);
            }
        });

        // The adapter passes the tapped row's step code as flag, and the position is ignored. Only
        // the codes listed below open a screen; any other code does nothing.
        registerStepsNewAdapter.setOnCLickListenerFlag(new RegisterStepsNewAdapter.OnClickListenerFlag() {
            @Override
            public void onClick(int flag, int position) {
                switch (flag) {
                    case RegisterStepsNewFlag.personalFlag:
                        // The personal-information step reuses the profile editor in registration
                        // mode.
                        jumpToEditProfile(true);
                        break;
                    case RegisterStepsNewFlag.abnFlag:
                        jumpTo(RegisterStepAbnActivity.class);
                        break;
                    case RegisterStepsNewFlag.licenceFlag:
                        Bundle bundle = new Bundle();
                        // The licence step opens the verification screen with this boolean marking
                        // it as part of registration.
                        bundle.putBoolean("RegisterStepVehicleActivity_isRegister", true);
                        jumpTo(VerificationActivity.class, bundle);
                        break;
                    case RegisterStepsNewFlag.vehicleInfomationFlag:
                        jumpTo(VehicleInformationListActivity.class);
                        break;
                    case RegisterStepsNewFlag.trainingCallFlag:
                        jumpTo(RegisterTrainCallActivity.class);
                        break;
                    case RegisterStepsNewFlag.completeQuizFlag:
                        jumpTo(RegisterStepWebQuizActivity.class);
                        break;
                    case RegisterStepsNewFlag.goGetLinkedFlag:
                        jumpTo(GoGetLinkActivity.class);
                        break;
                    case RegisterStepsNewFlag.uploadVideoFlag:
                        jumpTo(RegisterVideoActivity.class);
                        break;
                    default:
                        break;
                }
            }
        });
    }


    /**
     * des: online load data
     */
    private void updateStepsProgress() {
        // Only a successful fetch is handled; on failure the list keeps whatever it showed before.
        User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, true, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean ifSuccess, UserInfo result) {
                if (ifSuccess) {
                    // The fresh info is stored before getData runs, because getData's guard and
                    // later taps read it back from User.
                    User.getInstance().setUserInfo(result);
                    getData(result);
                }
            }
        });
    }

    /**
     * Sends the cached user info to the profile editor; with isRegister false only the account
     * info is passed, without the registration flag.
     */
    void jumpToEditProfile(boolean isRegister) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EditProfileActivity_ACCOUNT_INFO_KEY", User.getInstance().getUserInfo());
        if (isRegister) {
            bundle.putBoolean("EditProfileActivity_IsRegisterStepKey", true);
        }
        jumpTo(EditProfileActivity.class, bundle);
    }

    /**
     * started working success status
     */
    private void startedWorkingSuccess() {
        // Shows a congratulation tip in whatever activity hosts the fragment.
        mContext.showTip(getString(R.string.congratulation), getString(R.string.ready_working_success_msg));
        if (getActivity() instanceof HomeActivity) {
            ((HomeActivity) getActivity()).updateFragmentState(2);
        }
    }

    /**
     * deal with data and startedWorkingSuccess/setData;handle logic
     */
    private void getData(UserInfo userInfo) {

        // Nothing is drawn until some user info has been cached.
        if (User.getInstance().getUserInfo() == null) {
            return;
        }

        if (userInfo.isAllowToSeeJobs()) {
            // Any host shows the tip; only HomeActivity then switches to its Browse tab.
            startedWorkingSuccess();
        } else {
            RegisterInductionProgress registerInductionProgress = userInfo.getInductionProgress();
            // A response without induction progress or without a step list leaves the previous
            // rows on screen.
            if (registerInductionProgress == null) {
                return;
            }

            if (registerInductionProgress.getProgress() == null) {
                return;
            }

            registerTitle.setText("" + registerInductionProgress.getText());
            totalStep = registerInductionProgress.getProgress().size();
            if (progresses != null) {
                if (progresses.size() != 0) {
                    // Clearing and refilling in place, rather than assigning a new list, keeps the
                    // adapter pointed at the list it renders, so notifyDataSetChanged sees the new
                    // rows.
                    progresses.clear();
                }
            }
            progresses.addAll(registerInductionProgress.getProgress());
            setData();

        }
    }

    /**
     * set data
     */
    private void setData() {

        //deal with data;handle logic
        for (int i = 0; i < progresses.size(); i++) {
            // Steps are matched by step code and rely on arriving in the order personal, ABN,
            // licence, quiz, training call, since each step reads flags set by earlier iterations.
            // For example, with personal done and ABN and licence open: personal gets finishFlag
            // and preCurrentStep becomes false, ABN gets checkedFlag and abnCurrentStep becomes
            // true, and licence gets unCheckedFlag. The first open step is marked checked and
            // later open ones unchecked.
            if (RegisterStepsNewFlag.personalFlag == (progresses.get(i).getStep())) {
                progresses.get(i).setImageview(R.drawable.step_one_icon);
                progresses.get(i).setCheckImageView(R.drawable.step_one_icon_check);
                progresses.get(i).setFinishImageView(R.drawable.step_finish_icon);

                if (progresses.get(i).isCompleted()) {
                    progresses.get(i).setIsFlag(RegisterStepsNewFlag.finishFlag);
                    preCurrentStep = false;
                } else {
                    progresses.get(i).setIsFlag(RegisterStepsNewFlag.checkedFlag);
                    // The personal step depends on no earlier step, so when incomplete it is
                    // always the checked one.
                    preCurrentStep = true;
                }

            } else if (RegisterStepsNewFlag.abnFlag == (progresses.get(i).getStep())) {
                progresses.get(i).setImageview(R.drawable.step_two_icon);
                progresses.get(i).setCheckImageView(R.drawable.step_two_icon_check);
                progresses.get(i).setFinishImageView(R.drawable.step_finish_icon);
                if (progresses.get(i).isCompleted()) {
                    progresses.get(i).setIsFlag(RegisterStepsNewFlag.finishFlag);
                    abnCurrentStep = false;
                } else {
                    // ABN is shown unchecked while the personal step is still open.
                    if (preCurrentStep) {
                        progresses.get(i).setIsFlag(RegisterStepsNewFlag.unCheckedFlag);
                    } else {
                        progresses.get(i).setIsFlag(RegisterStepsNewFlag.checkedFlag);
                    }
                    abnCurrentStep = true;
                }

            } else if (RegisterStepsNewFlag.licenceFlag == (progresses.get(i).getStep())) {
                progresses.get(i).setImageview(R.drawable.step_three_icon);
                progresses.get(i).setCheckImageView(R.drawable.step_three_icon_check);
                progresses.get(i).setFinishImageView(R.drawable.step_finish_icon);
                if (progresses.get(i).isCompleted()) {
                    progresses.get(i).setIsFlag(RegisterStepsNewFlag.finishFlag);
                    licenseCurrentStep = false;
                } else {
                    // Licence is shown unchecked if either personal or ABN is still open.
                    if (preCurrentStep || abnCurrentStep) {
                        progresses.get(i).setIsFlag(RegisterStepsNewFlag.unCheckedFlag);
                    } else {
                        progresses.get(i).setIsFlag(RegisterStepsNewFlag.checkedFlag);
                    }
                    licenseCurrentStep = true;
                }
            } else if (RegisterStepsNewFlag.completeQuizFlag == (progresses.get(i).getStep())) {
                progresses.get(i).setImageview(R.drawable.step_four_icon);
                progresses.get(i).setCheckImageView(R.drawable.step_four_icon_check);
                progresses.get(i).setFinishImageView(R.drawable.step_finish_icon);
                if (progresses.get(i).isCompleted()) {
                    progresses.get(i).setIsFlag(RegisterStepsNewFlag.finishFlag);
                    quizCurrentStep = false;

                } else {
                    // Quiz is shown unchecked if any of the three earlier steps is still open.
                    if (preCurrentStep || abnCurrentStep || licenseCurrentStep) {
                        progresses.get(i).setIsFlag(RegisterStepsNewFlag.unCheckedFlag);
                    } else {
                        progresses.get(i).setIsFlag(RegisterStepsNewFlag.checkedFlag);
                    }
                    quizCurrentStep = true;
                }
            } else if (RegisterStepsNewFlag.trainingCallFlag == progresses.get(i).getStep()) {
                progresses.get(i).setImageview(R.drawable.step_five_icon);
                progresses.get(i).setCheckImageView(R.drawable.step_five_icon_check);
                progresses.get(i).setFinishImageView(R.drawable.step_finish_icon);
                if (progresses.get(i).isCompleted()) {
                    progresses.get(i).setIsFlag(RegisterStepsNewFlag.finishFlag);
                    trainingCallCurrentStep = false;

                } else {
                    // The training call is shown unchecked if any of the four earlier steps is
                    // still open.
                    if (preCurrentStep || abnCurrentStep || licenseCurrentStep || quizCurrentStep) {
                        progresses.get(i).setIsFlag(RegisterStepsNewFlag.unCheckedFlag);
                    } else {
                        progresses.get(i).setIsFlag(RegisterStepsNewFlag.checkedFlag);
                    }
                    trainingCallCurrentStep = true;
                }
            }

            //des：set icon id flag
            if ("personalInformation".contentEquals(progresses.get(i).getName())) {
                progresses.get(i).setId(RegisterStepsNewFlag.personalFlag);
            } else if ("abn".contentEquals(progresses.get(i).getName())) {
                progresses.get(i).setId(RegisterStepsNewFlag.abnFlag);
            } else if ("license".contentEquals(progresses.get(i).getName())) {
                progresses.get(i).setId(RegisterStepsNewFlag.licenceFlag);
            } else if ("quiz".contentEquals(progresses.get(i).getName())) {
                progresses.get(i).setId(RegisterStepsNewFlag.completeQuizFlag);
            } else if ("vehicle".contentEquals(progresses.get(i).getName())) {
                progresses.get(i).setId(RegisterStepsNewFlag.vehicleInfomationFlag);
            }
        }

        // One notification after the loop redraws every row with its updated icons and state.
        registerStepsNewAdapter.notifyDataSetChanged();
    }

    /**
     * flag
     */
    public @interface RegisterStepsNewFlag {
        /**
         * Step codes 1 to 8 identify rows and the adapter's click flags, while 9 to 11 are display
         * states. All values are distinct, so the click switch never confuses a state with a step.
         */
        int checkedFlag = 0x00a;
        int finishFlag = 0x00b;
        int unCheckedFlag = 0x009;
        int personalFlag = 0x001;
        int abnFlag = 0x002;
        int licenceFlag = 0x003;
        int completeQuizFlag = 0x004;
        int trainingCallFlag = 0x005;
        int goGetLinkedFlag = 0x006;
        int uploadVideoFlag = 0x007;
        int vehicleInfomationFlag = 0x008;
    }
}
