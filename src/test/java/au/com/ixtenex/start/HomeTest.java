package au.com.ixtenex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import au.com.ixtenex.R;
import au.com.ixtenex.model.GooglePlayReviewManager;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.firebasepush.PushFirebaseMessagingService;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.SharePrefUtils;

import org.junit.After;
import org.junit.Test;
import com.google.firebase.messaging.RemoteMessage;
import com.seldatix.framework.network.netstate.SCNetStateUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/** The update check and the rate prompt on Home. */
public class HomeTest extends StartTestBase {

    /** A new process: the review manager has not fetched the version nor shown its prompt yet. */
    private static void freshReviewManager() throws Exception {
        Field f = GooglePlayReviewManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Later tests, of this class or others, meet no version (7.0 from a5) nor prompt kept from this one. */
    @After
    public void noReviewManagerLeft() throws Exception {
        freshReviewManager();
    }

    /** Home as the signed-in seed runner opens it, once the calls it makes on opening have had their replies. */
    private static HomeActivity home() throws Exception {
        freshReviewManager();
        networkChanged();
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        awaitReplies();
        return home;
    }

    /** The next store page the activity opened, skipping other screens it started. */
    private static Intent storeIntent(HomeActivity home) {
        Intent i;
        do {
            i = nextIntent(home);
        } while (i.getData() == null || !"market".equals(i.getData().getScheme()));
        return i;
    }

    @Test
    public void a5_homeOffersNewVersionAndForcesOldOnesToUpgrade() throws Exception {
        String latest = server.setting("latestVersion", "7.0");
        try {
            HomeActivity home = home();
            dialogWith("A new version 7.0 is available.");
            tap(home.getString(R.string.yes));
            assertEquals("market://details?id=au.com.ixtenex", storeIntent(home).getDataString());

            String min = server.setting("minimumVersion", "7.0");
            try {
                home = home();
                Dialog d = dialogWith("A new version 7.0 is available.");
                d.onBackPressed();
                assertTrue(d.isShowing());
                tap(home.getString(R.string.ok));
                assertEquals("market://details?id=au.com.ixtenex", storeIntent(home).getDataString());
            } finally {
                server.setting("minimumVersion", min);
            }
        } finally {
            server.setting("latestVersion", latest);
        }
    }

    @Test
    public void a6_ratePromptMonthlyWithStoreAndFeedback() throws Exception {
        HomeActivity home = home();
        // First visit only starts the month.
        waitUntil("review month started", () -> SharePrefUtils.get().getLong("googleReviewLastTime", 0L) > 0);
        assertFalse(GooglePlayReviewManager.getInstance().isShowed());

        SharePrefUtils.get().setLong("googleReviewLastTime", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        awaitReplies();
        dialogWith(home.getString(R.string.app_review_msg));
        tap(home.getString(R.string.app_review_btn2));
        Intent web = started(home, WebViewActivity.class);
        assertTrue(web.getStringExtra(WebViewActivity.URL_KEY).contains("feedback?token=web-"));

        freshReviewManager();
        SharePrefUtils.get().setLong("googleReviewLastTime", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        awaitReplies();
        dialogWith(home.getString(R.string.app_review_msg));
        tap(home.getString(R.string.app_review_btn1));
        assertEquals("market://details?id=au.com.ixtenex", storeIntent(home).getDataString());
        String token = SharePrefUtils.get().getString("userToken", "");
        waitUntil("reviewed on the server",
                () -> api(token, "GET", "/user", null).getAsJsonObject("result").get("isReviewed").getAsBoolean());
    }

    @Test
    public void a7_deepLinksOpenJobAndShift() throws Exception {
        signIn();
        Intent job = new Intent(Intent.ACTION_VIEW, Uri.parse("https://link.web.example/open?page=job&number=2001"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        assertEquals(HomeActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(job, 0).activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, job).setup().get();
        Intent detail = started(home, JobDetailNewActivity.class);
        assertEquals(2001, detail.getIntExtra("jobDetailJobIdKey", 0));
        assertEquals("job", detail.getBundleExtra("linkData").getString("page"));

        Intent shift = new Intent(Intent.ACTION_VIEW, Uri.parse("ppost://home?page=shift&number=sh-2002"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        home = Robolectric.buildActivity(HomeActivity.class, shift).setup().get();
        detail = started(home, ShiftDetailNewActivity.class);
        assertEquals("sh-2002", ((InPacketEntity5_6_5) detail.getSerializableExtra("shiftJobInfoKey")).getGuid());
    }

    /** A push as FCM delivers it: on its own thread, with the message in the "json" data key. */
    private static void push(String json) throws Exception {
        PushFirebaseMessagingService fcm = Robolectric.buildService(PushFirebaseMessagingService.class).create().get();
        Bundle b = new Bundle();
        b.putString("json", json);
        b.putString("gcm.notification.body", "Job GP2003 is yours.");
        Thread t = new Thread(() -> fcm.onMessageReceived(new RemoteMessage(b)));
        t.start();
        t.join();
    }

    private static int unread(String token) {
        return api(token, "GET", "/user", null).getAsJsonObject("result").get("inbox").getAsInt();
    }

    @Test
    public void a8_pushShowsPopupInFrontOrNotificationBehind() throws Exception {
        signIn();
        String token = SharePrefUtils.get().getString("userToken", "");
        String msg = "{\"type\":3,\"targetId\":\"2003\",\"inboxId\":9001,\"title\":\"Job assigned\"}";
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        awaitReplies();

        // In the background: a notification on channel gopeople that leads to the job.
        push(msg);
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("gopeople", n.getChannelId());
        Intent tapped = shadowOf(n.contentIntent).getSavedIntent();
        HomeActivity fromTray = Robolectric.buildActivity(HomeActivity.class, tapped).setup().get();
        awaitReplies();
        assertEquals(2003, started(fromTray, JobDetailNewActivity.class).getIntExtra("jobDetailJobIdKey", 0));

        // In front: a banner under the title bar; a tap marks it read and opens the job.
        ActivityManager am = RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class);
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = home.getComponentName();
        shadowOf(am).setTasks(java.util.Collections.singletonList(top));
        int before = unread(token);
        push(msg);
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow banner = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(banner.isShowing());
        View content = banner.getContentView().findViewById(R.id.notification_content_view);
        content.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        content.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 10, 12, 0));
        assertEquals(2003, started(home, JobDetailNewActivity.class).getIntExtra("jobDetailJobIdKey", 0));
        waitUntil("message read", () -> unread(token) == before - 1);
    }

    @Test
    public void a8_notificationTappedInANewProcessOpensItsJob() throws Exception {
        signIn();
        push("{\"type\":3,\"targetId\":\"2003\",\"inboxId\":9001,\"title\":\"Job assigned\"}");
        NotificationManager nm = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        Intent tapped = shadowOf(shadowOf(nm).getAllNotifications().get(0).contentIntent).getSavedIntent();
        User.getInstance().setUserInfo(null); // a new process: signed in, the runner not loaded yet
        HomeActivity fromTray = Robolectric.buildActivity(HomeActivity.class, tapped).setup().get();
        awaitReplies();
        assertEquals(2003, started(fromTray, JobDetailNewActivity.class).getIntExtra("jobDetailJobIdKey", 0));
    }

    @Test
    public void a9_logOutAndForcedReLogin() throws Exception {
        networkChanged();
        signIn();
        String token = SharePrefUtils.get().getString("userToken", "");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_account_ll).performClick();
        awaitReplies();

        // No network: only a tip.
        NetworkInfo[] nets = SCNetStateUtil.getConnectivityManager(home).getAllNetworkInfo();
        NetworkInfo.State[] was = new NetworkInfo.State[nets.length];
        for (int i = 0; i < nets.length; i++) {
            was[i] = nets[i].getState();
            shadowOf(nets[i]).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
        }
        networkChanged();
        home.findViewById(R.id.logoutButton).performClick();
        dialogWith(home.getString(R.string.network_unavailable_cannot_logout));
        for (int i = 0; i < nets.length; i++) {
            shadowOf(nets[i]).setConnectionStatus(was[i]);
        }
        networkChanged();

        home.findViewById(R.id.logoutButton).performClick();
        dialogWith(home.getString(R.string.log_out_msg));
        tap(home.getString(R.string.yes));
        started(home, LoginActivity.class);
        assertFalse(User.hasLogin());
        assertEquals(10003, api(token, "GET", "/user", null).get("errorCode").getAsInt());

        // Signed out elsewhere: the next call gets 10003, a dialog that cannot be dismissed, then login.
        signIn();
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_account_ll).performClick();
        awaitReplies();
        api(SharePrefUtils.get().getString("userToken", ""), "GET", "/user/logout", null);
        home.findViewById(R.id.logoutButton).performClick();
        tap(home.getString(R.string.yes));
        Dialog d = dialogWith(home.getString(R.string.account_signed_on_other_device));
        d.onBackPressed();
        assertTrue(d.isShowing());
        confirm(d);
        started(home, LoginActivity.class);
        assertFalse(User.hasLogin());
    }

    /** Thrown instead of ending the test JVM when the app exits. */
    private static final class Exit extends SecurityException {
        final int status;

        Exit(int status) {
            this.status = status;
        }
    }

    @Test
    @SuppressWarnings("removal")
    public void a15_backOnHomeAsksThenExits() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        awaitReplies();
        home.onBackPressed();
        dialogWith("Are you sure to exit app?");
        tap(home.getString(R.string.cancel));
        assertFalse(home.isFinishing());

        home.onBackPressed();
        dialogWith("Are you sure to exit app?");
        SecurityManager was = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(java.security.Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new Exit(status);
            }
        });
        try {
            tap(home.getString(R.string.ok));
            throw new AssertionError("the app did not exit");
        } catch (Exit e) {
            assertEquals(0, e.status);
        } finally {
            System.setSecurityManager(was);
        }
        assertTrue(home.isFinishing());
    }

    @Test
    public void a16_lowMemoryLeavesTheOpenScreenWorking() throws Exception {
        HomeActivity home = home();
        RuntimeEnvironment.getApplication().onLowMemory();
        home.findViewById(R.id.tab_account_ll).performClick();
        awaitReplies();
        home.findViewById(R.id.logoutButton).performClick();
        dialogWith(home.getString(R.string.log_out_msg));
    }
}
