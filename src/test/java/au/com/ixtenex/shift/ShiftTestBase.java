package au.com.ixtenex.shift;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import au.com.ixtenex.ScreenTestBase;
import au.com.ixtenex.view.UploadMorePhoto.picture.tools.DoubleUtils;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * Helpers of the shift and scan tests, on top of ScreenTestBase (which opens a shift's detail):
 * location at the depot, handing results back to the screen that opened a picker, and the shift as
 * the server shows it.
 */
@Config(qualifiers = "w400dp-h1400dp")
abstract class ShiftTestBase extends ScreenTestBase {

    /** The pre-start check-list of today's shift answered (CMD_6_0_7), as the shift's screen answers it. */
    static final String CHECK_LIST_ANSWERS = "{\"type\":1,\"answer\":[{\"qs\":\"q1\",\"a\":\"Yes\"},{\"qs\":\"q2\",\"a\":\"Yes\"}]}";

    /** Location on and allowed (also in the background), at the depot. */
    static void locationOn() {
        standAt(-33.91, 151.195);
    }

    /** A new process: no tap has been made yet (DoubleUtils keeps the last one in a static). */
    @Before
    public void noTapYet() throws Exception {
        Field last = DoubleUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0);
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

    /** The status of a job as the server shows it to the runner. */
    static int jobStatus(int id) {
        return api("GET", "/job/" + id, null).getAsJsonObject("result").get("status").getAsInt();
    }
}
