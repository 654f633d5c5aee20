/*
 * Builds the account screen: it inflates a layout, binds one row view per account feature, fills
 * the rows from the signed-in user's info, and sends taps to other screens or web pages. User info
 * comes from the User singleton and is stored in accountInfo. setUserAccountInfo draws the screen
 * from that field. executeCMD_2_1 draws from it at once, then again when a server refresh
 * succeeds. The refresh runs when the activity is created and each time the fragment is shown
 * again. Logout checks the network and pending offline signatures, asks for confirmation, sends a
 * logout command and tells the host activity through LogoutCallBack. Several tap paths cast
 * getActivity() to HomeActivity, so that is the host this code expects.
 */
package au.com.ixtenex.module.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.constant.UrlType;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.firebase.SignatureFirebaseEntity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_1;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.offline.OfflineSignatureHandler;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_1;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.register.RegisterStepAbnActivity;
import au.com.ixtenex.module.register.VehicleInformationListActivity;
import au.com.ixtenex.module.shift.ShiftCheckInActivity;
import au.com.ixtenex.module.user.ForgetPasswordActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.util.registerCheck.RegisterCheckUtils;
import au.com.ixtenex.view.BaseItemView;
import au.com.ixtenex.view.SenderItemView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.nostra13.universalimageloader.utils.L;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.util.List;

/**
 * Row views are kept as fields so later calls (setUserAccountInfo, setUserViewStatus,
 * hideNotGoPeopleItems) can change their text and visibility after initViews has bound them; the
 * protected ones can also be reached by subclasses.
 */
public class AccountFragment extends BaseFragment implements View.OnClickListener {
    private SenderItemView avatarView;
    private RelativeLayout registerStepsView;
    private TextView registerStepsTv;
    protected RelativeLayout deliveredNumView;
    private TextView deliveredNumTv;
    protected Button lateNoteBtn;
    private BaseItemView coinView;
    private BaseItemView securityView;
    protected BaseItemView equipmentView;
    protected BaseItemView evaluationView;
    protected BaseItemView quizView;
    private BaseItemView runnerIDView;
    private BaseItemView phoneView;
    private BaseItemView mailView;
    protected BaseItemView favAreaView;
    private BaseItemView demeritPointView;
    private BaseItemView policeCheckView;
    private BaseItemView companyView;
    private BaseItemView challenageView;
    protected BaseItemView abnGstView;
    protected BaseItemView vehicleInformationView;
    private BaseItemView verificationView;
    private BaseItemView vehicleInsuranceView;
    private BaseItemView bankAccountView;

    private BaseItemView referralView;
    private BaseItemView affiliateProgramView;
    protected BaseItemView feedBackView;
    protected BaseItemView knowledgeBaseView;
    protected BaseItemView aboutView;
    protected BaseItemView changePwdView;
    protected BaseItemView vehicleLogBookView;
    protected BaseItemView responsibleServiceOfAlcoholView;
    protected BaseItemView publicLiabilityInsuranceView;
    protected BaseItemView accountSettingsView;
    protected BaseItemView listDemoView;
    protected Button logoutButton;

    /**
     * User info that drives the rendering. It starts from the User singleton and is replaced by
     * the server result in executeCMD_2_1. The coin and bond click handlers read it and return
     * early when it is null; the avatar handler passes it on as is, even when null.
     */
    private UserInfo accountInfo;

    /**
     * Replaced with a new checker on every tap of the register-steps row.
     */
    protected RegisterCheckUtils registerCheckUtils;


    /**
     * Set only when the host activity implements LogoutCallBack; if it stays null, a successful
     * logout notifies nobody.
     */
    private LogoutCallBack mLogoutCallBack;

    /**
     * Implemented by the host activity so it can react once the server accepts the logout command.
     */
    public interface LogoutCallBack {
        void onLogout();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A host that does not implement the interface is accepted; the callback simply stays
        // null.
        if (activity instanceof LogoutCallBack) {
            mLogoutCallBack = (LogoutCallBack) activity;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container itself.
        ViewGroup fragmentView = (ViewGroup) inflater.inflate(R.layout.activity_account, container, false);
        initViews(fragmentView);
        return fragmentView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Runs once per view creation, in a fixed order: find the views, set icons and titles, apply
     * feature visibility, wire click listeners, then render account data. Each lookup is cast to
     * the type the field expects, so the layout must hold every id with a matching view type.
     */
    private void initViews(final ViewGroup viewGroup) {
        avatarView = (SenderItemView) ViewUtils.getView(viewGroup, R.id.avatarView);
        registerStepsView = (RelativeLayout) ViewUtils.getView(viewGroup, R.id.registerStepRView);
        registerStepsTv = (TextView) ViewUtils.getView(viewGroup, R.id.registerStepTv);
        deliveredNumView = (RelativeLayout) ViewUtils.getView(viewGroup, R.id.deliveredNumRView);
        deliveredNumTv = (TextView) ViewUtils.getView(viewGroup, R.id.deliveredNumTv);
        lateNoteBtn = (Button) ViewUtils.getView(viewGroup, R.id.lateNoteBtn);
        coinView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.coinView);
        securityView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.security_view);
        equipmentView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.equipmentView);
        evaluationView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.evaluationView);
        quizView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.quizView);
        phoneView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.phoneView);
        runnerIDView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.runnerIDView);
        favAreaView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.favAreasView);
        demeritPointView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.demeritPointView);
        mailView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.mailView);
        abnGstView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.abnGstView);
        vehicleInformationView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.vehicleInformationView);
        verificationView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.verificationView);
        vehicleInsuranceView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.vehicleInsuranceView);
        bankAccountView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.bankAccountView);

        referralView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.referralView);
        affiliateProgramView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.affiliateProgramView);
        feedBackView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.feedback_view);
        knowledgeBaseView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.knowledgebase_view);
        aboutView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.about_view);
        changePwdView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.change_password_view);
        vehicleLogBookView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.vehicle_log_book_view);
        companyView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.company_view);
        challenageView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.challenges_view);
        policeCheckView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.police_check_view);
        responsibleServiceOfAlcoholView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.responsibleServiceOfAlcoholView);
        publicLiabilityInsuranceView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.publicLiabilityInsuranceView);

        accountSettingsView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.account_settings_view);
        listDemoView = (BaseItemView) ViewUtils.getView(viewGroup, R.id.listDemo);
        logoutButton = (Button) ViewUtils.getView(viewGroup, R.id.logoutButton);


        // The detail line starts hidden; setUserAccountInfo shows it only when the user has
        // titles.
        avatarView.detailTextView.setVisibility(View.GONE);
        avatarView.setShowAccessory(true);
        coinView.setIconImageResource(R.drawable.ic_coin);
        securityView.setIconImageResource(R.drawable.icon_bond);
        equipmentView.setIconImageResource(R.drawable.ic_account_equipment);
        evaluationView.setIconImageResource(R.drawable.evaluation_icon);
        quizView.setIconImageResource(R.drawable.quiz_icon);
        phoneView.setIconImageResource(R.drawable.ic_phone);
        runnerIDView.setIconImageResource(R.drawable.runner_id_icon);
        companyView.setIconImageResource(R.drawable.ic_account_company);
        favAreaView.setIconImageResource(R.drawable.ic_account_fav_areas);
        demeritPointView.setIconImageResource(R.drawable.ic_account_demerit_point);
        mailView.setIconImageResource(R.drawable.ic_mail);
        abnGstView.setIconImageResource(R.drawable.ic_account_abn);
        vehicleInformationView.setIconImageResource(R.drawable.ic_account_vehicle);
        verificationView.setIconImageResource(R.drawable.ic_verificatioin);
        vehicleInsuranceView.setIconImageResource(R.drawable.ic_account_vehicle_insurance);
        bankAccountView.setIconImageResource(R.drawable.ic_bank_account);
        referralView.setIconImageResource(R.drawable.ic_account_referral);
        affiliateProgramView.setIconImageResource(R.drawable.ic_account_affiliate);
        feedBackView.setIconImageResource(R.drawable.ic_feedback);
        knowledgeBaseView.setIconImageResource(R.drawable.ic_account_knowledge);
        aboutView.setIconImageResource(R.drawable.ic_account_about);
        changePwdView.setIconImageResource(R.drawable.ic_change_pwd);
        vehicleLogBookView.setIconImageResource(R.drawable.ic_vehicle_log_book);
        policeCheckView.setIconImageResource(R.drawable.ic_account_police_check);
        responsibleServiceOfAlcoholView.setIconImageResource(R.drawable.ic_account_responsible_service_alcohol);
        publicLiabilityInsuranceView.setIconImageResource(R.drawable.ic_account_public_liability_insurance);
        accountSettingsView.setIconImageResource(R.drawable.ic_account_settings);
        challenageView.setIconImageResource(R.drawable.ic_account_challenge);

        // Read before the listeners are wired so that the coin, bond and avatar handlers can see a
        // value as soon as they exist.
        accountInfo = User.getInstance().getUserInfo();

        // A null delivered count is passed as 0, so the format string always gets a number for the
        // first value along with the late percentage.
        if (User.getInstance().getUserInfo() != null) {
            deliveredNumTv.setText(String.format(mContext.getResources().getString(R.string.completed_num_late_rate),
                    (User.getInstance().getUserInfo().getDelivered() != null ? User.getInstance().getUserInfo().getDelivered() : 0),
                    User.getInstance().getUserInfo().getLatePercentage()));
        }

        equipmentView.setTitleText(R.string.equipment);
        favAreaView.setTitleText(R.string.favorite_areas);
        demeritPointView.setTitleText(R.string.merit_points);
        abnGstView.setTitleText(R.string.abn_and_gst);
        vehicleInformationView.setTitleText(R.string.vehicle_information);
        verificationView.setTitleText(R.string.verification);
        vehicleInsuranceView.setTitleText(R.string.vehicle_insurance);
        bankAccountView.setTitleText(R.string.bank_account);

        referralView.setTitleText(R.string.invite_friends);
        affiliateProgramView.setTitleText(R.string.ambassador_program);
        feedBackView.setTitleText(R.string.feedback);
        knowledgeBaseView.setTitleText(R.string.knowledge_base);
        aboutView.setTitleText(R.string.about_us);
        changePwdView.setTitleText(R.string.change_password);
        vehicleLogBookView.setTitleText(R.string.vehicle_log_book);
        evaluationView.setTitleText(R.string.evaluation_new_title);
        quizView.setTitleText(R.string.quiz_title);
        runnerIDView.setTitleText(R.string.runner_id_title);
        companyView.setTitleText(R.string.go_people_mates);
        policeCheckView.setTitleText(R.string.police_check);
        responsibleServiceOfAlcoholView.setTitleText(R.string.responsible_service_of_alcohol);
        publicLiabilityInsuranceView.setTitleText(R.string.public_liability_insurance);
        accountSettingsView.setTitleText(R.string.setting);
        challenageView.setTitleText(R.string.challenges);
        // This title is a literal string, not a resource, so it is not localised.
        listDemoView.setTitleText("Database test");

        // Hides the feature rows the user's flags do not allow before any listener is attached.
        setUserViewStatus();

        // Rows registered with this are handled by the switch on view id in onClick. The anonymous
        // listeners further down cover the rows that need accountInfo, a dialog, or no id lookup.
        favAreaView.setOnClickListener(this);
        demeritPointView.setOnClickListener(this);
        lateNoteBtn.setOnClickListener(this);
        registerStepsView.setOnClickListener(this);
        deliveredNumView.setOnClickListener(this);
        equipmentView.setOnClickListener(this);
        evaluationView.setOnClickListener(this);
        quizView.setOnClickListener(this);
        phoneView.setOnClickListener(this);
        abnGstView.setOnClickListener(this);
        vehicleInformationView.setOnClickListener(this);
        verificationView.setOnClickListener(this);
        vehicleInsuranceView.setOnClickListener(this);
        bankAccountView.setOnClickListener(this);
        referralView.setOnClickListener(this);
        affiliateProgramView.setOnClickListener(this);
        feedBackView.setOnClickListener(this);
        knowledgeBaseView.setOnClickListener(this);
        aboutView.setOnClickListener(this);
        changePwdView.setOnClickListener(this);
        vehicleLogBookView.setOnClickListener(this);
        companyView.setOnClickListener(this);
        runnerIDView.setOnClickListener(this);
        policeCheckView.setOnClickListener(this);
        responsibleServiceOfAlcoholView.setOnClickListener(this);
        publicLiabilityInsuranceView.setOnClickListener(this);
        listDemoView.setOnClickListener(this);
        challenageView.setOnClickListener(this);
        // Opens trade history with the coin balance and true as the last argument; the bond row
        // below uses the same screen with the bond balance and false.
        coinView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountInfo == null) {
                    return;
                }
                TradeHistoryActivity.open(mContext, accountInfo.getBalance(), accountInfo.getFreeWithDraw(), true);
            }
        });
        securityView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (accountInfo == null) {
                    return;
                }
                TradeHistoryActivity.open(mContext, accountInfo.getBondBalance(), accountInfo.getFreeWithDraw(), false);
            }
        });
        // The profile screen gets the current accountInfo under this bundle key; no null check is
        // made first, unlike the coin and bond rows.
        avatarView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("EditProfileActivity_ACCOUNT_INFO_KEY", accountInfo);
                jumpTo(EditProfileActivity.class, bundle);
            }
        });
        accountSettingsView.setOnClickListener(this);
        mailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpTo(EmailVerificationActivity.class);
            }
        });
        logoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        // Read again after the listeners are set and rendered only when present. When it is null,
        // the rows keep the static titles set above until the refresh started in onActivityCreated
        // fills them.
        accountInfo = User.getInstance().getUserInfo();
        if (accountInfo != null) {
            setUserAccountInfo();
        }
    }

    /**
     * Confirms logout before running it. With no network it shows a tip through HomeActivity and
     * stops, so no command is sent offline. The dialog text changes when offline job signatures
     * are still pending. Only the Yes button runs exeLogout.
     */
    private void showLogoutDialog() {
        if (!SCNetStateReceiverManager.isNetworkAvailable()) {
            ((HomeActivity) getActivity()).showTip(getString(R.string.connection_error), getString(R.string.network_unavailable_cannot_logout));
            return;
        }
        // Pending offline signatures only change the message to a stronger warning; the user can
        // still confirm and log out.
        List<SignatureFirebaseEntity> offlineJobSignatures = OfflineSignatureHandler.getInstance().getOfflineJobSignatures();

        String title = getString(R.string.logout);
        String message = getString(R.string.log_out_msg);
        if (offlineJobSignatures != null && !offlineJobSignatures.isEmpty()) {
            message = getString(R.string.logout_offline_data);
        }
        String ok = getString(R.string.yes);
        String cancel = getString(R.string.no);
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                exeLogout();
            }
        };

        // No listener is given for the No button, so choosing it runs no logout code here.
        DialogUtils.createCommonDialog(mContext, title, message, ok, cancel, onClickListener, null).show();
    }

    /**
     * Six rows are each shown only when user info exists and that row's flag is true; if user info
     * is null, all six are hidden. It is called from initViews and again at the end of
     * setUserAccountInfo, so the rows follow the latest flags after a refresh.
     */
    void setUserViewStatus() {
        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isReferralProgram()) {
            referralView.setVisibility(View.VISIBLE);
        } else {
            referralView.setVisibility(View.GONE);
        }

        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isAffiliateProgramEnabled()) {
            affiliateProgramView.setVisibility(View.VISIBLE);
        } else {
            affiliateProgramView.setVisibility(View.GONE);
        }

        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isDemeritPointEnabled()) {
            demeritPointView.setVisibility(View.VISIBLE);
        } else {
            demeritPointView.setVisibility(View.GONE);
        }

        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isPoliceCheckEnabled()) {
            policeCheckView.setVisibility(View.VISIBLE);
        } else {
            policeCheckView.setVisibility(View.GONE);
        }

        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isCompanyEnabled()) {
            companyView.setVisibility(View.VISIBLE);
        } else {
            companyView.setVisibility(View.GONE);
        }

        if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isChallengeEnabled()) {
            challenageView.setVisibility(View.VISIBLE);
        } else {
            challenageView.setVisibility(View.GONE);
        }
    }

    /**
     * Hides eleven rows without checking any flag. Five of them (referral, affiliate, demerit
     * points, police check, company) are also controlled by setUserViewStatus, so a later call to
     * it can make them visible again.
     */
    void hideNotGoPeopleItems() {
        demeritPointView.setVisibility(View.GONE);
        verificationView.setVisibility(View.GONE);
        vehicleInsuranceView.setVisibility(View.GONE);
        policeCheckView.setVisibility(View.GONE);
        coinView.setVisibility(View.GONE);
        bankAccountView.setVisibility(View.GONE);
        securityView.setVisibility(View.GONE);
        referralView.setVisibility(View.GONE);
        affiliateProgramView.setVisibility(View.GONE);
        knowledgeBaseView.setVisibility(View.GONE);
        companyView.setVisibility(View.GONE);
    }

    /**
     * Sends the logout command with an empty outgoing packet. Only the success override is
     * customised: the superclass handling runs first, then the host is notified. On any other
     * outcome this fragment does nothing further.
     */
    void exeLogout() {
        OutPacketEntity2_2_1 entity = new OutPacketEntity2_2_1();
        new CommonCMDTask<InPacketEntity2_2_1>(mContext, CMDType.CMD_2_2_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_1> result) {
                super.onLogicSuccess(result);
                if (mLogoutCallBack != null) {
                    mLogoutCallBack.onLogout();
                }
            }
        }.execute(entity);
    }

    /**
     * Sets the red dots on the mail and verification rows from the singleton's info, and only
     * while a user is logged in. Any exception is printed and swallowed so the rendering that
     * called this can carry on.
     */
    public void setTipCircle() {
        try {
            if (User.hasLogin() && User.getInstance().getUserInfo() != null) {
                // The mail dot shows when the email is empty or not verified. For example, an
                // empty email makes the first operand true, so the dot shows whatever the verified
                // flag says.
                mailView.setTipCircleVisible(!StringUtils.isNotEmpty(User.getInstance().getUserInfo().getEmail()) || !User
                        .getInstance().getUserInfo().isEmailIsVerified());
                verificationView.setTipCircleVisible(!User.getInstance().getUserInfo().isVerified());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        // Rows whose id has no case here do nothing when tapped.
        switch (view.getId()) {
            // No break here: tapping the delivered-count row opens the same evaluation screen as
            // the evaluation row.
            case R.id.deliveredNumRView:
            case R.id.evaluationView:
                jumpTo(EvaluationNewActivity.class);
                break;
            case R.id.lateNoteBtn:
                // Shows nothing when the fragment is detached, the activity is finishing, user
                // info is missing or the late note is blank; otherwise the note appears in a tip.
                if (getActivity() == null || getActivity().isFinishing() || User.getInstance().getUserInfo() == null || Utils.isBlankStr(User.getInstance().getUserInfo().getLateNote())) {
                    return;
                }
                ((HomeActivity) getActivity()).showTip(getString(R.string.ppost_name), User.getInstance().getUserInfo().getLateNote());
                break;
            case R.id.favAreasView:
                jumpTo(FavoriteAreasActivity.class);
                break;
            case R.id.demeritPointView:
                ((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.DemeritPoint, true);
                break;
            case R.id.equipmentView:
                jumpTo(EquipmentListActivity.class);
                break;
            case R.id.quizView:
                ((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.quizUrl, true, true);
                break;
            case R.id.phoneView:
                jumpTo(PhoneNumberChangeActivity.class);
                break;
            case R.id.abnGstView:
                jumpTo(RegisterStepAbnActivity.class);
                break;
            case R.id.vehicleInformationView:
                jumpTo(VehicleInformationListActivity.class);
                break;
            case R.id.verificationView:
                // Only a license status of Un_Upload leads to the explanation screen. Any other
                // status goes to the verification screen, and so does null user info, because the
                // condition is then false.
                if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo()
                        .getLicenseStatus() == UserInfo.LicenseStatus.Un_Upload) {
                    jumpTo(VerificationNewExplainActivity.class);
                } else {
                    jumpTo(VerificationActivity.class);
                }
                break;
            case R.id.vehicleInsuranceView:
                jumpTo(VehicleInsuranceActivity.class);
                break;
            case R.id.bankAccountView:
                jumpTo(MyCardsActivity.class);
                break;
            case R.id.referralView:
                jumpTo(InviteFriendsActivity.class);
                break;
            case R.id.affiliateProgramView:
                ((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.AffiliateProgram, true);
                break;
            case R.id.knowledgebase_view:
                WebViewActivity.open(getActivity(), "Knowledge Base", UrlConstant.KNOWLEDGEBASEURL, true, false);
                break;
            case R.id.feedback_view:
                ((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.FeedBack, true);
                break;
            case R.id.vehicle_log_book_view:
                ((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.VehicleLogBook, true);
                break;
            case R.id.about_view:
                jumpTo(AboutActivity.class);
                break;
            case R.id.change_password_view:
                // Password change reuses the forgot-password screen, with the isChangePwd flag
                // telling it to run in change mode.
                Bundle bundle = new Bundle();
                bundle.putBoolean("isChangePwd", true);
                jumpTo(ForgetPasswordActivity.class, bundle);
                break;
            case R.id.registerStepRView:
                checkRegisterStep();
                break;
            case R.id.company_view:
                ((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.CompanyUrl, true);
                break;
            case R.id.runnerIDView:
                jumpTo(RunnerIdActivity.class);
                break;
            case R.id.police_check_view:
                // With no police-check data the web page opens. A status of 20 or 40 opens
                // PoliceCheckActivity, and any other status opens the status screen.
                if (User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().getPoliceCheck() != null) {
                    if (20 == User.getInstance().getUserInfo().getPoliceCheck()
                            .getStatus() || 40 == User.getInstance().getUserInfo()
                            .getPoliceCheck().getStatus()) {
                        jumpTo(PoliceCheckActivity.class);
                    } else {
                        jumpTo(PoliceCheckStatusActivity.class);
                    }
                } else {
                    ((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.PoliceCheck, true);
                }
                break;
            case R.id.responsibleServiceOfAlcoholView:
                // Only an RSA status of Un_Upload opens the upload screen. Any other status, and
                // missing user info, goes to the status screen.
                if (User.getInstance().getUserInfo() != null && User.getInstance()
                        .getUserInfo()
                        .getRsaStatus() == UserInfo.RsaStatus.Un_Upload) {
                    jumpTo(ResponsibleServiceOfAlcoholActivity.class);
                } else {
                    jumpTo(ResponsibleServiceOfAlcoholStatusActivity.class);
                }
                break;
            case R.id.publicLiabilityInsuranceView:
                ((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.publicLiabilityInsuranceUrl, true);
                break;
            case R.id.account_settings_view:
                jumpTo(AccountSettingsActivity.class);
                break;
            case R.id.listDemo:
                jumpTo(ShiftCheckInActivity.class);
                break;
            case R.id.challenges_view:
                ((HomeActivity) getActivity()).jumpToWebViewWithType(UrlType.ChallenageUrl, true);
                break;
        }

    }

    /**
     * The constructor is the only call made on the checker, so whatever check runs starts from it.
     * When the callback reports success, the register-steps row is hidden; on failure the row is
     * left as it is.
     */
    void checkRegisterStep() {
        registerCheckUtils = new RegisterCheckUtils(getActivity(), 2, new RegisterCheckUtils.RegisterCheckCallback() {
            @Override
            public void registerCheckCallback(boolean success) {
                if (success) {
                    registerStepsView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Starts the first server refresh once the host activity exists, since the refresh uses
     * getActivity().
     */
    @Override
    public void onActivityCreated(Bundle arg0) {
        super.onActivityCreated(arg0);

        executeCMD_2_1();
    }

    /**
     * Called when a fragment transaction shows or hides this fragment; the data is refreshed each
     * time it becomes visible again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            executeCMD_2_1();
        }
    }

    /**
     * Draws the current data at once so the screen is not empty, then asks the server for fresh
     * user info. On failure the earlier accountInfo and screen are kept. On success accountInfo is
     * replaced and everything is drawn again.
     */
    private void executeCMD_2_1() {
        setUserAccountInfo();
        User.getInstance().executeUpdateUserInfoCMD_2_1(getActivity(), false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean success, UserInfo bean) {
                if (!success) {
                    return;
                }
                accountInfo = bean;
                setUserAccountInfo();
            }
        });
    }

    /**
     * Draws every data-driven row from accountInfo, falling back to the singleton when the field
     * is null. If both are null, the profile rows keep their previous contents; only the tip dots,
     * bond hint, mail title and feature visibility are still set.
     */
    void setUserAccountInfo() {

        if (accountInfo == null) {
            accountInfo = User.getInstance().getUserInfo();
        }
        if (accountInfo != null) {
            // The runner ID row follows its own flag and is only changed when info exists.
            runnerIDView.setVisibility(accountInfo.isShowRunnerIdCard() ? View.VISIBLE : View.GONE);
        }

        if (accountInfo != null) {
            deliveredNumTv.setText(String.format(mContext.getResources().getString(R.string.completed_num_late_rate),
                    (accountInfo.getDelivered() != null ? accountInfo.getDelivered() : 0), accountInfo.getLatePercentage()));
            avatarView.setIcon(accountInfo.getAvatar().getThumbnail());
            avatarView.setTitle(accountInfo.getFullName());
            // A non-empty title list shows the selected title under the name in the default text
            // colour. A null or empty list hides the detail line again, which undoes an earlier
            // render.
            if (accountInfo.getTitles() != null && !accountInfo.getTitles().isEmpty()) {
                avatarView.setDetail(accountInfo.getSelectedTitle());
                avatarView.detailTextView.setVisibility(View.VISIBLE);
                avatarView.detailTextView.setTextColor(mContext.getResources().getColor(R.color
                        .default_text_color));
            } else {
                avatarView.detailTextView.setVisibility(View.GONE);
            }
            coinView.setTitleText(Utils.formatMoney(accountInfo.getBalance()));
            phoneView.setTitleText(Utils.formatMobile(accountInfo.getMobile()));
            // The register-steps row is shown only to users who have not started working and have
            // induction progress. Its text is replaced only when the menu text is non-empty;
            // otherwise the text already on screen stays.
            if (!accountInfo.isStartedWorking() && accountInfo.getInductionProgress() != null) {
                registerStepsView.setVisibility(View.VISIBLE);
                if (StringUtils.isNotEmpty(accountInfo.getInductionProgress().getMenuText())) {
                    registerStepsTv.setText(accountInfo.getInductionProgress().getMenuText());
                }
            } else {
                registerStepsView.setVisibility(View.GONE);
            }
        }

        setTipCircle();
        // If formatting the bond balance throws, the row falls back to the deposit hint, the same
        // as when there is no account info.
        try {
            if (accountInfo != null) {
                securityView.setTitleText(Utils.formatMoney(accountInfo.getBondBalance()));
            } else {
                securityView.setTitleHint(mContext.getResources().getString(R.string.make_bond_deposit));
            }

        } catch (Exception e) {
            e.printStackTrace();
            securityView.setTitleHint(mContext.getResources().getString(R.string.make_bond_deposit));
        }

        // A null email shows the placeholder title. A verified email is shown as is, and an
        // unverified one gets " (Not verified)" appended, using the overload that also takes the
        // activity.
        if (accountInfo != null) {
            if (accountInfo.getEmail() != null)
                if (accountInfo.isEmailIsVerified()) {
                    mailView.setTitleText(accountInfo.getEmail());
                } else
                    mailView.setTitleText(getActivity(), accountInfo.getEmail() + " (Not verified)");
            else
                mailView.setTitleText("Email address");
        } else {
            mailView.setTitleText("Email address");
        }

        // Visibility flags are read from the User singleton, not from accountInfo, so they follow
        // whatever the singleton holds at this point.
        setUserViewStatus();

        // Logs the account info under the fragment's debug tag.
        L.d(DEBUG_TAG, accountInfo);
    }

}
