package au.com.ixtenex.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import au.com.ixtenex.ScreenTestBase;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import com.google.gson.JsonObject;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/**
 * Helpers of the job tests on top of ScreenTestBase: opening a job's detail, taps preferring
 * tappable views, taps by id, choices on list screens, and setting a job up or back.
 */
@Config(qualifiers = "w400dp-h1400dp")
abstract class JobsTestBase extends ScreenTestBase {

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

    /**
     * Answers the list screen (SearchviewFilterActivity) the activity has just opened for a
     * result: the item is tapped there and its result handed back.
     */
    static void choose(Activity from, String item) {
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        await("a list to choose from", () -> (asked[0] = shadowOf(from).getNextStartedActivityForResult()) != null);
        Activity list = Robolectric.buildActivity(SearchviewFilterActivity.class, asked[0].intent).setup().get();
        tapClickable(list, item);
        assertTrue(list.isFinishing());
        shadowOf(from).receiveResult(asked[0].intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps the visible view showing exactly this text, in the top dialog having it or else the
     * screen, one that can be tapped first (unlike ScreenTestBase.tap, which takes the first
     * view): its clickable parent, or the list row holding it.
     */
    static void tapClickable(Activity a, String text) {
        await("'" + text + "' to tap", () -> findClickable(a, text) != null);
        View v = findClickable(a, text);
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

    /** Like find(Activity, String), with findClickable(View, String) on each dialog and the screen. */
    static View findClickable(Activity a, String text) {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            if (ds.get(i).isShowing()) {
                View v = findClickable(ds.get(i).getWindow().getDecorView(), text);
                if (v != null) return v;
            }
        }
        return a == null ? null : findClickable(a.getWindow().getDecorView(), text);
    }

    /** The visible view showing exactly this text; one that can be tapped (clickable or in a list row) first. */
    static View findClickable(View v, String text) {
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
