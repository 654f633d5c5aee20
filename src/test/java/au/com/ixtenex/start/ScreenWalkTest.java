package au.com.ixtenex.start;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.loading.LoadingActivity;
import au.com.ixtenex.module.user.ForgetPasswordActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.SignUpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * The way in from the launcher on a 360 x 740 dp phone, by touch only: sign-in, its two side
 * screens, Home and its five tabs, and a job's detail from Browse. On each screen every control and text that shows is more than
 * 0 px, lies on the screen (or in its scrolling list) and is the view a finger on its middle reaches.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(sdk = 35, qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends StartTestBase {

    @Test
    public void a1_everyScreenFromTheStartIsUsableByTouch() {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        awaitReplies();
        LoginActivity login = follow(splash, LoginActivity.class);
        check(login);
        touch(login.findViewById(R.id.sign_up_btn));
        check(follow(login, SignUpActivity.class));
        touch(login.findViewById(R.id.forget_password));
        check(follow(login, ForgetPasswordActivity.class));

        touch(login.findViewById(R.id.account));
        type(login, R.id.account, "0412345678");
        touch(login.findViewById(R.id.password));
        type(login, R.id.password, "secret123");
        touch(login.findViewById(R.id.confirm));
        HomeActivity home = follow(login, HomeActivity.class);
        int[] tabs = {R.id.tab_browse_ll, R.id.tab_jobs_ll, R.id.tab_route_ll, R.id.tab_alerts_ll, R.id.tab_account_ll};
        for (int tab : tabs) {
            passTime(2000);
            awaitReplies();
            closeDialogs(home);
            touch(home.findViewById(tab));
            passTime(2000);
            awaitReplies();
            check(home);
        }

        touch(home.findViewById(R.id.tab_browse_ll));
        awaitReplies();
        touch(find(home, "Sydney > Newtown"));
        JobDetailNewActivity job = follow(home, JobDetailNewActivity.class);
        awaitReplies();
        check(job);
    }

    /** A finger down and up on the middle of the view, dispatched to its window. */
    private static void touch(View v) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, y = at[1] + v.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        View window = v.getRootView();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Closes the dialogs Home shows on its own (welcome notes, location prompt) by touching their button. */
    private static void closeDialogs(Activity a) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.getOwnerActivity() == a) {
                check("dialog on " + a.getClass().getSimpleName(), d.getWindow().getDecorView());
                touch(d.findViewById(R.id.button1));
            }
        }
    }

    private static void check(Activity a) {
        check(a.getClass().getSimpleName(), a.getWindow().getDecorView());
    }

    private static void check(String screen, View root) {
        List<String> faults = new ArrayList<>();
        check(root, root, faults);
        assertTrue(screen + ": " + faults, faults.isEmpty());
    }

    private static void check(View root, View v, List<String> faults) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (shows(v)) {
            int[] at = new int[2];
            v.getLocationInWindow(at);
            boolean scrolls = inList(v);
            Rect seen = new Rect();
            if (v.getWidth() == 0 || v.getHeight() == 0) {
                faults.add(name(v) + " is " + v.getWidth() + "x" + v.getHeight() + " px");
            } else if (at[0] < 0 || at[0] + v.getWidth() > root.getWidth()
                    || (!scrolls && (at[1] < 0 || at[1] + v.getHeight() > root.getHeight()))) {
                faults.add(name(v) + " is off the screen at " + at[0] + "," + at[1]);
            } else if (v.isClickable() && v.getGlobalVisibleRect(seen)) {
                // A row half out of its list is touched on the part that shows.
                View reached = reached(root, seen.centerX(), seen.centerY());
                if (reached != v && !within(reached, v)) {
                    faults.add(name(v) + " is not reached by a touch: " + (reached == null ? "nothing" : name(reached)) + " takes it");
                }
            }
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                check(root, ((ViewGroup) v).getChildAt(i), faults);
            }
        }
    }

    /** A control, a text or a picture (a container is judged by what it holds). */
    private static boolean shows(View v) {
        return v.isClickable() || (v instanceof TextView && ((TextView) v).length() > 0)
                || (v instanceof ImageView && ((ImageView) v).getDrawable() != null);
    }

    private static boolean inList(View v) {
        for (ViewParent p = v.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof AbsListView || p instanceof androidx.core.widget.NestedScrollView
                    || p instanceof androidx.recyclerview.widget.RecyclerView) {
                return true;
            }
        }
        return false;
    }

    /** The view a touch at this point of the window goes to: the topmost clickable one under it. */
    private static View reached(View v, int x, int y) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        if (v.getVisibility() != View.VISIBLE || x < at[0] || y < at[1] || x >= at[0] + v.getWidth() || y >= at[1] + v.getHeight()) {
            return null;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = g.getChildCount() - 1; i >= 0; i--) {
                View r = reached(g.getChildAt(i), x, y);
                if (r != null) {
                    return r;
                }
            }
        }
        return v.isClickable() ? v : null;
    }

    private static boolean within(View v, View group) {
        for (ViewParent p = v == null ? null : v.getParent(); p instanceof View; p = p.getParent()) {
            if (p == group) {
                return true;
            }
        }
        return false;
    }

    private static String name(View v) {
        String s = v.getClass().getSimpleName();
        if (v.getId() != View.NO_ID) {
            s += "/" + v.getResources().getResourceEntryName(v.getId());
        }
        return v instanceof TextView && ((TextView) v).length() > 0 ? s + " '" + ((TextView) v).getText() + "'" : s;
    }
}
