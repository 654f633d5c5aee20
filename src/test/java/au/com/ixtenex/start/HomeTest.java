package au.com.ixtenex.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import au.com.ixtenex.R;
import au.com.ixtenex.model.GooglePlayReviewManager;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.util.SharePrefUtils;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

/** A5 update check and A6 rate prompt on Home. */
public class HomeTest extends StartTestBase {

    /** A new process: the review manager has not fetched the version nor shown its prompt yet. */
    private static void freshReviewManager() throws Exception {
        Field f = GooglePlayReviewManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    private static HomeActivity home() throws Exception {
        freshReviewManager();
        networkUp();
        signIn();
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /** The next store page the activity opened, skipping other screens it started. */
    private static Intent storeIntent(HomeActivity home) {
        Intent i;
        do {
            i = next(home);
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
        dialogWith(home.getString(R.string.app_review_msg));
        tap(home.getString(R.string.app_review_btn2));
        Intent web = next(home);
        while (!WebViewActivity.class.getName().equals(web.getComponent().getClassName())) {
            web = next(home);
        }
        assertTrue(web.getStringExtra(WebViewActivity.URL_KEY).contains("feedback?token=web-"));

        freshReviewManager();
        SharePrefUtils.get().setLong("googleReviewLastTime", System.currentTimeMillis() - 31L * 24 * 3600 * 1000);
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dialogWith(home.getString(R.string.app_review_msg));
        tap(home.getString(R.string.app_review_btn1));
        assertEquals("market://details?id=au.com.ixtenex", storeIntent(home).getDataString());
        String token = SharePrefUtils.get().getString("userToken", "");
        waitUntil("reviewed on the server", () -> {
            try {
                return call("GET", "/user", token, null).getAsJsonObject("result").get("isReviewed").getAsBoolean();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }
}
