package au.com.ixtenex;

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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.TextView;

import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.util.map.LocationHelper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.Code128Writer;
import com.seldatix.task.util.SCTokenUtil;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers of the tests that drive the app's screens (the start, account, shift and common areas):
 * time passing on the main looper (the screens post delayed work), following the screen an
 * activity opens, taps on visible texts of dialogs and screens, the device (network, location,
 * camera, gallery), and the protocol for setting up and checking the server's state.
 */
public abstract class ScreenTestBase extends AppTestBase {

    /** Lets the given time pass on the main looper (delayed posts of the screens). */
    protected static void passTime(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Waits like waitUntil, letting the main looper's clock run so delayed posts happen. */
    protected static void await(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            passTime(300);
            return condition.getAsBoolean();
        });
    }

    /** The next activity the given one asks for. */
    protected static Intent nextIntent(Activity from) {
        final Intent[] next = new Intent[1];
        await("a screen to open from " + from.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Starts the activity the given one has just asked for, checking its class. */
    protected static <T extends Activity> T follow(Activity from, Class<T> screen) {
        Intent next = nextIntent(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /**
     * The intent of the screen of the given class the app has asked for, passing over other
     * screens started meanwhile (system settings and the like, which have no activity here).
     */
    protected static Intent started(Activity from, Class<? extends Activity> screen) {
        final Intent[] next = new Intent[1];
        await(screen.getSimpleName() + " to open", () -> {
            for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                    next[0] = i;
                    return true;
                }
            }
            return false;
        });
        return next[0];
    }

    /** Starts the screen of the given class the app has asked for (see started). */
    protected static <T extends Activity> T open(Activity from, Class<T> screen) {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }

    /**
     * Taps the visible view showing exactly this text, in the top dialog having it or else the
     * screen.
     */
    protected static void tap(Activity a, String text) {
        await("'" + text + "' to tap", () -> find(a, text) != null);
        tapOn(find(a, text));
    }

    /** Taps a shown view as a finger on it does: its clickable parent, or the list row holding it. */
    protected static void tapOn(View v) {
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

    /** The visible view showing exactly this text, in the top showing dialog having it or else the screen (if any). */
    protected static View find(Activity a, String text) {
        List<Dialog> ds = ShadowDialog.getShownDialogs();
        for (int i = ds.size() - 1; i >= 0; i--) {
            if (ds.get(i).isShowing()) {
                View v = find(ds.get(i).getWindow().getDecorView(), text);
                if (v != null) return v;
            }
        }
        return a == null ? null : find(a.getWindow().getDecorView(), text);
    }

    protected static View find(View v, String text) {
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

    /** The first view of the given type under a view (itself included), depth first. */
    protected static <T extends View> T first(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T f = first(((ViewGroup) v).getChildAt(i), type);
                if (f != null) return f;
            }
        }
        return null;
    }

    /** Waits for a shown dialog whose texts contain the words. */
    protected static Dialog dialogWith(String words) {
        final Dialog[] d = new Dialog[1];
        await("a dialog with '" + words + "'", () -> {
            for (Dialog x : ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && texts(x.getWindow().getDecorView()).contains(words)) d[0] = x;
            }
            return d[0] != null;
        });
        return d[0];
    }

    /** Taps the confirm button of a CommonDialog. */
    /** A call of the page on the app's JS bridge, made as the WebView makes it: on its own thread. */
    protected static void pageCallsOnBridgeThread(WebView web, String... args) throws Throwable {
        Object bridge = shadowOf(web).getJavascriptInterface("PPostBridge");
        Class<?>[] types = new Class<?>[args.length];
        java.util.Arrays.fill(types, String.class);
        Method call = bridge.getClass().getMethod("call", types);
        call.setAccessible(true);
        Throwable[] failed = new Throwable[1];
        Thread bridgeThread = new Thread(() -> {
            try {
                call.invoke(bridge, (Object[]) args);
            } catch (java.lang.reflect.InvocationTargetException e) {
                failed[0] = e.getCause();
            } catch (ReflectiveOperationException e) {
                failed[0] = e;
            }
        });
        bridgeThread.start();
        bridgeThread.join();
        if (failed[0] != null) {
            throw failed[0];
        }
    }

    protected static void confirm(Dialog d) {
        d.findViewById(R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The visible texts under a view, one a line. */
    protected static String texts(View v) {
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

    /** The connectivity broadcast the system sends when the network state changes (and when the app registers for it). */
    protected static void networkChanged() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The device loses or regains its network, as the system broadcasts it. */
    protected static void network(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(on ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, wifi);
        shadowOf(cm).setActiveNetworkInfo(on ? wifi : null);
        networkChanged();
    }

    /** The runner stands at the given place with location on and allowed. */
    protected static void standAt(double lat, double lng) {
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
        LocationHelper.getInstance().updateMyLocation(l, false);
    }

    private static final File CAMERA = new File(System.getProperty("java.io.tmpdir"), "js-camera-" + ProcessHandle.current().pid() + ".png");

    /**
     * The camera is allowed and from now on sees (ppost.camera.image) the given Code 128 barcodes
     * one under the other on white (none: a blank wall).
     */
    protected static void cameraSees(String... codes) throws Exception {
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

    @After
    public void cameraOff() {
        System.clearProperty("ppost.camera.image");
    }

    /** Lets the picture pickers open without asking (the user has granted camera and photos). */
    protected static void grantPictures() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** Taps a picture slot, takes "choose photo" in the sheet and answers the gallery with a JPEG. */
    protected static void pickPicture(Activity a, int slotId, String name) throws Exception {
        a.findViewById(slotId).performClick();
        choosePhotoInSheet();
        answerGallery(a, name);
    }

    /** Takes "choose a photo" in the picture sheet that has just opened. */
    protected static void choosePhotoInSheet() {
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

    /** A small JPEG written by the test, as a gallery would hand it back. */
    protected static Uri pictureFile(String name) throws Exception {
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
    protected static void answerGallery(Activity a, String name) throws Exception {
        final ShadowActivity.IntentForResult[] asked = new ShadowActivity.IntentForResult[1];
        waitUntil("the gallery to open", () -> (asked[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        shadowOf(a).receiveResult(asked[0].intent, Activity.RESULT_OK, new Intent().setData(pictureFile(name)));
    }

    /**
     * Opens a shift's detail as a deep link (page=shift&number=guid) does, and waits for the
     * server's copy from CMD_5_6_2 (the screen shows its offline copy first).
     */
    protected static ShiftDetailNewActivity shiftDetail(String guid) {
        InPacketEntity5_6_5 shift = new InPacketEntity5_6_5();
        shift.setGuid(guid);
        ShiftDetailNewActivity a = Robolectric.buildActivity(ShiftDetailNewActivity.class,
                new Intent().putExtra("shiftJobInfoKey", shift)).setup().get();
        waitUntil("detail of " + guid, () -> a.mShiftJob.getNumber() != null && !a.mShiftJob.isFromDBCache());
        return a;
    }

    /** A call of the protocol with the signed-in runner's token. */
    protected static JsonObject api(String method, String path, String json) {
        return api(SCTokenUtil.userToken, method, path, json);
    }

    /** A call of the protocol as another client would make it, with the given token (null: none). */
    protected static JsonObject api(String token, String method, String path, String json) {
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

    /** A fresh runner registered on the server (its own SMS code), for jobs that change the login. */
    protected static void registerRunner(String mobile, String password) {
        api(null, "POST", "/user/smscode", "{\"mobile\":\"" + mobile + "\"}");
        api(null, "POST", "/user/register", "{\"mobile\":\"" + mobile + "\",\"email\":\"" + mobile + "@example.com\",\"password\":\""
                + password + "\",\"smsCode\":\"" + server.smsCode(mobile) + "\"}");
    }
}
