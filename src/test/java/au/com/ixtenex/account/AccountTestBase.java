package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import au.com.ixtenex.AppTestBase;
import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.IconEditTextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/** Helpers of the account tests: the Account tab, rows, dialogs, typing and picked pictures. */
abstract class AccountTestBase extends AppTestBase {

    /** Signs the seed runner in and opens Home on the Account tab, filled from the server. */
    static HomeActivity openAccountTab() {
        signIn();
        return openHomeAccount();
    }

    /** Opens Home on the Account tab for whoever is signed in, filled from the server. */
    static HomeActivity openHomeAccount() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_account_ll).performClick();
        waitUntil("account tab", () -> text(home.findViewById(R.id.phoneView), R.id.titleTextView).length() > 0);
        return home;
    }

    /** Taps a row of the Account tab and starts the screen it opens. */
    static <T extends Activity> T tapRow(HomeActivity home, int rowId, Class<T> screen) {
        home.findViewById(rowId).performClick();
        return follow(home, screen);
    }

    /** Starts the activity the given one has just asked for, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = nextIntent(from, i -> i.getComponent() != null);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        controllers.put(c.get(), c);
        return c.get();
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The user comes back to a screen opened with follow (it pauses and resumes). */
    static void comeBackTo(Activity a) {
        controllers.get(a).pause().stop().restart().start().resume();
    }

    /** Lets the given time pass on the main looper (delayed posts of the screens). */
    static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The next intent the activity started, waiting for it (server round trips). */
    static Intent nextIntent(Activity from) {
        return nextIntent(from, i -> true);
    }

    /** The next intent started that the given test accepts (others, e.g. from Home, are skipped). */
    static Intent nextIntent(Activity from, Predicate<Intent> which) {
        final Intent[] next = new Intent[1];
        waitUntil("an intent from " + from.getClass().getSimpleName(), () -> {
            Intent i;
            while ((i = shadowOf(from).getNextStartedActivity()) != null) {
                if (which.test(i)) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Types into an input of the app (plain, clear or icon edit text). */
    static void type(View v, String s) {
        if (v instanceof IconEditTextView) {
            ((IconEditTextView) v).inputView.setText(s);
        } else if (v instanceof ClearEditTextView) {
            ((ClearEditTextView) v).setText(s);
        } else {
            ((EditText) v).setText(s);
        }
    }

    /** The dialog on top, waiting for one whose text contains the given words. */
    static Dialog dialogWith(String words) {
        try {
            waitUntil("a dialog with '" + words + "'", () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && allText(d.getWindow().getDecorView()).contains(words);
            });
        } catch (AssertionError e) {
            Dialog last = ShadowDialog.getLatestDialog();
            throw new AssertionError(e.getMessage() + " (last dialog: "
                    + (last == null ? null : allText(last.getWindow().getDecorView()).replace('\n', '|'))
                    + "; last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        return ShadowDialog.getLatestDialog();
    }

    /** Taps the confirm button of a CommonDialog. */
    static void confirm(Dialog d) {
        d.findViewById(R.id.button1).performClick();
        waitUntil("dialog to act", () -> true);
    }

    static String allText(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    private static void collect(View v, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), sb);
            }
        }
    }

    /** The first list (or grid) on a screen. */
    static AbsListView list(View root) {
        if (root instanceof AbsListView) {
            return (AbsListView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                AbsListView l = list(((ViewGroup) root).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Row i of a list as it is on screen (after a layout pass). */
    static View row(AbsListView l, int i) {
        layout(l);
        int header = l instanceof ListView ? ((ListView) l).getHeaderViewsCount() : 0;
        return l.getChildAt(i + header - l.getFirstVisiblePosition());
    }

    /** A layout pass over the window of a view, so list rows exist as on screen. */
    static void layout(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 4000);
    }

    /** Taps the text shown on screen (its first clickable parent when the text itself is not). */
    static void tapText(View root, String shown) {
        layout(root);
        View v = find(root, shown);
        if (v == null) {
            throw new AssertionError("'" + shown + "' is not shown in: " + allText(root).replace('\n', '|'));
        }
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) {
            if (v.getParent() instanceof AbsListView) {
                AbsListView l = (AbsListView) v.getParent();
                int position = l.getPositionForView(v);
                l.performItemClick(v, position, l.getItemIdAtPosition(position));
                return;
            }
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View v, String shown) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && shown.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), shown);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    /** The user leaves a screen opened with follow (back): it is destroyed. */
    static void leave(Activity a) {
        controllers.remove(a).pause().stop().destroy();
    }

    /** Lets the picture pickers open without asking (the user has granted camera and photos). */
    static void grantPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Takes "choose a photo" in the picture sheet that has just opened. */
    static void choosePhotoInSheet() {
        final View[] button = new View[1];
        waitUntil("the picture sheet", () -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.isShowing() && d.findViewById(R.id.photoButton) != null) {
                    button[0] = d.findViewById(R.id.photoButton);
                }
            }
            return button[0] != null;
        });
        button[0].performClick();
    }

    /** Picks an entry in the list screen (SearchviewFilterActivity) the host has just opened for a result. */
    static void chooseFrom(Activity host, String entry) {
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitUntil("the list screen", () -> (asked[0] = shadowOf(host).getNextStartedActivityForResult()) != null);
        SearchviewFilterActivity s = Robolectric.buildActivity(SearchviewFilterActivity.class, asked[0].intent).setup().get();
        AbsListView l = list(s.getWindow().getDecorView());
        int i = 0;
        while (!entry.equals(l.getAdapter().getItem(i))) {
            i++;
        }
        l.performItemClick(row(l, i), i, i);
        shadowOf(host).receiveResult(asked[0].intent, shadowOf(s).getResultCode(), shadowOf(s).getResultIntent());
    }

    /** Sets the date picker dialog that has just opened and confirms it. */
    static void pickDate(int year, int month, int day) {
        Dialog d = ShadowDialog.getLatestDialog();
        View v = d.getWindow().getDecorView();
        findPicker(v).updateDate(year, month - 1, day);
        confirm(d);
    }

    private static DatePicker findPicker(View v) {
        if (v instanceof DatePicker) {
            return (DatePicker) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                DatePicker p = findPicker(((ViewGroup) v).getChildAt(i));
                if (p != null) {
                    return p;
                }
            }
        }
        return null;
    }

    /** A small JPEG written by the test, as a gallery would hand it back. */
    static Uri pictureFile(String name) throws Exception {
        Bitmap bm = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.rgb(200, 120, 40));
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".jpg");
        try (OutputStream os = new FileOutputStream(f)) {
            bm.compress(Bitmap.CompressFormat.JPEG, 90, os);
        }
        return Uri.fromFile(f);
    }

    /**
     * Answers the gallery intent the screen has just started with a picture the test wrote, as
     * the system picker would.
     */
    static void answerGallery(Activity a, String name) throws Exception {
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitUntil("the gallery to open", () -> (asked[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        shadowOf(a).receiveResult(asked[0].intent, Activity.RESULT_OK, new Intent().setData(pictureFile(name)));
    }

    /** A fresh runner registered on the server (its own SMS code), for jobs that change the login. */
    static void registerRunner(String mobile, String password) throws Exception {
        post("/user/smscode", "{\"mobile\":\"" + mobile + "\"}");
        post("/user/register", "{\"mobile\":\"" + mobile + "\",\"email\":\"" + mobile + "@example.com\",\"password\":\""
                + password + "\",\"smsCode\":\"" + server.smsCode(mobile) + "\"}");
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

    static JsonObject post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream os = c.getOutputStream()) {
            os.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream is = c.getInputStream()) {
            return JsonParser.parseString(new String(is.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
