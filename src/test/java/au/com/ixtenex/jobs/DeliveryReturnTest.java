package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.DeliveringJobsActivity;
import au.com.ixtenex.module.jobs.JobDetailNotDeliverableImageActivity;
import au.com.ixtenex.module.jobs.ReturnNewActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import com.google.mlkit.vision.barcode.common.Barcode;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

/** A parcel that cannot be delivered, its return request, and the return itself. */
public class DeliveryReturnTest extends JobsTestBase {
    /** The device is online, as the system's connectivity broadcast tells the app at start. */
    @Before
    public void online() {
        wifiNetwork(true);
    }


    /**
     * "Cannot deliver" → reason → a photo of the door (CMD_2_3) → CMD_2_8_16 asks to return
     * the job; the detail then offers "Cancel return" / "Make return".
     */
    @Test
    public void b24_cannotDeliverRequestsReturn() throws Exception {
        signIn();
        returnRequested(2202, false);
        standAt(-33.881, 151.171);
        JobDetailNewActivity detail = detail(2202);
        tapClickable(detail, detail.getString(R.string.cannot_deliver));
        Dialog sheet = dialogWith(detail.getString(R.string.request_to_return_sub));
        sheet.findViewById(R.id.not_deliverable_confirm_btn).performClick();
        assertTrue("no reason, no request", sheet.isShowing());
        sheet.findViewById(R.id.not_deliverable_reason_tv).performClick();
        choose(detail, "Locked gate");
        sheet.findViewById(R.id.not_deliverable_confirm_btn).performClick();
        JobDetailNotDeliverableImageActivity photo = open(detail, JobDetailNotDeliverableImageActivity.class);
        photo.findViewById(R.id.job_confirm_btn).performClick();
        dialogWith(photo.getString(R.string.take_pod_instructions));
        tapClickable(photo, "OK");
        photo(photo, R.id.notDeliverableSignatureIv, "door2202");
        photo.findViewById(R.id.job_confirm_btn).performClick();
        dialogWith(photo.getString(R.string.successful_not_deliverable_msg));
        assertTrue(job(2202).get("askReturn").getAsBoolean());
    }

    /**
     * Offline: "Customer cancelled" without a network is kept on the device (a not-safe-to-
     * leave entry) and sent with CMD_2_8_16 once Home sees the network again.
     */
    @Test
    public void b24_cannotDeliverOfflineIsQueued() {
        signIn();
        returnRequested(2202, false);
        standAt(-33.881, 151.171);
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        JobDetailNewActivity detail = detail(2202);
        try {
            wifiNetwork(false);
            tapClickable(detail, detail.getString(R.string.cannot_deliver));
            Dialog sheet = dialogWith(detail.getString(R.string.request_to_return_sub));
            sheet.findViewById(R.id.not_deliverable_reason_tv).performClick();
            choose(detail, "Customer cancelled");
            sheet.findViewById(R.id.not_deliverable_confirm_btn).performClick();
            dialogWith(detail.getString(R.string.successful_delivery_msg));
            assertFalse("kept on the device", job(2202).get("askReturn").getAsBoolean());
            home.pause().resume();
        } finally {
            wifiNetwork(true);
        }
        await("the queued return request to reach the server", () -> job(2202).get("askReturn").getAsBoolean());
    }

    /** "Cancel return" → confirm → CMD_2_8_15 / CMD_2_8_16 with cancelled: deliver as usual. */
    @Test
    public void b25_cancelReturnRequest() {
        signIn();
        returnRequested(2202, true);
        standAt(-33.881, 151.171);
        JobDetailNewActivity detail = detail(2202);
        tapClickable(detail, detail.getString(R.string.cancel_return));
        dialogWith(detail.getString(R.string.cancel_return_request_msg));
        tapClickable(detail, detail.getString(R.string.yes));
        await("the delivery buttons back", () -> find(detail, detail.getString(R.string.make_delivery)) != null);
        assertFalse(job(2202).get("askReturn").getAsBoolean());
    }

    /**
     * "Make return" → scan the parcels back (type 2) → ReturnNewActivity with photos
     * (CMD_2_3) → "I confirm I have returned all the goods." → CMD_5_5_1 returns the job (status 4).
     */
    @Test
    public void b26_makeReturn() throws Exception {
        signIn();
        standAt(-33.898, 151.174);
        Robolectric.buildActivity(HomeActivity.class).setup();
        DeliveringJobsActivity scan = scanBack(2203);
        tapClickable(scan, scan.getString(R.string.make_return));
        ReturnNewActivity photos = open(scan, ReturnNewActivity.class);
        photos.findViewById(R.id.job_confirm_btn).performClick();
        dialogWith("Please add pictures.");
        tapClickable(photos, "OK");
        RecyclerView grid = photos.findViewById(R.id.deliveringJobRecyclerView);
        layOut(grid);
        grantCameraAndPhotos();
        grid.getChildAt(0).findViewById(R.id.fiv).performClick();
        answerPicker(photos, "back2203");
        await("the uploaded photo in the grid", () -> grid.getAdapter().getItemCount() == 2);
        photos.findViewById(R.id.job_confirm_btn).performClick();
        dialogWith("I confirm I have returned all the goods.");
        tapClickable(photos, photos.getString(R.string.confirm));
        returnResult(photos, scan);
        await("the job returned", () -> job(2203).get("status").getAsInt() == 4);
        await("back on My Jobs", scan::isFinishing);
    }

    /**
     * Offline: a return made without a network is kept on the device and, as online, leads
     * back to My Jobs rather than to a successful-delivery note.
     */
    @Test
    public void b26_makeReturnOffline() throws Exception {
        signIn();
        returnRequested(2208, true);
        standAt(-33.884, 151.157);
        Robolectric.buildActivity(HomeActivity.class).setup();
        DeliveringJobsActivity scan = scanBack(2208);
        try {
            wifiNetwork(false);
            tapClickable(scan, scan.getString(R.string.make_return));
            ReturnNewActivity photos = open(scan, ReturnNewActivity.class);
            RecyclerView grid = photos.findViewById(R.id.deliveringJobRecyclerView);
            layOut(grid);
            grantCameraAndPhotos();
            // FileProvider keeps the file roots of the first test that used it, for the whole run.
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
            grid.getChildAt(0).findViewById(R.id.fiv).performClick();
            answerPicker(photos, "back2208");
            await("the kept photo in the grid", () -> grid.getAdapter().getItemCount() == 2);
            photos.findViewById(R.id.job_confirm_btn).performClick();
            dialogWith("I confirm I have returned all the goods.");
            tapClickable(photos, photos.getString(R.string.confirm));
            returnResult(photos, scan);
            await("back on My Jobs", scan::isFinishing);
            assertEquals("kept on the device", 2, job(2208).get("status").getAsInt());
        } finally {
            wifiNetwork(true);
        }
    }

    /** Opens the job's "Make return" and scans its parcel back. */
    private static DeliveringJobsActivity scanBack(int jobId) {
        JobDetailNewActivity detail = detail(jobId);
        tapClickable(detail, detail.getString(R.string.make_return));
        DeliveringJobsActivity scan = open(detail, DeliveringJobsActivity.class);
        await("the parcels to return", () -> texts(scan.getWindow().getDecorView()).contains("IRN: REF" + jobId));
        scan.onScanCodeSuccess(List.of(new Barcode("GP" + jobId + "-1")));
        await("the parcel to count as returned", () -> texts(scan.getWindow().getDecorView()).contains("1 (1)"));
        return scan;
    }

    static void layOut(View v) {
        View root = v.getRootView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 1600);
    }

    /** Sets the job's return request on the server as the test needs it. */
    static void returnRequested(int jobId, boolean asked) {
        if (job(jobId).get("askReturn") != null && job(jobId).get("askReturn").getAsBoolean() == asked) {
            return;
        }
        api("POST", "/job/multipleRequestReturn", asked
                ? "{\"ids\":\"" + jobId + "\",\"type\":0,\"reason\":\"Locked gate\"}"
                : "{\"ids\":\"" + jobId + "\",\"type\":0,\"cancelled\":true}");
    }
}
