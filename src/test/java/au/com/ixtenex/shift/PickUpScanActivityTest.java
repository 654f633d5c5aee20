package au.com.ixtenex.shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.common.ScreenTestBase;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.util.verificationCodeView.VerificationCodeView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** S12 pick up by scanning: the parcels of two jobs at the same store, one needing its passcode. */
@Config(qualifiers = "w400dp-h2000dp")
public class PickUpScanActivityTest extends ScreenTestBase {

    private static JsonObject job(int id) {
        return api("GET", "/job/" + id, null).getAsJsonObject("result");
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** A tap on the panel above the list, which opens or closes the scanner. */
    private static void tapPanel(PickUpScanActivity scan) {
        View top = scan.findViewById(R.id.jobInfoContentLayout);
        long t = SystemClock.uptimeMillis();
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** Points the camera at a code and waits for the scanner's verdict, then turns it to a blank wall. */
    private static String scanned(PickUpScanActivity scan, String code) throws Exception {
        View result = scan.findViewById(R.id.result_content_btn);
        cameraSees(code);
        await("the scan of " + code, () -> result.isShown() && text(scan.getWindow().getDecorView(),
                R.id.result_value_tv).endsWith(code));
        cameraSees();
        return scan.findViewById(R.id.scan_seq_view).isShown()
                ? "seq " + text(result.getRootView(), R.id.scan_seq_num_tv)
                : text(result.getRootView(), R.id.scan_result_tv);
    }

    /** Types the store's passcode into the dialog that asks for it and confirms. */
    private static void passcode(String code) {
        Dialog d = dialogWith("Please enter the pick-up passcode given by the store.");
        ((VerificationCodeView) d.findViewById(R.id.view_password_sure)).getEditText().setText(code);
        d.findViewById(R.id.pickUpPasswordConfirmBtn).performClick();
    }

    @Test
    public void s12_pickUpTwoJobsByScanningWithThePasscode() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        standAt(-33.898, 151.174);
        cameraSees();
        Robolectric.buildActivity(HomeActivity.class).setup();
        JobDetailNewActivity detail = Robolectric.buildActivity(JobDetailNewActivity.class,
                new Intent().putExtra(JobDetailNewActivity.JOB_ID_KEY, 2301)).setup().get();
        tap(detail, detail.getString(R.string.start_picking_up));
        PickUpScanActivity scan = follow(detail, PickUpScanActivity.class);
        View root = scan.getWindow().getDecorView();
        await("the parcels at the store", () -> texts(root).contains("IRN: REF2302"));
        assertEquals("3", text(root, R.id.total_items_value_tv));

        // Nothing picked yet: "Picked up" asks for every item first.
        scan.findViewById(R.id.picked_up_btn).performClick();
        dialogWith(scan.getString(R.string.not_mark_pickup_item_desc));
        tap(scan, scan.getString(R.string.ok));

        tapPanel(scan);
        assertEquals("seq 1", scanned(scan, "GP2301-1"));
        scan.findViewById(R.id.result_content_btn).performClick();
        // A parcel of a job that is not the runner's: the server's check asks for a passcode.
        cameraSees("GP200101");
        Dialog check = dialogWith("This parcel belongs to job GP2001");
        cameraSees();
        check.findViewById(R.id.pickUpPasswordCloseBtn).performClick();
        assertEquals("Wrong item", scanned(scan, "XX-404"));
        scan.findViewById(R.id.result_content_btn).performClick();

        // The rest by hand, then the store's passcode (wrong once).
        scan.findViewById(R.id.rightBtn0).performClick();
        tap(scan, scan.getString(R.string.mark_all_as_pickedup));
        scan.findViewById(R.id.picked_up_btn).performClick();
        passcode("1234");
        dialogWith("The pick-up passcode is not correct.");
        tap(scan, scan.getString(R.string.ok));
        assertEquals(1, job(2301).get("status").getAsInt());

        scan.findViewById(R.id.picked_up_btn).performClick();
        passcode("7788");
        await("back on Home", () -> scan.isFinishing() && detail.isFinishing());
        assertEquals(2, job(2301).get("status").getAsInt());
        assertEquals(2, job(2302).get("status").getAsInt());
        assertFalse(job(2301).get("actualPickupTime").getAsString().isEmpty());
    }
}
