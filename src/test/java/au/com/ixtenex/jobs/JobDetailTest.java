package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.EditText;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.TradeHistoryActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.jobs.SendSmsActivity;
import au.com.ixtenex.module.jobs.ViewStoreActivity;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class JobDetailTest extends JobsTestBase {

    /** The detail shows the server's job (CMD_2_6_3); a job the sender cancelled shows that instead (30001). */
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

    /** Apply, go on without updating the ID photo, confirm the job on the sheet; CMD_2_7_1 records the bid and the button turns to cancelling it. */
    @Test
    public void b7_applyForJob() {
        signIn();
        withdrawBid(2001);
        standAt(-33.87, 151.21);
        JobDetailNewActivity a = detail(2001);
        tapClickable(a, a.getString(R.string.apply_job));
        tapClickable(a, a.getString(R.string.do_it_later));
        tapId(a, R.id.confirm_btn);
        await("the application", () -> find(a, a.getString(R.string.cancel_application)) != null);
        assertTrue(job(2001).get("bidId").getAsInt() > 0);
        withdrawBid(2001);
    }

    /** Take (n), confirm on the sheet; CMD_2_7_1_1 makes the job the runner's, to pick up. */
    @Test
    public void b8_takeJob() {
        signIn();
        standAt(-33.87, 151.21);
        JobDetailNewActivity a = detail(2002);
        tapClickable(a, "Take (5)");
        tapId(a, R.id.confirm_btn);
        await("the taken job", () -> find(a, a.getString(R.string.start_picking_up)) != null);
        assertEquals(1, job(2002).get("status").getAsInt());
        giveUp(2002);
    }

    /** Cancel application, Yes; CMD_2_7_5 withdraws the bid and Apply/Take come back. */
    @Test
    public void b9_cancelApplication() {
        signIn();
        standAt(-33.87, 151.21);
        withdrawBid(2001);
        api("POST", "/job/2001/bid", "{\"price\":18.5}");
        JobDetailNewActivity a = detail(2001);
        tapClickable(a, a.getString(R.string.cancel_application));
        dialogWith(a.getString(R.string.cancel_apply_tip));
        tapClickable(a, a.getString(R.string.yes));
        await("Apply again", () -> find(a, a.getString(R.string.apply_job)) != null && find(a, "Take (5)") != null);
        assertEquals(0, job(2001).get("bidId").getAsInt());
    }

    /** A pick run opened from the shift's run list is taken with CMD_5_9_1 and shown as the runner's job. */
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
        await("the run from the server", () -> texts(a.getWindow().getDecorView()).contains("GP3101"));
        tapClickable(a, a.getString(R.string.take));
        tapClickable(a, a.getString(R.string.do_it_later));
        tapId(a, R.id.confirm_btn);
        await("the run taken", () -> find(a, a.getString(R.string.start_picking_up)) != null);
        assertEquals(1, job(3101).get("status").getAsInt());
        giveUp(3101);
    }

    /**
     * Start picking up loads the parcels at the pick-up (CMD_5_5_2) and opens the pick-up
     * scanner with the job; a shift job whose check-list is not answered (340002) gets the
     * check-list first.
     */
    @Test
    public void b11_startPickingUp() {
        signIn();
        standAt(-33.883, 151.214);
        JobDetailNewActivity a = detail(2003);
        tapClickable(a, a.getString(R.string.start_picking_up));
        Intent scan = nextIntent(a);
        assertEquals(PickUpScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(2003, ((InPacketEntity2_6_3) scan.getSerializableExtra("PickUpScanActivityJobDetailKey")).getId());

        JobDetailNewActivity shiftJob = detail(3001);
        tapClickable(shiftJob, shiftJob.getString(R.string.start_picking_up));
        dialogWith("Is your vehicle roadworthy?");
        assertNull(shadowOf(shiftJob).getNextStartedActivity());
    }

    /** Actions, ETA, in half an hour; CMD_2_8_5 stores the expected pick-up time and the action shows it. */
    @Test
    public void b12_setEta() {
        signIn();
        standAt(-33.883, 151.214);
        JobDetailNewActivity a = detail(2003);
        tapId(a, R.id.job_status_actions_btn_layout);
        tapClickable(a, a.getString(R.string.eta));
        tapId(a, R.id.half_an_hour_tv);
        await("the ETA stored", () -> job(2003).has("expectedPickupTime"));
        await("the ETA shown", () -> find(a, a.getString(R.string.eta)) == null);
    }

    /**
     * Actions, Waiting at the pick-up: reason picked from the list, sender contacted; CMD_2_8_10
     * starts waiting; Waiting again and Yes stops it. Sender not contacted: the sender's number is offered instead.
     */
    @Test
    public void b13_startStopWaiting() {
        signIn();
        standAt(-33.883, 151.214);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        JobDetailNewActivity a = detail(2003);
        tapId(a, R.id.job_status_actions_btn_layout);
        tapClickable(a, "Waiting");
        tapId(a, R.id.start_waiting_reason_tv);
        choose(a, "Pick-up address closed");
        tapId(a, R.id.start_waiting_confirm_btn);
        tapClickable(a, a.getString(R.string.no));
        dialogWith("0290000002");
        tapClickable(a, a.getString(R.string.cancel));
        assertTrue(!job(2003).has("isWaiting"));
        tapId(a, R.id.start_waiting_confirm_btn);
        tapClickable(a, a.getString(R.string.yes));
        dialogWith(a.getString(R.string.start_waiting_title));
        assertTrue(job(2003).get("isWaiting").getAsBoolean());
        tapClickable(a, a.getString(R.string.ok));
        tapClickable(a, "Waiting");
        dialogWith(a.getString(R.string.stop_waiting_msg));
        tapClickable(a, a.getString(R.string.yes));
        await("waiting stopped", () -> !job(2003).get("isWaiting").getAsBoolean());
    }

    /** Actions, Arrived, Yes; CMD_6_0_8 records it and its answer is shown. */
    @Test
    public void b14_markArrived() {
        signIn();
        standAt(-33.883, 151.214);
        JobDetailNewActivity a = detail(2003);
        tapId(a, R.id.job_status_actions_btn_layout);
        tapClickable(a, a.getString(R.string.arrived_title));
        tapClickable(a, a.getString(R.string.yes));
        dialogWith("We have let the sender know you have arrived.");
    }

    /** Actions, Give up job, a reason; CMD_2_8_7 hands the job back and the success note leads Home. */
    @Test
    public void b15_giveUpJob() {
        signIn();
        standAt(-33.87, 151.21);
        api("POST", "/job/2002/take", "{}");
        Robolectric.buildActivity(HomeActivity.class).setup();
        JobDetailNewActivity a = detail(2002);
        tapId(a, R.id.job_status_actions_btn_layout);
        tapClickable(a, a.getString(R.string.cancel_job));
        tapClickable(a, "Not able to complete");
        dialogWith("You have successfully cancelled this job.");
        assertEquals(0, job(2002).get("status").getAsInt());
        tapClickable(a, a.getString(R.string.ok));
        assertTrue(a.isFinishing());
    }

    /** Actions, Request callback: a time and a reason are required; CMD_5_7_6 sends it. */
    @Test
    public void b16_requestCallback() {
        signIn();
        standAt(-33.883, 151.214);
        JobDetailNewActivity a = detail(2003);
        tapId(a, R.id.job_status_actions_btn_layout);
        tapClickable(a, a.getString(R.string.callback));
        tapId(a, R.id.confirmBtn);
        dialogWith("Please enter a time.");
        tapClickable(a, a.getString(R.string.ok));
        tapId(a, R.id.callbackPreferredTimeTv);
        choose(a, "ASAP");
        tapId(a, R.id.confirmBtn);
        dialogWith("Please enter a reason.");
        tapClickable(a, a.getString(R.string.ok));
        tapId(a, R.id.callbackReasonTv);
        choose(a, "Delivery help");
        tapId(a, R.id.confirmBtn);
        dialogWith(a.getString(R.string.callback_submited_msg));
        assertTrue(api("GET", "/job/2003/comment", null).toString().contains("Callback requested for 2: Delivery help"));
    }

    /**
     * A complete job's comments offer Payment issue: a reason is required; CMD_2_8_12 sends
     * the ticked issues and the text.
     */
    @Test
    public void b17_paymentIssue() {
        signIn();
        JobDetailNewActivity detail = detail(2005);
        tapId(detail, R.id.jobDetailNewCommentLL);
        JobCommentActivity a = follow(detail, JobCommentActivity.class);
        awaitReplies();
        tapId(a, R.id.comment_payment_issue_btn);
        tapId(a, R.id.payment_issure_confirm_btn);
        dialogWith(a.getString(R.string.please_enter_reason)).findViewById(R.id.button1).performClick();
        tapId(a, R.id.payment_issue_layout_one);
        tapId(a, R.id.payment_issue_layout_four);
        ((EditText) findId(a, R.id.payment_issue_input_etv)).setText("Tolls not paid");
        tapId(a, R.id.payment_issure_confirm_btn);
        await("the issue sent", () -> api("GET", "/job/2005/comment", null).toString().contains("Payment issue (9): Tolls not paid"));
    }

    /**
     * The top note of a job being delivered sends it to the parcel point (recipient and
     * sender contacted, a reason, "Others" needs details; CMD_2_8_13), and again cancels that.
     */
    @Test
    public void b18_redirectToParcelPoint() {
        signIn();
        standAt(-33.879, 151.185);
        JobDetailNewActivity a = detail(2004);
        tapId(a, R.id.jobTopNoteBtnLL);
        tapClickable(a, a.getString(R.string.yes));
        tapClickable(a, a.getString(R.string.yes));
        tapId(a, R.id.job_not_safe_leave_reason_tv);
        choose(a, "Others");
        tapId(a, R.id.job_not_safe_leave_confirm_btn);
        dialogWith(a.getString(R.string.please_describe_details)).findViewById(R.id.button1).performClick();
        ((EditText) findId(a, R.id.job_not_safe_leave_input_etv)).setText("Gate locked");
        tapId(a, R.id.job_not_safe_leave_confirm_btn);
        dialogWith("Please take the parcel to Glebe Newsagency Parcel Point.");
        assertTrue(job(2004).get("isCpDelivering").getAsBoolean());
        tapClickable(a, a.getString(R.string.ok));
        await("the note to cancel", () -> texts(a.getWindow().getDecorView()).contains("Tap to cancel."));
        tapId(a, R.id.jobTopNoteBtnLL);
        tapClickable(a, a.getString(R.string.yes));
        dialogWith("The delivery to the parcel point has been cancelled.");
        assertFalse(job(2004).get("isCpDelivering").getAsBoolean());
    }

    /**
     * The contact of an address offers Call (the dialer, once CALL_PHONE is allowed) or SMS:
     * a template must be picked, then the SMS app opens addressed to the contact.
     */
    @Test
    public void b19_callOrSms() {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        JobDetailNewActivity a = detail(2003);
        tapClickable(a, "0400000006");
        tapClickable(a, a.getString(R.string.call_number));
        tapClickable(a, a.getString(R.string.ok));
        Intent call = nextIntent(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0400000006", call.getDataString());

        tapClickable(a, "0400000006");
        tapClickable(a, a.getString(R.string.send_sms));
        SendSmsActivity sms = follow(a, SendSmsActivity.class);
        tapClickable(sms, sms.getString(R.string.send));
        dialogWith("Please select a template before sending.");
        tapClickable(sms, sms.getString(R.string.ok));
        String first = StringUtils.formatAppName(sms.getString(R.string.send_msm_start_text)) + " " + sms.getString(R.string.send_msm_text1);
        tapClickable(sms, first);
        tapClickable(sms, sms.getString(R.string.send));
        Intent send = nextIntent(sms);
        assertEquals("smsto:0400000006", send.getDataString());
        assertEquals(first, send.getStringExtra("sms_body"));
    }

    /**
     * A call to the delivery contact that first asks for CALL_PHONE dials that contact once
     * the runner allows it.
     */
    @Test
    public void b19_callDeliveryContactAfterAllowing() {
        signIn();
        JobDetailNewActivity a = detail(2003);
        tapClickable(a, "0400000006");
        tapClickable(a, a.getString(R.string.call_number));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        tapClickable(a, a.getString(R.string.ok));
        Intent call = nextIntent(a);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:0400000006", call.getDataString());
    }

    /**
     * The pick-up's Instructions open the store notes; Navigate lets the runner choose a map
     * app and starts it at the address.
     */
    @Test
    public void b20_navigateAndStoreNotes() {
        signIn();
        standAt(-33.879, 151.185);
        JobDetailNewActivity a = detail(2004);
        tapClickable(a, "Instructions");
        ViewStoreActivity store = follow(a, ViewStoreActivity.class);
        await("the store notes", () -> find(store, "Park in the loading zone on George St.") != null
                && find(store, "Collect from the pharmacy counter; ask for the courier tray.") != null);

        shadowOf(a.getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        tapClickable(a, "Navigate");
        tapId(a, R.id.google_map_iv);
        Intent maps = nextIntent(a);
        assertEquals("com.google.android.apps.maps", maps.getComponent().getPackageName());
        assertEquals("http://maps.google.com/maps?daddr=-33.861,151.209", maps.getDataString());
    }

    /** The expanded pick-up shows the note icon, which opens the address note. */
    @Test
    public void b20_pickupAddressNote() {
        signIn();
        JobDetailNewActivity a = detail(2004);
        tapId(a, R.id.job_address_expand_ib);
        tapId(a, R.id.address_note_iv);
        dialogWith("Collect from the pharmacy counter; ask for the courier tray.");
    }

    /** A bounced job's Check balance opens the balance history with the runner's balance. */
    @Test
    public void b22_checkBalance() {
        signIn();
        JobDetailNewActivity a = detail(2205);
        tapClickable(a, a.getString(R.string.check_balance));
        Intent open = nextIntent(a);
        assertEquals(TradeHistoryActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(120.5, open.getDoubleExtra("money", 0), 0.001);
    }
}
