package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.AboutActivity;
import au.com.ixtenex.module.account.GoGetLinkActivity;
import au.com.ixtenex.module.account.InviteFriendsActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.dialog.BottomDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;

/** Invite friends, about and legal pages, linking a GoGet account. */
public class InviteAboutGoGetTest extends AccountTestBase {

    @Test
    public void c15_inviteFriendsPageOpensTheShareSheet() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        InviteFriendsActivity invite = tapRow(openAccountTab(), R.id.referralView, InviteFriendsActivity.class);
        WebView web = invite.findViewById(R.id.invite_friend_webview);
        waitUntil("invite page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/invite?token=web-"));
        Object bridge = shadowOf(web).getJavascriptInterface("PPostBridge");
        Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        shadowOf(web).getWebViewClient().onPageStarted(web, "https://elsewhere.example/invite", null);
        call.invoke(bridge, "callClientInviteFriends");
        Dialog before = ShadowDialog.getLatestDialog();
        waitUntil("the call", () -> true);
        assertSame("a page of another host may not share", before, ShadowDialog.getLatestDialog());
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        call.invoke(bridge, "callClientInviteFriends");
        waitUntil("share sheet", () -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        AbsListView sheet = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        layout(sheet);
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (texts(sheet.getChildAt(i)).contains("Copy")) {
                sheet.performItemClick(sheet.getChildAt(i), sheet.getFirstVisiblePosition() + i, 0);
            }
        }
        ClipboardManager clipboard = invite.getSystemService(ClipboardManager.class);
        waitUntil("link copied", clipboard::hasPrimaryClip);
        String link = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        String kept = server.link(link);
        assertTrue(link, link.startsWith(server.baseUrl() + "/l/") && kept != null);
        assertTrue(kept, kept.contains("\"user_id\":\"" + User.getInstance().getUserInfo().getId() + "\""));
        assertEquals("Added to clipboard", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void c15_shareAndTipCalledFromTheBridgeThreadAreShown() throws Throwable {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        InviteFriendsActivity invite = tapRow(openAccountTab(), R.id.referralView, InviteFriendsActivity.class);
        WebView web = invite.findViewById(R.id.invite_friend_webview);
        waitUntil("invite page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/invite?token=web-"));
        shadowOf(web).getWebViewClient().onPageStarted(web, shadowOf(web).getLastLoadedUrl(), null);
        pageCallsOnBridgeThread(web, "jsAlertWebView", "{\"title\":\"Invites\",\"message\":\"Your friend has joined.\"}");
        Dialog tip = dialogWith("Your friend has joined.");
        pageCallsOnBridgeThread(web, "callClientInviteFriends");
        waitUntil("share sheet", () -> ShadowDialog.getLatestDialog() != tip && ShadowDialog.getLatestDialog().isShowing());
        AbsListView sheet = list(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        layout(sheet);
        assertTrue(texts(sheet).contains("Copy"));
    }

    @Test
    public void c23_aboutShowsTheVersionAndOpensTheLegalPages() {
        AboutActivity about = tapRow(openAccountTab(), R.id.about_view, AboutActivity.class);
        assertTrue(text(about.getWindow().getDecorView(), R.id.versionView).startsWith("Version "));
        about.findViewById(R.id.privacyView).performClick();
        Intent privacy = nextIntent(about, i -> i.getComponent() != null);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://www.web.example/privacy", privacy.getStringExtra(WebViewActivity.URL_KEY));
        about.findViewById(R.id.contactView).performClick();
        Intent contact = nextIntent(about, i -> Intent.ACTION_VIEW.equals(i.getAction()));
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("https://www.web.example/contact", contact.getDataString());
    }

    @Test
    public void c23_legalPageTipAndConfirmAskedFromTheBridgeThreadAreShown() throws Throwable {
        AboutActivity about = tapRow(openAccountTab(), R.id.about_view, AboutActivity.class);
        about.findViewById(R.id.privacyView).performClick();
        WebViewActivity page = follow(about, WebViewActivity.class);
        WebView web = page.findViewById(R.id.webview);
        pageCallsOnBridgeThread(web, "jsAlertWebView", "{\"title\":\"Privacy\",\"message\":\"The policy was updated.\"}");
        dialogWith("The policy was updated.");
        pageCallsOnBridgeThread(web, "jsConfirmWebView", "{\"title\":\"Privacy\","
                + "\"message\":\"Accept the privacy policy?\",\"confirmText\":\"Accept\",\"cancelText\":\"Later\",\"confirmCallback\":\"onAccept\"}");
        confirm(dialogWith("Accept the privacy policy?"));
        waitUntil("the page's confirm callback", () -> "javascript:onAccept()".equals(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void c24_linkGoGetFromTheSignUpSteps() {
        signIn("0456789012", "secret654");
        HomeActivity home = openHomeAccount();
        home.findViewById(R.id.registerStepRView).performClick();
        Dialog steps = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            steps = d instanceof BottomDialog ? d : steps;
        }
        final Dialog stepsDialog = steps;
        waitUntil("steps", () -> {
            layout(stepsDialog.getWindow().getDecorView());
            return texts(stepsDialog.getWindow().getDecorView()).contains("GoGet account");
        });
        AbsListView list = list(steps.getWindow().getDecorView());
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains("GoGet account")) {
                list.getChildAt(i).findViewById(R.id.submit_btn).performClick();
            }
        }
        GoGetLinkActivity goget = follow(home, GoGetLinkActivity.class);
        type(goget.findViewById(R.id.go_get_email_etv), "gus@goget.example.com");
        goget.findViewById(R.id.common_btn).performClick();
        waitUntil("linked", goget::isFinishing);
        waitUntil("step done", () -> User.getInstance().getUserInfo().isAllowToSeeJobs());
    }
}
