package au.com.ixtenex.constant;

/**
 * Web pages and hosts the app opens in a WebView or hands to the browser. The hosts are
 * placeholders like those in NetConstant; none of them is the API server.
 */
public interface UrlConstant {

    /** Help centre */
    String KNOWLEDGEBASEURL = "https://www.web.example/knowledge-base";
    String KNOWLEDGEBASEVERURL = "https://www.web.example/knowledge-base/verification";
    String TAKEKNOWLEDGEBASEURL = "https://www.web.example/knowledge-base/taking-jobs";
    String KNOWLEDGEAVATORLOOKPROURL = "https://www.web.example/knowledge-base/profile-photo";
    String LEAVEDOORHOWTOTAKEPIC = "https://www.web.example/knowledge-base/leave-at-door-photo";
    String CONTACTLESSDELIVERIESURL = "https://www.web.example/knowledge-base/contactless-deliveries";
    String SANXINGMESSAGEPUSHURL = "https://www.web.example/knowledge-base/samsung-notifications";
    String ABNACCOUNTURL = "https://abr.business.example/apply-for-abn";
    String ABNACCOUNTGSTURL = "https://abr.business.example/registering-for-gst";

    /** Terms and about pages */
    String ABOUTUSURL = "https://www.web.example/about-us";
    String CONTACTURL = "https://www.web.example/contact";
    String GENERALTERMSURL = "https://www.web.example/terms/general";
    String TERMSANDCONURL = "https://www.web.example/terms/runner";
    String ONDEMANDJOBSTERMSURL = "https://www.web.example/terms/on-demand-jobs";
    String SHIFTRUNNERTERMSURL = "https://www.web.example/terms/shift-runner";
    String PRIVACYURL = "https://www.web.example/privacy";

    /** Link a shared invitation opens on Android devices without the app. */
    String BRANCH_LINKE_URL = "https://www.web.example/runner-app";

    /** Hosts of https links that open HomeActivity (see its intent filters). */
    String DEEP_LINK_HOST_STAGING = "staging-link.web.example";
    String DEEP_LINK_HOST_RELEASE = "link.web.example";
}
