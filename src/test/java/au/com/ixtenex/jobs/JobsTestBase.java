package au.com.ixtenex.jobs;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.ScreenTestBase;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.User;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

/**
 * Helpers of the job tests on top of ScreenTestBase: opening a job's detail, taps preferring
 * tappable views, taps by id, choices on list screens, setting a job up or back, the network,
 * the rows of the app's lists, and photos and results handed back to a screen.
 */
@Config(qualifiers = "w400dp-h1400dp")
abstract class JobsTestBase extends ScreenTestBase {

    /**
     * Each test starts signed out the way the app signs out (User.clearLogout: the data managers'
     * cached lists, such as My Jobs' Active and Archived, emptied) with Home on its default tab,
     * not with what earlier tests left in the app's singletons and Home's static tab.
     */
    @Before
    public void signedOut() {
        User.clearLogout();
        HomeActivity.resetDefaultState();
    }

    /**
     * Opens a job's detail the way the lists do (job id extra) and waits for the server's copy
     * (the screen shows its offline copy first when it has one).
     */
    static JobDetailNewActivity detail(int jobId) {
        JobDetailNewActivity a = openDetail(jobId);
        awaitReplies();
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
        tapOn(findClickable(a, text));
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

    /** The device loses or regains its network (wifi, as ScreenTestBase.network), with mobile data off. */
    static void wifiNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.DISCONNECTED));
        network(on);
    }

    /** Waits for the shown list holding a row with the text, and returns it. */
    static AbsListView shownList(Activity home, String text) {
        final AbsListView[] found = new AbsListView[1];
        await("a list with '" + text + "'", () -> (found[0] = list(home.getWindow().getDecorView(), text)) != null);
        return found[0];
    }

    private static AbsListView list(View v, String text) {
        if (v instanceof AbsListView && v.isShown() && rowTexts((AbsListView) v).contains(text)) {
            return (AbsListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                AbsListView l = list(((ViewGroup) v).getChildAt(i), text);
                if (l != null) return l;
            }
        }
        return null;
    }

    /** The texts of every row, as each would show when scrolled to. */
    static String rowTexts(AbsListView l) {
        StringBuilder sb = new StringBuilder();
        ListAdapter a = l.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) {
            sb.append(texts(a.getView(i, null, l))).append('\n');
        }
        return sb.toString();
    }

    /** The row showing the text, as the list's adapter builds it. */
    static View row(AbsListView l, String text) {
        ListAdapter a = l.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, l);
            if (texts(row).contains(text)) return row;
        }
        throw new AssertionError("no row with " + text);
    }

    /** Taps the row showing the text. */
    static void clickRow(AbsListView l, String text) {
        ListAdapter a = l.getAdapter();
        for (int i = 0; i < a.getCount(); i++) {
            View row = a.getView(i, null, l);
            if (texts(row).contains(text)) {
                l.performItemClick(row, i, a.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** Taps a picture slot and answers its sheet and picker; waits for the uploaded photo in the slot. */
    static void photo(Activity a, int id, String name) throws Exception {
        ImageView slot = a.findViewById(id);
        Drawable before = slot.getDrawable();
        slot.performClick();
        answerPicture(a, name);
        await("the uploaded photo shown", () -> slot.getDrawable() != before);
    }

    /** Picks "Album" in the picture sheet and answers the picker with a photo the test wrote. */
    static void answerPicture(Activity a, String name) throws Exception {
        grantCameraAndPhotos();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.photoButton).performClick();
        answerPicker(a, name);
    }

    /** The runner lets the app use the camera and the photos (not storage, unlike ScreenTestBase.grantPictures). */
    static void grantCameraAndPhotos() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO);
    }

    /** Answers the picture picker the screen has opened with a photo the test wrote. */
    static void answerPicker(Activity a, String name) throws Exception {
        ShadowActivity.IntentForResult asked = asked(a);
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(pictureFile(name)));
    }

    /** The screen the activity has just started for a result (taken off both started lists). */
    static ShadowActivity.IntentForResult asked(Activity a) {
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        await("a screen started for a result", () -> (asked[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        shadowOf(a).getNextStartedActivity();
        return asked[0];
    }

    /** Hands a finished screen's result back to the screen that started it for a result. */
    static void returnResult(Activity callee, Activity caller) {
        await("the screen to finish", callee::isFinishing);
        ShadowActivity.IntentForResult asked = shadowOf(caller).getNextStartedActivityForResult();
        shadowOf(caller).receiveResult(asked.intent, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }
}
