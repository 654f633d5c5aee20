package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import au.com.ixtenex.AppTestBase;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.User;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.seldatix.task.util.SCTokenUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the job tests: the device (location), time passing on the main looper (the screens
 * post delayed work), taps on visible texts of screens and dialogs, and the protocol for setting
 * a job up before a test and back afterwards.
 */
@Config(qualifiers = "w400dp-h1400dp")
abstract class JobsTestBase extends AppTestBase {

    /** Waits like waitUntil, letting the main looper's clock run so delayed posts happen. */
    static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return condition.getAsBoolean();
        });
    }

    /** Signs a given runner in the way LoginActivity does (CMD_1_3). */
    static void signInAs(String mobile, String password) {
        final boolean[] ok = new boolean[2];
        User.executeLoginCMD_1_3(RuntimeEnvironment.getApplication(), false, mobile, password, (success, result) -> {
            ok[0] = true;
            ok[1] = success;
        });
        waitUntil("login reply", () -> ok[0]);
        assertEquals("login of " + mobile, true, ok[1]);
    }

    /** The runner stands at the given place with location on and allowed. */
    static void standAt(double lat, double lng) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
        au.com.ixtenex.util.map.LocationHelper.getInstance().updateMyLocation(l, false);
    }

    /** Opens a job's detail the way the lists do (job id extra) and waits for the server's copy. */
    static JobDetailNewActivity detail(int jobId) {
        JobDetailNewActivity a = openDetail(jobId);
        await("detail of " + jobId, () -> texts(a.getWindow().getDecorView()).contains("GP" + jobId));
        return a;
    }

    static JobDetailNewActivity openDetail(int jobId) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JobDetailNewActivity.class)
                .putExtra(JobDetailNewActivity.JOB_ID_KEY, jobId);
        return Robolectric.buildActivity(JobDetailNewActivity.class, i).setup().get();
    }

    /** Starts the activity the given one has just asked for, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = nextIntent(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * Answers the list screen (SearchviewFilterActivity) the activity has just opened for a
     * result: the item is tapped there and its result handed back.
     */
    static void choose(Activity from, String item) {
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        await("a list to choose from", () -> (asked[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        Activity list = Robolectric.buildActivity(SearchviewFilterActivity.class, asked[0].intent).setup().get();
        tap(list, item);
        assertTrue(list.isFinishing());
        shadowOf(from).receiveResult(asked[0].intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Intent nextIntent(Activity from) {
        final Intent[] next = new Intent[1];
        await("a screen to open from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Taps the visible view showing exactly this text, in the top dialog having it or else the
     * screen: its clickable parent, or the list row holding it.
     */
    static void tap(Activity a, String text) {
        await("'" + text + "' to tap", () -> find(a, text) != null);
        View v = find(a, text);
        for (View p = v; p.getParent() instanceof View; p = (View) p.getParent()) {
            if (p.hasOnClickListeners()) {
                p.performClick();
                break;
            }
            if (p.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) p.getParent();
                int pos = list.getPositionForView(p);
                list.performItemClick(p, pos, list.getItemIdAtPosition(pos));
                break;
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the visible view with this id, in the top dialog having it or else the screen. */
    static void tapId(Activity a, int id) {
        await("view " + id + " to tap", () -> findId(a, id) != null);
        findId(a, id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static View findId(Activity a, int id) {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            View v = ds.get(i).isShowing() ? ds.get(i).findViewById(id) : null;
            if (v != null && v.isShown()) return v;
        }
        View v = a.findViewById(id);
        return v != null && v.isShown() ? v : null;
    }

    static View find(Activity a, String text) {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            if (ds.get(i).isShowing()) {
                View v = find(ds.get(i).getWindow().getDecorView(), text);
                if (v != null) return v;
            }
        }
        return a == null ? null : find(a.getWindow().getDecorView(), text);
    }

    /** The visible view showing exactly this text; one that can be tapped (clickable or in a list row) first. */
    static View find(View v, String text) {
        List<View> found = new java.util.ArrayList<>();
        collect(v, text, found);
        for (View f : found) {
            for (View p = f; p.getParent() instanceof View; p = (View) p.getParent()) {
                if (p.hasOnClickListeners() || p.getParent() instanceof AdapterView) return f;
            }
        }
        return found.isEmpty() ? null : found.get(0);
    }

    private static void collect(View v, String text, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), text, found);
        }
    }

    /** Waits for a shown dialog whose texts contain the words. */
    static Dialog dialogWith(String words) {
        final Dialog[] d = new Dialog[1];
        await("a dialog with '" + words + "'", () -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && texts(x.getWindow().getDecorView()).contains(words)) d[0] = x;
            }
            return d[0] != null;
        });
        return d[0];
    }

    /** Prints a view tree (for working out a screen while writing its test). */
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight()
                + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "")
                + (v instanceof AdapterView ? " count=" + ((AdapterView<?>) v).getCount() : ""));
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }

    static boolean dialogShown(String words) {
        for (Dialog x : ShadowDialog.getShownDialogs()) {
            if (x.isShowing() && texts(x.getWindow().getDecorView()).contains(words)) return true;
        }
        return false;
    }

    static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
        }
    }

    /** A call of the protocol with the signed-in runner's token, for setting a job up or back. */
    static JsonObject api(String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (SCTokenUtil.userToken != null) c.setRequestProperty("PPOST-TOKEN", SCTokenUtil.userToken);
            if (json != null) {
                c.setDoOutput(true);
                try (OutputStream os = c.getOutputStream()) {
                    os.write(json.getBytes(StandardCharsets.UTF_8));
                }
            }
            try (InputStream is = c.getInputStream()) {
                return JsonParser.parseString(new String(is.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Takes back the runner's application for the job, if any (DELETE /mybid). */
    static void withdrawBid(int jobId) {
        int bid = job(jobId).get("bidId").getAsInt();
        if (bid > 0) api("DELETE", "/mybid/" + bid, null);
    }

    /** Hands a job the runner is to pick up back (giveUp), as set-up or clean-up. */
    static void giveUp(int jobId) {
        api("POST", "/job/" + jobId + "/giveUp", "{\"reason\":\"test clean-up\"}");
    }

    /** The job as the server shows it to the runner. */
    static JsonObject job(int id) {
        return api("GET", "/job/" + id, null).getAsJsonObject("result");
    }
}
