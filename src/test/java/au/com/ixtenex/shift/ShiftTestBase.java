package au.com.ixtenex.shift;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import au.com.ixtenex.AppTestBase;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.stubserver.StubServer;
import au.com.ixtenex.view.UploadMorePhoto.picture.tools.DoubleUtils;

import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.google.gson.JsonParser;
import com.seldatix.task.util.SCTokenUtil;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the shift, scan, chat and inbox tests: time passing on the main looper, the device
 * (location, permissions), taps on the texts a user sees, following started screens and handing
 * their results back, and protocol calls for setting state up and back.
 */
@Config(qualifiers = "w400dp-h1400dp")
abstract class ShiftTestBase extends AppTestBase {

    /** The pre-start check-list of today's shift answered (CMD_6_0_7), as job S2 does. */
    static final String CHECK_LIST_ANSWERS = "{\"type\":1,\"answer\":[{\"qs\":\"q1\",\"a\":\"Yes\"},{\"qs\":\"q2\",\"a\":\"Yes\"}]}";

    /** Waits like waitUntil, letting the main looper's clock run so delayed posts happen. */
    static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            return condition.getAsBoolean();
        });
    }

    /** Location on and allowed (also in the background), at the depot. */
    static void locationOn() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(-33.91);
        l.setLongitude(151.195);
        l.setTime(System.currentTimeMillis());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
    }

    private static final File CAMERA = new File(System.getProperty("java.io.tmpdir"), "js-camera.png");

    /** A new process: no tap has been made yet (DoubleUtils keeps the last one in a static). */
    @Before
    public void noTapYet() throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
    }

    @After
    public void cameraOff() {
        System.clearProperty("ppost.camera.image");
    }

    /** The camera is allowed and sees the given Code 128 barcodes one under the other (none: a blank wall). */
    static void cameraSees(String... codes) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        int w = 360, h = 40 + 120 * codes.length;
        Bitmap bm = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bm.eraseColor(Color.WHITE);
        for (int i = 0; i < codes.length; i++) {
            BitMatrix m = new Code128Writer().encode(codes[i], BarcodeFormat.CODE_128, 300, 80);
            for (int x = 0; x < m.getWidth(); x++) {
                for (int y = 0; y < m.getHeight(); y++) {
                    if (m.get(x, y)) bm.setPixel(30 + x, 40 + 120 * i + y, Color.BLACK);
                }
            }
        }
        try (OutputStream os = new FileOutputStream(CAMERA)) {
            bm.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        System.setProperty("ppost.camera.image", CAMERA.getPath());
    }

    /** Opens a shift's detail as a deep link (page=shift&number=guid) does, and waits for CMD_5_6_2. */
    static ShiftDetailNewActivity detail(String guid) {
        InPacketEntity5_6_5 shift = new InPacketEntity5_6_5();
        shift.setGuid(guid);
        ShiftDetailNewActivity a = Robolectric.buildActivity(ShiftDetailNewActivity.class,
                new Intent().putExtra("shiftJobInfoKey", shift)).setup().get();
        waitUntil("detail of " + guid, () -> a.mShiftJob.getNumber() != null);
        return a;
    }

    private static Intent asked;

    /** The screen the given one has just asked for. */
    static Intent nextIntent(Activity from) {
        await("a screen to open from " + from.getClass().getSimpleName(),
                () -> (asked = shadowOf(from).getNextStartedActivity()) != null);
        return asked;
    }

    /** Starts the screen the given one has just asked for, checking its class. */
    static <T extends Activity> T follow(Activity from, Class<T> screen) {
        assertEquals(screen.getName(), nextIntent(from).getComponent().getClassName());
        return Robolectric.buildActivity(screen, asked).setup().get();
    }

    /** Hands the finished screen's result back to the screen that opened it with follow. */
    static void result(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(asked, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** A picker (SearchviewFilterActivity) opened from the screen answers with this choice. */
    static void pick(Activity from, Class<? extends Activity> picker, String choice) {
        Activity p = follow(from, picker);
        p.setResult(Activity.RESULT_OK, new Intent().putExtra("SearchviewFilterActivity_DATA_RESULT_KEY", choice));
        p.finish();
        result(from, p);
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

    static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View f = find(g.getChildAt(i), text);
                if (f != null) return f;
            }
        }
        return null;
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

    /** A call of the protocol, with the signed-in runner's token or the given one. */
    static JsonObject api(String method, String path, String json) {
        return api(SCTokenUtil.userToken, method, path, json);
    }

    static JsonObject api(String token, String method, String path, String json) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
            c.setRequestMethod(method);
            c.setRequestProperty("Content-Type", "application/json");
            if (token != null) c.setRequestProperty("PPOST-TOKEN", token);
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

    /** The shift as the server shows it to the signed-in runner. */
    static JsonObject shift(String guid) {
        return api("GET", "/shift/" + guid, null).getAsJsonObject("result");
    }

    static int status(String guid) {
        return shift(guid).get("status").getAsInt();
    }
}
