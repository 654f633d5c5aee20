package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.module.account.AccountSettingsActivity;
import au.com.ixtenex.module.account.CancelAccountActivity;
import au.com.ixtenex.module.account.CitySettingActivity;
import au.com.ixtenex.module.account.NavigationSetActivity;
import au.com.ixtenex.module.account.SettingActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.Utils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen and its rows. */
public class AccountSettingsTest extends AccountTestBase {

    static final String PASSWORD = "c2-secret";

    /** Settings of a fresh runner (these tests change the account), opened from the Account tab. */
    static AccountSettingsActivity settingsOf(String mobile) throws Exception {
        registerRunner(mobile, PASSWORD);
        signIn(mobile, PASSWORD);
        return tapRow(openHomeAccount(), R.id.account_settings_view, AccountSettingsActivity.class);
    }

    static <T extends Activity> T row(AccountSettingsActivity settings, int rowId, Class<T> screen) {
        settings.findViewById(rowId).performClick();
        return follow(settings, screen);
    }

    @Test
    public void c18_chooseMyCity() throws Exception {
        CitySettingActivity city = row(settingsOf("0466000018"), R.id.city_setting_view, CitySettingActivity.class);
        ListView list = city.findViewById(R.id.cities_listview);
        waitUntil("cities", () -> list.getAdapter().getCount() == 3);
        tapText(list, "Melbourne");
        city.findViewById(R.id.common_btn).performClick();
        waitUntil("saved", city::isFinishing);
        assertEquals("Melbourne", Utils.getCityName());
        signIn("0466000018", PASSWORD);
        assertEquals("the server keeps it", "2", User.getInstance().getUserInfo().getCityId());
    }

    @Test
    public void c19_chooseWazeForNavigation() throws Exception {
        AccountSettingsActivity settings = settingsOf("0466000019");
        NavigationSetActivity nav = row(settings, R.id.navigation_setting_view, NavigationSetActivity.class);
        assertEquals(R.drawable.ic_navigation_selected, icon(nav, R.id.none_map_check_iv));
        nav.findViewById(R.id.waze_map_layout).performClick();
        nav.finish();
        NavigationSetActivity again = row(settings, R.id.navigation_setting_view, NavigationSetActivity.class);
        assertEquals(R.drawable.ic_navigation_selected, icon(again, R.id.waze_map_check_iv));
        assertEquals(R.drawable.ic_navigation_unselect, icon(again, R.id.none_map_check_iv));
    }

    static int icon(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void c20_pauseNewJobNotificationsForAWeekThenTurnThemBackOn() throws Exception {
        SettingActivity notes = row(settingsOf("0466000020"), R.id.notification_setting_view, SettingActivity.class);
        View button = notes.findViewById(R.id.common_btn);
        waitUntil("the setting", () -> text(notes.getWindow().getDecorView(), R.id.common_btn).equals(notes.getString(R.string.notification_close_text)));
        button.performClick();
        Dialog sheet = dialogWith(notes.getString(R.string.notification_view_one_week_text));
        tapText(sheet.getWindow().getDecorView(), notes.getString(R.string.notification_view_one_week_text));
        waitUntil("paused", () -> text(notes.getWindow().getDecorView(), R.id.common_btn).equals(notes.getString(R.string.notification_open_text)));
        assertFalse(sheet.isShowing());
        assertFalse(User.getInstance().getUserInfo().getNotificationSettings().isNewJob());

        button.performClick();
        confirm(dialogWith(notes.getString(R.string.notification_tip_text)));
        waitUntil("on again", () -> text(notes.getWindow().getDecorView(), R.id.common_btn).equals(notes.getString(R.string.notification_close_text)));
        assertTrue(User.getInstance().getUserInfo().getNotificationSettings().isNewJob());
    }

    @Test
    public void c21_clearCacheKeepsMeSignedIn() throws Exception {
        AccountSettingsActivity settings = settingsOf("0466000021");
        OfflineDataHandler.getInstance().saveMyListData("kOfflineMyActiveJobList", "[]");
        assertNotNull(OfflineDataHandler.getInstance().getMyListData("kOfflineMyActiveJobList"));
        settings.findViewById(R.id.clear_cache_view).performClick();
        assertNull(OfflineDataHandler.getInstance().getMyListData("kOfflineMyActiveJobList"));
        await("the spinner to go", () -> !ShadowDialog.getLatestDialog().isShowing());
        assertNotNull(OfflineDataHandler.getInstance().getUserInfoFromDB());
        assertTrue(User.hasLogin());
    }

    @Test
    public void c22_deleteMyAccountNeedsMyPasswordAndSignsMeOut() throws Exception {
        CancelAccountActivity delete = row(settingsOf("0466000022"), R.id.cancel_account_setting_view, CancelAccountActivity.class);
        delete.findViewById(R.id.common_btn).performClick();
        waitUntil("the password", () -> ShadowDialog.getLatestDialog().findViewById(R.id.password_etv) != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        type(ask.findViewById(R.id.password_etv), "wrong-one");
        ask.findViewById(R.id.password_confirm_btn).performClick();
        dialogWith("The password is not correct.");
        assertTrue(User.hasLogin());

        type(ask.findViewById(R.id.password_etv), PASSWORD);
        ask.findViewById(R.id.password_confirm_btn).performClick();
        confirm(dialogWith(delete.getString(R.string.cancelled_account_successfully)));
        assertFalse(User.hasLogin());
        assertEquals(LoginActivity.class.getName(), nextIntent(delete, i -> true).getComponent().getClassName());
        boolean[] answer = new boolean[2];
        User.executeLoginCMD_1_3(delete, false, "0466000022", PASSWORD, (ok, r) -> {
            answer[0] = true;
            answer[1] = ok;
        });
        waitUntil("the login reply", () -> answer[0]);
        assertFalse("the account is gone", answer[1]);
    }
}
