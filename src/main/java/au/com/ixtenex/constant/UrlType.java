package au.com.ixtenex.constant;

import au.com.ixtenex.R;

/**
 * Member web pages opened in WebViewActivity (see AbsBaseActivity.jumpToWebViewWithType).
 * pathFormat takes the token from CMD_4_1; PurchaseUrlWithMoney also takes the price. PrivacyUrl
 * is opened without a token. nameResId is the title shown above the page.
 */
public enum UrlType {
    AffiliateProgram("https://members.example/app/affiliate?token=%s", R.string.ambassador_program),
    BondDeposit("https://members.example/app/bond/deposit?token=%s", R.string.make_bond_deposit),
    BondHistory("https://members.example/app/bond/history?token=%s", R.string.account_history),
    BondWithdrawalstatusUrl("https://members.example/app/bond/withdrawal?token=%s", R.string.withdraw_requests),
    ChallenageUrl("https://members.example/app/challenges?token=%s", R.string.challenges),
    CompanyUrl("https://members.example/app/company?token=%s", R.string.app_name),
    DemeritPoint("https://members.example/app/demerit-points?token=%s", R.string.merit_points),
    FeedBack("https://members.example/app/feedback?token=%s", R.string.feedback),
    InviteFriends("https://members.example/app/invite?token=%s", R.string.invite_friends),
    InvoicesUrl("https://members.example/app/invoices?token=%s", R.string.invoices),
    PoliceCheck("https://members.example/app/police-check?token=%s", R.string.police_check),
    PrivacyUrl("https://members.example/privacy", R.string.privacy),
    PurchaseUrlWithMoney("https://members.example/app/purchase?token=%s&amount=%s", R.string.purchase),
    RegisterQualificationQuiz("https://members.example/app/qualification-quiz?token=%s", R.string.qualification_quiz),
    TransactionHistoryUrl("https://members.example/app/transactions?token=%s", R.string.account_history),
    VehicleLogBook("https://members.example/app/vehicle-log-book?token=%s", R.string.vehicle_log_book),
    WithdrawalstatusUrl("https://members.example/app/withdrawal?token=%s", R.string.withdraw_requests),
    publicLiabilityInsuranceUrl("https://members.example/app/public-liability-insurance?token=%s", R.string.public_liability_insurance),
    quizUrl("https://members.example/app/refresher-quiz?token=%s", R.string.refresher_quiz);

    public final String pathFormat;
    public final int nameResId;

    UrlType(String pathFormat, int nameResId) {
        this.pathFormat = pathFormat;
        this.nameResId = nameResId;
    }
}
