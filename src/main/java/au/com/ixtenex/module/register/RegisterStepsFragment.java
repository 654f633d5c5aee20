/*
 * Shows either the registration steps list or, when the cached user info carries an account
 * refresh, a refresher quiz panel. That panel shows the remaining attempts, a knowledge base link
 * and a start button. initViews decides which panel is visible, and createData decides again
 * whenever updateStepsProgress succeeds after the fragment becomes visible. Tapping a step row
 * opens the screen for that step's index, while the start button launches
 * RegisterStepWebViewActivity with the account refresh and a title. The pending-approval panel is
 * made visible only by setNotGoPeoplePending.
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
import au.com.ixtenex.adapter.RegisterStepAdapter;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.view.StepItemViewEntity;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.EditProfileActivity;
import au.com.ixtenex.module.account.GoGetLinkActivity;
import au.com.ixtenex.module.account.VerificationActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.CircleMarginBtnView;

import com.seldatix.framework.util.intent.SCIntentUtil;

import java.util.ArrayList;
import java.util.List;

public class RegisterStepsFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private ListView stepsListView;

    private CircleMarginBtnView knowledgeBtn;
    private Button startQuizBtn;

    private Button notGoPeoplePendingBtn;

    /**
     * Shared by reference with the adapter, so changing this list and then calling
     * notifyDataSetChanged updates the rows. Row positions are offset by one because of the
     * header.
     */
    private List<StepItemViewEntity> mData = new ArrayList<>();
    private RegisterStepAdapter mAdapter;

    private View headView;

    private TextView explainStepsTv;
    private TextView quizTitleTv;
    private TextView quizAttemptTimesTv;

    private LinearLayout quizContentView;
    private LinearLayout notGopeoplePendingApprovalView;

    private TextView notGopeoplePendingApprovalTv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_register_steps, container, false);
        initViews(inflater, rootView);
        // createData must run after initViews because it uses the views initViews assigns.
        createData();
        return rootView;
    }

    void initViews(LayoutInflater inflater, View rootView) {
        stepsListView = (ListView) rootView.findViewById(R.id.steps_listview);

        mAdapter = new RegisterStepAdapter(mContext, mData);

        // The header is added before setAdapter, which older ListView versions require.
        addHeadAndFootView(inflater);

        stepsListView.setAdapter(mAdapter);
        stepsListView.setOnItemClickListener(this);

        quizContentView = (LinearLayout) rootView.findViewById(R.id.quiz_content_view);
        quizTitleTv = (TextView) rootView.findViewById(R.id.steps_quiz_title_tv);
        quizAttemptTimesTv = (TextView) rootView.findViewById(R.id.quiz_attempt_times_tv);

        knowledgeBtn = (CircleMarginBtnView) rootView.findViewById(R.id.knowledge_base_btn);
        startQuizBtn = (Button) rootView.findViewById(R.id.common_btn);
       //all not gopeople view
        notGopeoplePendingApprovalView = (LinearLayout) rootView.findViewById(R.id.notgopeople_pending_approval_view);
        notGopeoplePendingApprovalTv = (TextView) rootView.findViewById(R.id.account_pending_approval_tv);
        notGoPeoplePendingBtn = (Button) rootView.findViewById(R.id.not_gopeople_editprofile);

        startQuizBtn.setText(mContext.getString(R.string.start_quiz));
        knowledgeBtn.setText(getString(R.string.knowledge_ubase));
        notGoPeoplePendingBtn.setText(getString(R.string.edit_profile));

        // Same panel choice as createData, made here so the first layout already shows the right
        // panel.
        if (User.getInstance().getUserInfo() != null
                && User.getInstance().getUserInfo().getAccountRefresh() != null) {
            notGopeoplePendingApprovalView.setVisibility(View.GONE);
            stepsListView.setVisibility(View.GONE);
            quizContentView.setVisibility(View.VISIBLE);
            quizAttemptTimesTv.setText(String.format(getString(R.string.you_attempt_the_times), User.getInstance().getUserInfo().getAccountRefresh().getRemainingQuiz()));
        } else {
            stepsListView.setVisibility(View.VISIBLE);
            quizContentView.setVisibility(View.GONE);
            notGopeoplePendingApprovalView.setVisibility(View.GONE);
        }
        setEvents();
    }

    /**
     * Shows only the pending-approval panel, hiding the other two. Its button opens the profile
     * editor without the register-step flag.
     */
    void setNotGoPeoplePending() {
        notGopeoplePendingApprovalView.setVisibility(View.VISIBLE);
        stepsListView.setVisibility(View.GONE);
        quizContentView.setVisibility(View.GONE);
        notGopeoplePendingApprovalTv.setText(String.format(getString(R.string.account_pending_approval), "support@mail.example"));
        notGoPeoplePendingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToEditProfile(false);
            }
        });
    }

    void addHeadAndFootView(LayoutInflater inflater) {
        //head
        headView = inflater.inflate(R.layout.view_steps_head, null);
        explainStepsTv = (TextView) headView.findViewById(R.id.explain_steps_tv);
        stepsListView.addHeaderView(headView);
    }

    void setEvents() {
        // The knowledge base button opens a fixed URL via SCIntentUtil; the start button builds
        // the quiz launch bundle.
        knowledgeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Knowledge
                SCIntentUtil.openURL(mContext, UrlConstant.KNOWLEDGEBASEURL);
            }
        });

        startQuizBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //quiz web
                Bundle bundle = new Bundle();
                // The account refresh is read when the button is tapped, not when the view is
                // built, so a refreshed user info is used.
                bundle.putSerializable(RegisterStepWebViewActivity.ACCOUNTREFRESHKEY, User.getInstance().getUserInfo().getAccountRefresh());
                // The title goes in as a Serializable, and the web activity reads it back with
                // getStringExtra; this works because String is Serializable.
                bundle.putSerializable(RegisterStepWebViewActivity.TITLEKEY, getString(R.string.refresher_quiz));
                jumpTo(RegisterStepWebViewActivity.class, bundle);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateStepsProgress();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * Fetches fresh user info; createData runs only on success, so a failed request leaves the
     * current panels as they are.
     */
    void updateStepsProgress() {
        User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, new Request.CallBack<UserInfo>() {

            @Override
            public void onCallBack(boolean isOK, UserInfo u) {
                if (isOK) {
                    createData();
                }
            }
        });
    }

    /**
     * Picks the panel from the cached user info. If there is no user info, it returns before the
     * header text and rows are touched. Otherwise the header shows mData.size() in the
     * explain_steps format, so 8 items give "8", and the adapter is refreshed.
     */
    void createData() {
        if (User.getInstance().getUserInfo() != null
                && User.getInstance().getUserInfo().getAccountRefresh() != null) {
            notGopeoplePendingApprovalView.setVisibility(View.GONE);
            stepsListView.setVisibility(View.GONE);
            quizContentView.setVisibility(View.VISIBLE);
            quizAttemptTimesTv.setText(String.format(getString(R.string.you_attempt_the_times), User.getInstance().getUserInfo().getAccountRefresh().getRemainingQuiz()));
        } else {
            stepsListView.setVisibility(View.VISIBLE);
            quizContentView.setVisibility(View.GONE);
            notGopeoplePendingApprovalView.setVisibility(View.GONE);
        }
        if (User.getInstance().getUserInfo() == null) {
            return;
        }

        explainStepsTv.setText(String.format(getString(R.string.explain_steps), mData.size()));
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position 0 is the list header
        if (position == 0) {
            return;
        }
        StepItemViewEntity stepItemView = mData.get(position - 1);
        // Non-clickable rows are ignored.
        if (!stepItemView.isClickable()) {
            return;
        }
        // The entity's index, not its row position, selects the screen. Indexes 1 to 8 each open
        // one activity and any other value does nothing. Index 4 passes a register flag under the
        // key "RegisterStepVehicleActivity_isRegister".
        switch (stepItemView.getIndex()) {
            case 1: //1.Edit Profile
                jumpToEditProfile(true);
                break;
            case 2: //2.ABN
                jumpTo(RegisterStepAbnActivity.class);
                break;
            case 3: //3.Vehicle & Working Condition
                jumpTo(VehicleInformationListActivity.class);
                break;
            case 4: //4.upload some file
                Bundle bundle = new Bundle();
                bundle.putBoolean("RegisterStepVehicleActivity_isRegister", true);
                jumpTo(VerificationActivity.class, bundle);
                break;
            case 5://quiz
                jumpTo(RegisterStepWebQuizActivity.class);
                break;
            case 6:
                jumpTo(GoGetLinkActivity.class);
                break;
            case 7://Complete induction training
                jumpTo(RegisterTrainCallActivity.class);
                break;
            case 8:
                jumpTo(RegisterVideoActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the current user info to EditProfileActivity. The register-step key is only put when
     * the flag is true, so on the pending-panel path the key is absent rather than false.
     */
    void jumpToEditProfile(boolean isRegisterStep) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("EditProfileActivity_ACCOUNT_INFO_KEY", User.getInstance().getUserInfo());
        if (isRegisterStep) {
            bundle.putBoolean("EditProfileActivity_IsRegisterStepKey", true);
        }
        jumpTo(EditProfileActivity.class, bundle);
    }

    /**
     * Once set, it stays set for the fragment's life, so startWorking re-runs itself after a
     * refresh at most once.
     */
    private boolean isUpdateUserDoStartWroking = false;
    /**
     * When the user is not logged in, or the user info or its induction progress is missing, this
     * fetches the user info and, on the first success, calls itself again. When all three are
     * present, it returns without doing anything.
     */
    void startWorking() {
        if (!User.hasLogin()
                || User.getInstance().getUserInfo() == null
                || User.getInstance().getUserInfo().getInductionProgress() == null
           ) {
            User.getInstance().executeUpdateUserInfoCMD_2_1(mContext, false, new Request.CallBack<UserInfo>() {
                @Override
                public void onCallBack(boolean isOK, UserInfo u) {
                    if (isOK && !isUpdateUserDoStartWroking) {
                        isUpdateUserDoStartWroking = true;
                        startWorking();
                    }
                }
            });
            return;
        }
    }

    /**
     * Casts the host to HomeActivity, so it only works when this fragment is attached to a
     * HomeActivity; it shows a success tip and then updates that activity's fragment state.
     */
    void startedWorkingSuccess() {
        ((HomeActivity)getActivity()).showTip(getString(R.string.congratulation), getString(R.string.ready_working_success_msg));
        ((HomeActivity)getActivity()).updateFragmentState(2);
    }
}
