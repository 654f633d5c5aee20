package au.com.ixtenex.shift;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;

import au.com.ixtenex.ScreenTestBase;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.stubserver.StubServer;
import au.com.ixtenex.view.UploadMorePhoto.picture.tools.DoubleUtils;

import com.google.gson.JsonObject;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.net.URI;

/**
 * Helpers of the shift and scan tests, on top of ScreenTestBase: location at the depot, a shift's
 * detail screen, handing results back to the screen that opened a picker, and the shift as the
 * server shows it.
 */
@Config(qualifiers = "w400dp-h1400dp")
abstract class ShiftTestBase extends ScreenTestBase {

    /** The pre-start check-list of today's shift answered (CMD_6_0_7), as job S2 does. */
    static final String CHECK_LIST_ANSWERS = "{\"type\":1,\"answer\":[{\"qs\":\"q1\",\"a\":\"Yes\"},{\"qs\":\"q2\",\"a\":\"Yes\"}]}";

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

    /** A new process: no tap has been made yet (DoubleUtils keeps the last one in a static). */
    @Before
    public void noTapYet() throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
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

    /** Hands the finished screen's result back to the screen that opened it with follow. */
    static void result(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(callee.getIntent(), shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    /** A picker (SearchviewFilterActivity) opened from the screen answers with this choice. */
    static void pick(Activity from, Class<? extends Activity> picker, String choice) {
        Activity p = follow(from, picker);
        p.setResult(Activity.RESULT_OK, new Intent().putExtra("SearchviewFilterActivity_DATA_RESULT_KEY", choice));
        p.finish();
        result(from, p);
    }

    /** The shift as the server shows it to the signed-in runner. */
    static JsonObject shift(String guid) {
        return api("GET", "/shift/" + guid, null).getAsJsonObject("result");
    }

    static int status(String guid) {
        return shift(guid).get("status").getAsInt();
    }
}
