package au.com.ixtenex.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.ixtenex.AppTestBase;
import au.com.ixtenex.R;
import au.com.ixtenex.view.ClearEditTextView;
import au.com.ixtenex.view.GetVerifyCodeView;
import au.com.ixtenex.view.IconEditTextView;

import com.google.gson.JsonObject;
import com.seldatix.framework.mvc.controller.manager.SCExitAppManager;
import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;

/** Helpers of the start/sign-in/onboarding tests. */
abstract class StartTestBase extends AppTestBase {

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

    /** The connectivity broadcast the system sends when the network state changes (and when the app registers for it). */
    static void networkChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next intent the activity starts, letting the clock run for its delayed steps. */
    static Intent next(Activity a) {
        final Intent[] next = new Intent[1];
        waitUntil("a screen to open from " + a.getClass().getSimpleName(), () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return (next[0] = shadowOf(a).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Starts the screen the given one has just opened, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent i = next(from);
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return Robolectric.buildActivity(screen, i).setup().get();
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

    /** Taps "get code" on the phone field and waits for the server to send the SMS. */
    static String smsCode(Activity a, String mobile) {
        type(a, R.id.get_verify_code, mobile);
        a.findViewById(R.id.btn_get_verify_code).performClick();
        waitUntil("sms code", () -> server.smsCode(mobile) != null);
        return server.smsCode(mobile);
    }

    /** The showing dialog whose text contains the given words, waiting for it. */
    static Dialog dialogWith(String words) {
        final Dialog[] found = new Dialog[1];
        final StringBuilder seen = new StringBuilder();
        try {
            waitUntil("a dialog with '" + words + "'", () -> {
                seen.setLength(0);
                for (Dialog d : ShadowDialog.getShownDialogs()) {
                    String text = d.isShowing() ? allText(d.getWindow().getDecorView()) : "";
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

    /** Taps the confirm button of a CommonDialog. */
    static void confirm(Dialog d) {
        d.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the view that shows this text in the newest showing dialog that has it. */
    static void tap(String text) {
        View v = null;
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0 && v == null; i--) {
            if (shown.get(i).isShowing()) {
                v = find(shown.get(i).getWindow().getDecorView(), text);
            }
        }
        if (v == null) {
            throw new AssertionError("no '" + text + "' in the dialog");
        }
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText()) && v.isShown()) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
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
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    /** A fresh runner registered on the server, for jobs that change the login. */
    static void registerRunner(String mobile, String password) throws Exception {
        call("POST", "/user/smscode", null, "{\"mobile\":\"" + mobile + "\"}");
        call("POST", "/user/register", null, "{\"mobile\":\"" + mobile + "\",\"email\":\"" + mobile
                + "@example.com\",\"password\":\"" + password + "\",\"smsCode\":\"" + server.smsCode(mobile) + "\"}");
    }

    /** A request to the server as another client would make it (setup and checks of server state). */
    static JsonObject call(String method, String path, String token, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) {
            c.setRequestProperty("PPOST-TOKEN", token);
        }
        if (json != null) {
            c.setDoOutput(true);
            try (OutputStream os = c.getOutputStream()) {
                os.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream is = c.getInputStream()) {
            return JsonParser.parseString(new String(is.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }

    /** The server's reply to a login, as errorCode (0 when the password is right). */
    static int login(String mobile, String password) throws Exception {
        return call("POST", "/user/login", null, "{\"mobile\":\"" + mobile + "\",\"password\":\"" + password + "\"}")
                .get("errorCode").getAsInt();
    }
}
