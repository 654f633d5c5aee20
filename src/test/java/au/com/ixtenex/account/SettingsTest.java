package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.AboutActivity;
import au.com.ixtenex.module.account.AccountSettingsActivity;
import au.com.ixtenex.module.account.CancelAccountActivity;
import au.com.ixtenex.module.account.CitySettingActivity;
import au.com.ixtenex.module.account.EvaluationNewActivity;
import au.com.ixtenex.module.account.GoGetLinkActivity;
import au.com.ixtenex.module.account.InviteFriendsActivity;
import au.com.ixtenex.module.account.NavigationSetActivity;
import au.com.ixtenex.module.account.RunnerIdActivity;
import au.com.ixtenex.module.account.SettingActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.dialog.BottomDialog;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs C15 to C24: invite friends, runner ID, ratings, settings, delete account, about, GoGet. */
public class SettingsTest extends AccountTestBase {

    @Test
    public void c15_inviteFriendsPageSharesTheInviteCode() throws Exception {
        InviteFriendsActivity invite = tapRow(openAccountTab(), R.id.referralView, InviteFriendsActivity.class);
        WebView web = invite.findViewById(R.id.invite_friend_webview);
        waitUntil("invite page", () -> String.valueOf(shadowOf(web).getLastLoadedUrl()).contains("/invite?token=web-"));
        String page = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onPageStarted(web, page, null);
        Object bridge = shadowOf(web).getJavascriptInterface("PPostBridge");
        java.lang.reflect.Method call = bridge.getClass().getMethod("call", String.class);
        call.setAccessible(true);
        call.invoke(bridge, "callClientInviteFriends");
        waitUntil("share sheet", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(allText(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Copy"));
    }

    @Test
    public void c16_runnerIdCardShowsTheRunnerAndTodaysShift() {
        RunnerIdActivity card = tapRow(openAccountTab(), R.id.runnerIDView, RunnerIdActivity.class);
        waitUntil("card", () -> text(card.getWindow().getDecorView(), R.id.runnerIdName).equals("Robin Runner"));
        assertEquals("0412345678", text(card.getWindow().getDecorView(), R.id.runnerIdPhone));
        assertTrue(allText(card.findViewById(R.id.runnerIdListview)).contains("Shift SH2001"));
        waitUntil("clock", () -> text(card.getWindow().getDecorView(), R.id.runnerIdBtn).matches("\\d\\d:\\d\\d:\\d\\d \\d\\d-\\d\\d-\\d{4}"));
        leave(card);
    }

    @Test
    public void c17_ratingsListTheRunnersReviews() {
        EvaluationNewActivity ratings = tapRow(openAccountTab(), R.id.evaluationView, EvaluationNewActivity.class);
        passTime(500);
        waitUntil("ratings", () -> allText(ratings.findViewById(R.id.evaluationListview)).contains("Delivered late"));
        assertTrue(allText(ratings.findViewById(R.id.evaluationListview)).contains("On time"));
    }

    @Test
    public void c18_cityIsSavedForTheRunner() throws Exception {
        registerRunner("0455000018", "pass4518");
        signInAs("0455000018", "pass4518");
        AccountSettingsActivity settings = tapRow(openHomeAccount(), R.id.account_settings_view, AccountSettingsActivity.class);
        settings.findViewById(R.id.city_setting_view).performClick();
        CitySettingActivity city = follow(settings, CitySettingActivity.class);
        waitUntil("cities", () -> list(city.getWindow().getDecorView()).getAdapter().getCount() == 3);
        tapText(city.findViewById(R.id.cities_listview), "Melbourne");
        city.findViewById(R.id.common_btn).performClick();
        waitUntil("city saved", city::isFinishing);
        assertEquals("2", User.getInstance().getUserInfo().getCityId());
        User.getInstance().setUserInfo(null);
        signInAs("0455000018", "pass4518");
        assertEquals("2", User.getInstance().getUserInfo().getCityId());
    }

    @Test
    public void c19_navigationAppChoiceIsKept() {
        AccountSettingsActivity settings = tapRow(openAccountTab(), R.id.account_settings_view, AccountSettingsActivity.class);
        settings.findViewById(R.id.navigation_setting_view).performClick();
        NavigationSetActivity nav = follow(settings, NavigationSetActivity.class);
        nav.findViewById(R.id.waze_map_layout).performClick();
        leave(nav);
        settings.findViewById(R.id.navigation_setting_view).performClick();
        NavigationSetActivity again = follow(settings, NavigationSetActivity.class);
        assertEquals(R.drawable.ic_navigation_selected, shadowOf(((ImageView) again.findViewById(R.id.waze_map_check_iv)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_navigation_unselect, shadowOf(((ImageView) again.findViewById(R.id.google_map_check_iv)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void c20_newJobNotificationsPauseForAWeekAndComeBack() {
        AccountSettingsActivity settings = tapRow(openAccountTab(), R.id.account_settings_view, AccountSettingsActivity.class);
        settings.findViewById(R.id.notification_setting_view).performClick();
        SettingActivity notify = follow(settings, SettingActivity.class);
        String pause = notify.getString(R.string.notification_close_text), resume = notify.getString(R.string.notification_open_text);
        waitUntil("current setting", () -> text(notify.getWindow().getDecorView(), R.id.common_btn).equals(pause));
        notify.findViewById(R.id.common_btn).performClick();
        tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), notify.getString(R.string.notification_view_one_week_text));
        waitUntil("paused", () -> text(notify.getWindow().getDecorView(), R.id.common_btn).equals(resume));
        assertFalse(User.getInstance().getUserInfo().getNotificationSettings().isNewJob());
        notify.findViewById(R.id.common_btn).performClick();
        confirm(dialogWith(notify.getString(R.string.notification_tip_text)));
        waitUntil("on again", () -> text(notify.getWindow().getDecorView(), R.id.common_btn).equals(pause));
    }

    @Test
    public void c21_clearCacheDropsTheCachedJobLists() {
        AccountSettingsActivity settings = tapRow(openAccountTab(), R.id.account_settings_view, AccountSettingsActivity.class);
        OfflineDataHandler.getInstance().saveMyListData("kOfflineMyActiveJobList", "[{\"id\":2003}]");
        settings.findViewById(R.id.clear_cache_view).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        passTime(2000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertNull(OfflineDataHandler.getInstance().getMyListData("kOfflineMyActiveJobList"));
    }

    @Test
    public void c22_deleteMyAccountWithThePassword() throws Exception {
        registerRunner("0455000022", "pass4522");
        signInAs("0455000022", "pass4522");
        AccountSettingsActivity settings = tapRow(openHomeAccount(), R.id.account_settings_view, AccountSettingsActivity.class);
        settings.findViewById(R.id.cancel_account_setting_view).performClick();
        CancelAccountActivity cancel = follow(settings, CancelAccountActivity.class);
        cancel.findViewById(R.id.common_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        type(sheet.findViewById(R.id.password_etv), "pass4522");
        sheet.findViewById(R.id.password_confirm_btn).performClick();
        confirm(dialogWith(cancel.getString(R.string.cancelled_account_successfully)));
        assertTrue(cancel.isFinishing());
        final boolean[] ok = new boolean[2];
        User.executeLoginCMD_1_3(RuntimeEnvironment.getApplication(), false, "0455000022", "pass4522", (success, result) -> {
            ok[0] = true;
            ok[1] = success;
        });
        waitUntil("login reply", () -> ok[0]);
        assertFalse(ok[1]);
    }

    @Test
    public void c23_aboutShowsTheVersionAndOpensTheLegalPages() {
        AboutActivity about = tapRow(openAccountTab(), R.id.about_view, AboutActivity.class);
        assertTrue(text(about.getWindow().getDecorView(), R.id.versionView).startsWith("Version "));
        about.findViewById(R.id.privacyView).performClick();
        Intent privacy = nextIntent(about);
        assertEquals(WebViewActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("https://www.web.example/privacy", privacy.getStringExtra(WebViewActivity.URL_KEY));
        about.findViewById(R.id.contactView).performClick();
        Intent contact = nextIntent(about);
        assertEquals(Intent.ACTION_VIEW, contact.getAction());
        assertEquals("https://www.web.example/contact", contact.getDataString());
    }

    @Test
    public void c24_linkGoGetFromTheSignUpSteps() {
        signInAs("0456789012", "secret654");
        HomeActivity home = openHomeAccount();
        home.findViewById(R.id.registerStepRView).performClick();
        Dialog steps = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            steps = d instanceof BottomDialog ? d : steps;
        }
        final Dialog stepsDialog = steps;
        waitUntil("steps", () -> {
            layout(stepsDialog.getWindow().getDecorView());
            return allText(stepsDialog.getWindow().getDecorView()).contains("GoGet account");
        });
        AbsListView list = list(steps.getWindow().getDecorView());
        layout(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (allText(list.getChildAt(i)).contains("GoGet account")) {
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
