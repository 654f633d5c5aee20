package au.com.ixtenex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import androidx.fragment.app.Fragment;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.loading.LoadingActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.IconEditTextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends StartTestBase {

    /** The launcher entry of the manifest, started as the launcher does. */
    private static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(LoadingActivity.class.getName(), ri.activityInfo.name);
        return Robolectric.buildActivity(LoadingActivity.class, main).setup().get();
    }

    /**
     * The screen the splash opens, read once the calls it makes on opening and after its two
     * seconds have had their replies.
     */
    private static String next(Activity splash) {
        passTime(2000);
        awaitReplies();
        return nextIntent(splash).getComponent().getClassName();
    }

    @Test
    public void a1_splashOpensLoginWithoutTokenAndHomeWithOne() throws Exception {
        assertEquals(LoginActivity.class.getName(), next(launch()));
        signIn();
        assertEquals(HomeActivity.class.getName(), next(launch()));
    }

    @Test
    public void a1b_splashOpensOnlyLoginWhenTheStoredSessionIsRefused() throws Exception {
        signIn();
        api("GET", "/user/logout", null);
        Activity splash = launch();
        assertEquals(LoginActivity.class.getName(), next(splash));
        passTime(2000);
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(User.hasLogin());
    }

    @Test
    public void a2_loginReachesHomeWithFiveTabs() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((IconEditTextView) login.findViewById(R.id.account)).setText("0412345678");
        ((IconEditTextView) login.findViewById(R.id.password)).setText("secret123");
        login.findViewById(R.id.confirm).performClick();
        Intent home = nextIntent(login);
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(login.isFinishing());

        HomeActivity a = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        waitUntil("browse tab", () -> a.getSupportFragmentManager().findFragmentByTag("Browse_fragment") != null);
        awaitReplies();
        int[] tabs = {R.id.tab_jobs_ll, R.id.tab_route_ll, R.id.tab_browse_ll, R.id.tab_alerts_ll, R.id.tab_account_ll};
        String[] tags = {"MyJobs_fragment", "Route_fragment", "Browse_fragment", "Inbox_fragment", "Account_fragment"};
        for (int i = 0; i < tabs.length; i++) {
            a.findViewById(tabs[i]).performClick();
            awaitReplies();
            Fragment f = a.getSupportFragmentManager().findFragmentByTag(tags[i]);
            assertTrue(tags[i], f != null && f.isVisible());
        }
    }

    @Test
    public void loginKeepsNoPasswordOnTheDevice() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((IconEditTextView) login.findViewById(R.id.account)).setText("0412345678");
        ((IconEditTextView) login.findViewById(R.id.password)).setText("secret123");
        login.findViewById(R.id.confirm).performClick();
        assertEquals(HomeActivity.class.getName(), nextIntent(login).getComponent().getClassName());
        assertFalse(login.getSharedPreferences("sc_framework_preference", Context.MODE_PRIVATE).getAll().containsValue("secret123"));
    }

    @Test
    public void loginChecksFieldsThenTheServerChecksThePassword() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        IconEditTextView account = login.findViewById(R.id.account);
        login.findViewById(R.id.confirm).performClick();
        assertEquals(login.getColor(R.color.red), account.inputView.getInput().getCurrentHintTextColor());

        account.setText("12345678");
        ((IconEditTextView) login.findViewById(R.id.password)).setText("secret123");
        login.findViewById(R.id.confirm).performClick();
        confirm(dialogWith(login.getString(R.string.check_mobile_password)));

        account.setText("0412345678");
        ((IconEditTextView) login.findViewById(R.id.password)).setText("wrong-one");
        login.findViewById(R.id.confirm).performClick();
        dialogWith(login.getString(R.string.authentication_failed));
        assertFalse(User.hasLogin());
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
