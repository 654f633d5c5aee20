package au.com.ixtenex.account;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.EditText;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.ScreenTestBase;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.IconEditTextView;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Predicate;

/** Helpers of the account tests: the Account tab, rows, dialogs, typing, lists and dates. */
abstract class AccountTestBase extends ScreenTestBase {

    /** Signs the seed runner in and opens Home on the Account tab, filled from the server. */
    static HomeActivity openAccountTab() {
        signIn();
        return openHomeAccount();
    }

    /**
     * Opens Home on the Account tab for whoever is signed in, filled from the server: the tab
     * draws the cached user first, so this waits for the reply of its own CMD_2_1 (and Home's
     * calls).
     */
    static HomeActivity openHomeAccount() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_account_ll).performClick();
        waitUntil("account tab", () -> text(home.findViewById(R.id.phoneView), R.id.titleTextView).length() > 0);
        awaitReplies();
        return home;
    }

    /** Taps a row of the Account tab and starts the screen it opens. */
    static <T extends Activity> T tapRow(HomeActivity home, int rowId, Class<T> screen) {
        home.findViewById(rowId).performClick();
        return follow(home, screen);
    }

    /**
     * Starts the activity the given one has just asked for, checking its class, and waits for the
     * replies to the calls it makes as it opens (a form filled from its load must not be typed in
     * before); unlike ScreenTestBase.follow it passes over intents without a component and runs
     * no clock (a screen whose load is posted later is brought to it by the test).
     */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = nextIntent(from, i -> i.getComponent() != null);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        ActivityController<T> c = Robolectric.buildActivity(screen, next).setup();
        controllers.put(c.get(), c);
        awaitReplies();
        return c.get();
    }

    private static final Map<Activity, ActivityController<?>> controllers = new HashMap<>();

    /** The user comes back to a screen opened with follow (it pauses and resumes). */
    static void comeBackTo(Activity a) {
        controllers.get(a).pause().stop().restart().start().resume();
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

    /**
     * The dialog on top, waiting for one whose text contains the given words (unlike
     * ScreenTestBase.dialogWith only the latest dialog counts and no clock runs).
     */
    protected static Dialog dialogWith(String words) {
        try {
            waitUntil("a dialog with '" + words + "'", () -> {
                Dialog d = ShadowDialog.getLatestDialog();
                return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(words);
            });
        } catch (AssertionError e) {
            Dialog last = ShadowDialog.getLatestDialog();
            throw new AssertionError(e.getMessage() + " (last dialog: "
                    + (last == null ? null : texts(last.getWindow().getDecorView()).replace('\n', '|'))
                    + "; last toast: " + ShadowToast.getTextOfLatestToast() + ")");
        }
        return ShadowDialog.getLatestDialog();
    }

    /** The first list (or grid) on a screen. */
    static AbsListView list(View root) {
        return first(root, AbsListView.class);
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
        View v = findTrimmedText(root, shown);
        if (v == null) {
            throw new AssertionError("'" + shown + "' is not shown in: " + texts(root).replace('\n', '|'));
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

    private static View findTrimmedText(View v, String shown) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView && shown.equals(((TextView) v).getText().toString().trim())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = findTrimmedText(((ViewGroup) v).getChildAt(i), shown);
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
        first(v, DatePicker.class).updateDate(year, month - 1, day);
        confirm(d);
    }
}
