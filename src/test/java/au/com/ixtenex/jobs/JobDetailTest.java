package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class JobDetailTest extends JobsTestBase {

    /** B6: the detail shows the server's job (CMD_2_6_3); a job the sender cancelled shows that instead (30001). */
    @Test
    public void b6_viewJobDetail() {
        signIn();
        standAt(-33.87, 151.21);
        JobDetailNewActivity a = detail(2001);
        String shown = texts(a.getWindow().getDecorView());
        for (String s : new String[]{"Flowers to Bondi", "Bondi Beach NSW 2026", "$18.50", "2 parcel(s)", "Apply", "Take (5)"}) {
            assertTrue(s + " in\n" + shown, shown.contains(s));
        }
        JobDetailNewActivity cancelled = openDetail(2006);
        await("the cancelled notice", () -> texts(cancelled.getWindow().getDecorView())
                .contains("This job has been cancelled by the sender."));
    }

    /** B7: Apply, go on without updating the ID photo, confirm the job on the sheet; CMD_2_7_1 records the bid and the button turns to cancelling it. */
    @Test
    public void b7_applyForJob() {
        signIn();
        withdrawBid(2001);
        standAt(-33.87, 151.21);
        JobDetailNewActivity a = detail(2001);
        tap(a, a.getString(R.string.apply_job));
        tap(a, a.getString(R.string.do_it_later));
        tapId(a, R.id.confirm_btn);
        await("the application", () -> find(a, a.getString(R.string.cancel_application)) != null);
        assertTrue(job(2001).get("bidId").getAsInt() > 0);
        withdrawBid(2001);
    }

    /** B8: Take (n), confirm on the sheet; CMD_2_7_1_1 makes the job the runner's, to pick up. */
    @Test
    public void b8_takeJob() {
        signIn();
        standAt(-33.87, 151.21);
        JobDetailNewActivity a = detail(2002);
        tap(a, "Take (5)");
        tapId(a, R.id.confirm_btn);
        await("the taken job", () -> find(a, a.getString(R.string.start_picking_up)) != null);
        assertEquals(1, job(2002).get("status").getAsInt());
        giveUp(2002);
    }

    /** B9: Cancel application, Yes; CMD_2_7_5 withdraws the bid and Apply/Take come back. */
    @Test
    public void b9_cancelApplication() {
        signIn();
        standAt(-33.87, 151.21);
        withdrawBid(2001);
        api("POST", "/job/2001/bid", "{\"price\":18.5}");
        JobDetailNewActivity a = detail(2001);
        tap(a, a.getString(R.string.cancel_application));
        dialogWith(a.getString(R.string.cancel_apply_tip));
        tap(a, a.getString(R.string.yes));
        await("Apply again", () -> find(a, a.getString(R.string.apply_job)) != null && find(a, "Take (5)") != null);
        assertEquals(0, job(2001).get("bidId").getAsInt());
    }

    /** B10: a pick run opened from the shift's run list is taken with CMD_5_9_1 and shown as the runner's job. */
    @Test
    public void b10_takePickRun() {
        signIn();
        standAt(-33.91, 151.195);
        InPacketEntity2_6_3 run = new InPacketEntity2_6_3();
        run.setId(3101);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), JobDetailNewActivity.class)
                .putExtra("jobDetailJobIdKey", 3101).putExtra("JobDetailDataKey", run)
                .putExtra("jobDetailPickRunFlag", true).putExtra("jobDetailShiftGuidKey", "sh-2001");
        JobDetailNewActivity a = Robolectric.buildActivity(JobDetailNewActivity.class, i).setup().get();
        tap(a, a.getString(R.string.take));
        tap(a, a.getString(R.string.do_it_later));
        tapId(a, R.id.confirm_btn);
        await("the run taken", () -> find(a, a.getString(R.string.start_picking_up)) != null);
        assertEquals(1, job(3101).get("status").getAsInt());
        giveUp(3101);
    }

    /**
     * B11: Start picking up loads the parcels at the pick-up (CMD_5_5_2) and opens the pick-up
     * scanner with the job; a shift job whose check-list is not answered (340002) gets the
     * check-list first.
     */
    @Test
    public void b11_startPickingUp() {
        signIn();
        standAt(-33.883, 151.214);
        JobDetailNewActivity a = detail(2003);
        tap(a, a.getString(R.string.start_picking_up));
        Intent scan = nextIntent(a);
        assertEquals(PickUpScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(2003, ((InPacketEntity2_6_3) scan.getSerializableExtra("PickUpScanActivityJobDetailKey")).getId());

        JobDetailNewActivity shiftJob = detail(3001);
        tap(shiftJob, shiftJob.getString(R.string.start_picking_up));
        dialogWith("Is your vehicle roadworthy?");
        assertNull(shadowOf(shiftJob).getNextStartedActivity());
    }

    /** B12: Actions, ETA, in half an hour; CMD_2_8_5 stores the expected pick-up time and the action shows it. */
    @Test
    public void b12_setEta() {
        signIn();
        standAt(-33.883, 151.214);
        JobDetailNewActivity a = detail(2003);
        android.view.View b = findId(a, R.id.job_status_actions_btn_layout);
        System.out.println("BTN " + b + " " + b.hasOnClickListeners() + " " + (b.getParent().getParent().getParent()) + " FIND " + a.findViewById(R.id.job_detail_status_work_view) + " FIELD " + a.mStatusWorkView);
        org.robolectric.shadows.ShadowLog.stream = System.out;
        try { b.performClick(); } catch (Throwable t) { t.printStackTrace(System.out); }
        await("x", () -> true);
        dump(a.findViewById(R.id.job_detail_status_work_view), "");
        tap(a, a.getString(R.string.eta));
        tapId(a, R.id.half_an_hour_tv);
        await("the ETA stored", () -> job(2003).has("expectedPickupTime"));
        await("the ETA shown", () -> find(a, a.getString(R.string.eta)) == null);
    }

    /**
     * B13: Actions, Waiting at the pick-up: reason picked from the list, sender contacted; CMD_2_8_10
     * starts waiting; Waiting again and Yes stops it.
     */
    @Test
    public void b13_startStopWaiting() {
        signIn();
        standAt(-33.883, 151.214);
        JobDetailNewActivity a = detail(2003);
        tapId(a, R.id.job_status_actions_btn_layout);
        tap(a, "Waiting");
        tapId(a, R.id.start_waiting_reason_tv);
        choose(a, "Pick-up address closed");
        tapId(a, R.id.start_waiting_confirm_btn);
        tap(a, a.getString(R.string.yes));
        dialogWith(a.getString(R.string.start_waiting_title));
        assertTrue(job(2003).get("isWaiting").getAsBoolean());
        tap(a, a.getString(R.string.ok));
        tap(a, "Waiting");
        dialogWith(a.getString(R.string.stop_waiting_msg));
        tap(a, a.getString(R.string.yes));
        await("waiting stopped", () -> !job(2003).get("isWaiting").getAsBoolean());
    }

    /** B14: Actions, Arrived, Yes; CMD_6_0_8 records it and its answer is shown. */
    @Test
    public void b14_markArrived() {
        signIn();
        standAt(-33.883, 151.214);
        JobDetailNewActivity a = detail(2003);
        tapId(a, R.id.job_status_actions_btn_layout);
        tap(a, a.getString(R.string.arrived_title));
        tap(a, a.getString(R.string.yes));
        dialogWith("We have let the sender know you have arrived.");
    }
}
