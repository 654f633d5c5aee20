package au.com.ixtenex.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.ScreenTestBase;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.GetVerifyCodeView;
import au.com.ixtenex.view.IconEditTextView;

import com.seldatix.framework.mvc.controller.manager.SCExitAppManager;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

/** Helpers of the start/sign-in/onboarding tests. */
abstract class StartTestBase extends ScreenTestBase {

    /** As in a new process: the app's task stacks hold no screens of earlier tests. */
    @Before
    public void noScreensLeft() throws Exception {
        Field f = SCExitAppManager.class.getDeclaredField("scTaskStackMap");
        f.setAccessible(true);
        ((java.util.Map<?, ?>) f.get(null)).clear();
    }

    /** As a new process again: no network state seen yet (other areas' tests start from that). */
    @After
    public void noNetworkSeen() throws Exception {
        Field f = SCNetStateReceiverManager.class.getDeclaredField("sNetworkAvailable");
        f.setAccessible(true);
        f.set(null, false);
    }

    static void type(Activity a, int id, String s) {
        View v = a.findViewById(id);
        if (v instanceof GetVerifyCodeView) {
            ((GetVerifyCodeView) v).setText(s);
        } else if (v instanceof ClearEditTextView) {
            ((ClearEditTextView) v).setText(s);
        } else {
            ((IconEditTextView) v).setText(s);
        }
    }

    /**
     * Taps "get code" on the phone field and waits for the server to send the SMS and for the
     * screen to have had its reply (the countdown starts).
     */
    static String smsCode(Activity a, String mobile) {
        type(a, R.id.get_verify_code, mobile);
        a.findViewById(R.id.btn_get_verify_code).performClick();
        waitUntil("sms code", () -> server.smsCode(mobile) != null);
        awaitReplies();
        return server.smsCode(mobile);
    }

    /**
     * The showing dialog whose text contains the given words, waiting for it without running the
     * main looper's clock (unlike ScreenTestBase.dialogWith).
     */
    protected static Dialog dialogWith(String words) {
        final Dialog[] found = new Dialog[1];
        final StringBuilder seen = new StringBuilder();
        try {
            waitUntil("a dialog with '" + words + "'", () -> {
                seen.setLength(0);
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    String text = d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
                    seen.append(text.replace('\n', ' ')).append("| ");
                    if (text.contains(words)) {
                        found[0] = d;
                        return true;
                    }
                }
                return false;
            });
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; showing: " + seen);
        }
        return found[0];
    }

    /** Taps the view that shows this text in the newest showing dialog that has it. */
    static void tap(String text) {
        View v = find((Activity) null, text);
        if (v == null) {
            throw new AssertionError("no '" + text + "' in the dialog");
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The server's reply to a login, as errorCode (0 when the password is right). */
    static int login(String mobile, String password) {
        return api(null, "POST", "/user/login", "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}")
                .get("errorCode").getAsInt();
    }
}
