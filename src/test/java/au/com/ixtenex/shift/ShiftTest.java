package au.com.ixtenex.shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.base.ShiftFilter;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.shift.ShiftCheckInActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.shift.ShiftFilterActivity;
import au.com.ixtenex.module.shift.ShiftRateActivity;
import au.com.ixtenex.module.shift.pickRun.PickRunActivity;
import au.com.ixtenex.module.shift.ShiftSelectZoneActivity;
import au.com.ixtenex.module.shift.ShiftSurveyActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.shift.transfer.TransferActivity;

import de.greenrobot.event.EventBus;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Shifts from the Browse filter to finishing one. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class ShiftTest extends ShiftTestBase {

    /** Receives what the shift screens post on EventBus (as BrowseFragment does). */
    public static class Posted {
        ShiftFilter filter;

        public void onEvent(ShiftFilter f) {
            filter = f;
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Picks the first answer of every question (check-list dialog or survey screen). */
    private static void answerAll(ViewGroup questions, int answersId) {
        for (int i = 0; i < questions.getChildCount(); i++) {
            ((ViewGroup) questions.getChildAt(i).findViewById(answersId)).getChildAt(0).performClick();
        }
    }

    @Test
    public void s01_filterShiftsByZoneAndTimeOfDay() {
        signIn();
        DataManager.getInstance().setmShiftFilter(null); // no filter kept from an earlier test
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            ShiftFilterActivity filter = Robolectric.buildActivity(ShiftFilterActivity.class).setup().get();
            filter.findViewById(R.id.suburb_value_tv).performClick();
            ShiftSelectZoneActivity zones = follow(filter, ShiftSelectZoneActivity.class);
            GridView grid = zones.findViewById(R.id.select_zones_gridview);
            waitUntil("zones from the server", () -> grid.getAdapter().getCount() > 0);
            // the runner's favourite zones (Sydney CBD, Inner West) come preselected: drop the CBD
            tap(zones, "Sydney CBD & Inner East");
            zones.findViewById(R.id.common_btn).performClick();
            result(filter, zones);
            assertEquals("Inner West", text(filter, R.id.suburb_value_tv));

            filter.findViewById(R.id.time_of_day_value_tv).performClick();
            pick(filter, SearchviewFilterActivity.class, "Afternoon");
            filter.findViewById(R.id.shift_apply_filter_btn).performClick();
            await("the filter screen to close", filter::isFinishing);
            assertEquals("102", posted.filter.getMapZoneIds());
            assertEquals(30, posted.filter.getPartOfDay());
            assertEquals(posted.filter, DataManager.getInstance().getmShiftFilter());
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }

    @Test
    public void s02_viewMyShiftAndAnswerItsCheckList() {
        signIn();
        ShiftDetailNewActivity a = shiftDetail("sh-2001");
        assertEquals("Depot shift (today)", text(a, R.id.shift_title_tv));
        assertEquals("Start picking up", text(a, R.id.left_btn_layout));
        Dialog questions = dialogWith("Is your vehicle roadworthy?");
        answerAll(questions.findViewById(R.id.questionsContentLayout), R.id.user_answer_content_layout);
        questions.findViewById(R.id.common_btn).performClick();
        dialogWith("Thank you!");
        tap(a, "OK");
        assertFalse(questions.isShowing());
        assertFalse(shift("sh-2001").get("startDateCheckRequired").getAsBoolean());
    }

    @Test
    public void s03_takeAShiftWithItsSurvey() {
        signIn();
        locationOn();
        ShiftDetailNewActivity a = shiftDetail("sh-2002");
        tap(a, "Take");
        ShiftSurveyActivity survey = follow(a, ShiftSurveyActivity.class);
        ViewGroup questions = survey.findViewById(R.id.content_layout);
        await("survey questions", () -> questions.getChildCount() == 2);
        answerAll(questions, R.id.answer_content_layout);
        survey.findViewById(R.id.common_btn).performClick();
        result(a, survey);
        dialogWith("The shift is yours.");
        assertEquals(3, status("sh-2002"));
        assertEquals(3, a.mShiftJob.getStatus());
        api("POST", "/shift/sh-2002/cancel", "{\"reason\":\"test\",\"confirmed\":true}");
    }

    @Test
    public void s04_applyWithTheTermsAndWithdraw() {
        signIn();
        locationOn();
        ShiftDetailNewActivity a = shiftDetail("sh-2004");
        tap(a, "Apply (secure)");
        tap(a, "I accept the shift terms");
        ShadowDialog.getLatestDialog().findViewById(R.id.tan_apply_btn).performClick();
        await("applied", () -> a.mShiftJob.getStatus() == 1);
        awaitReplies(); // the similar shifts the apply reply asks for
        assertEquals(1, status("sh-2004"));
        tap(a, "Cancel application");
        tap(a, "Yes");
        await("withdrawn", () -> a.mShiftJob.getStatus() == 0);
        assertEquals(0, status("sh-2004"));
        assertTrue(find(a, "Apply (secure)") != null);
    }

    @Test
    public void s04_optInToAnOptionalTerm() {
        signIn();
        locationOn();
        ShiftDetailNewActivity a = shiftDetail("sh-2004");
        tap(a, "Apply (secure)");
        tap(a, "Send me news about shifts");
        // the opt-in the apply sends for this term
        assertEquals(1, a.mShiftJob.getTandcHTML().getCheckboxes().get(1).getIsFlag());
        tap(a, "Cancel");
    }

    @Test
    public void s05_cancelAnApprovedShiftStartingSoon() {
        signIn();
        ShiftDetailNewActivity a = shiftDetail("sh-2006");
        tap(a, "Actions");
        tap(a, "Cancel");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.cancelApprovedReasonTv).performClick();
        pick(a, SearchviewFilterActivity.class, "I have a family issue");
        sheet.findViewById(R.id.confirmBtn).performClick();
        // it starts within 24 hours: the server asks to confirm the cancellation fee (Shift_270011)
        dialogWith("A cancellation fee of $20.0 applies");
        assertEquals(3, status("sh-2006"));
        tap(a, "Yes");
        dialogWith("Your Shift has been cancelled.");
        assertEquals(0, status("sh-2006"));
    }

    /** Sam, the seed's other runner, signs in through the protocol. */
    private static String samToken() {
        return api(null, "POST", "/user/login", "{\"mobile\":\"0423456789\",\"password\":\"secret456\"}")
                .getAsJsonObject("result").get("token").getAsString();
    }

    @Test
    public void s06_acceptATransferOfferedToMe() {
        signIn();
        String sam = samToken();
        api(sam, "POST", "/shift/sh-2005/transfer", "{\"runnerGuid\":\"r-1001\",\"reason\":\"I am sick\"}");
        ShiftDetailNewActivity a = shiftDetail("sh-2005");
        tap(a, "Accept");
        tap(a, "Yes");
        dialogWith("You have accepted the Shift Transfer.");
        assertEquals(3, status("sh-2005"));
        assertFalse(shift("sh-2005").get("isTransfer").getAsBoolean());
        // back to Sam
        api("POST", "/shift/sh-2005/transfer", "{\"runnerGuid\":\"r-1002\",\"reason\":\"back\"}");
        api(sam, "POST", "/shift/sh-2005/handleTransfer", "{\"accept\":true}");
    }

    @Test
    public void s07_transferMyShiftToAnotherRunner() {
        signIn();
        ShiftDetailNewActivity a = shiftDetail("sh-2001");
        tap(a, "Actions");
        tap(a, "Transfer");
        TransferActivity t = follow(a, TransferActivity.class);
        ListView runners = t.findViewById(R.id.listTransfterView);
        await("runners to choose from", () -> runners.getChildCount() > 0);
        assertTrue(texts(runners.getChildAt(0)).contains("Sam Swift"));
        runners.getChildAt(0).findViewById(R.id.save_transfter_btn).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.cancelApprovedReasonTv).performClick();
        pick(t, SearchviewFilterActivity.class, "Vehicle problem");
        sheet.findViewById(R.id.confirmBtn).performClick();
        dialogWith("We have asked Sam Swift to take over your shift.");
        tap(t, "OK");
        assertTrue(t.isFinishing());
        // Sam sees the offer, and turns it down
        String sam = samToken();
        assertTrue(api(sam, "GET", "/shift/sh-2001", null).getAsJsonObject("result").get("isTransfer").getAsBoolean());
        api(sam, "POST", "/shift/sh-2001/handleTransfer", "{\"accept\":false}");
    }

    @Test
    public void s08_setAndRemoveAReminder() {
        signIn();
        api("POST", "/shift/sh-2002/apply?take=true", "{\"survey\":{\"type\":\"1\",\"answer\":[{\"qs\":\"s1\",\"a\":\"Yes\"},{\"qs\":\"s2\",\"a\":\"Yes\"}]}}");
        DeviceCalendar calendar = Robolectric.setupContentProvider(DeviceCalendar.class, "com.android.calendar");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR);
        ShiftDetailNewActivity a = shiftDetail("sh-2002");
        tap(a, "Actions");
        tap(a, "Reminder");
        dialogWith("A reminder has been set.");
        tap(a, "OK");
        assertEquals(1, calendar.events());
        await("reminder on the server", () -> a.mShiftJob.isReminderIsSet() && shift("sh-2002").get("reminderIsSet").getAsBoolean());
        tap(a, "Reminder");
        dialogWith("Reminder has been cancelled.");
        assertEquals(0, calendar.events());
        await("reminder off on the server", () -> !shift("sh-2002").get("reminderIsSet").getAsBoolean());
        api("POST", "/shift/sh-2002/cancel", "{\"reason\":\"test\",\"confirmed\":true}");
    }

    @Test
    public void s09_tellTheSenderIAmRunningLate() {
        signIn();
        ShiftDetailNewActivity a = shiftDetail("sh-2001");
        tap(a, "Actions");
        tap(a, "On my way");
        tap(a, "15 minutes late");
        dialogWith("We have told the dispatcher you are 15 minutes late.");
    }

    @Test
    public void s10_takeABreakAndContinue() {
        signIn();
        ShiftDetailNewActivity a = shiftDetail("sh-2001");
        tap(a, "Actions");
        tap(a, "Break");
        Dialog sheet = ShadowDialog.getLatestDialog();
        sheet.findViewById(R.id.pauseOrReplayTimeTv).performClick();
        pick(a, SearchviewFilterActivity.class, "30 minutes");
        sheet.findViewById(R.id.pauseOrReplayReasonTv).performClick();
        pick(a, SearchviewFilterActivity.class, "Meal break");
        sheet.findViewById(R.id.confirmBtn).performClick();
        dialogWith("It’s good to take a break.");
        tap(a, "OK");
        assertTrue(a.isFinishing());
        assertEquals(1, shift("sh-2001").getAsJsonObject("pauseStatus").get("status").getAsInt());

        a = shiftDetail("sh-2001");
        tap(a, "Actions");
        tap(a, "Continue");
        dialogWith("Continue delivery");
        assertEquals(0, shift("sh-2001").getAsJsonObject("pauseStatus").get("status").getAsInt());
    }

    @Test
    public void s11_checkInWithASelfieThenPickUp() throws Exception {
        signIn();
        locationOn();
        cameraSees();
        api("POST", "/check-list/save", CHECK_LIST_ANSWERS); // answered already, as on the shift's screen
        ShiftDetailNewActivity a = shiftDetail("sh-2001");
        tap(a, "Start picking up");
        ShiftCheckInActivity checkIn = follow(a, ShiftCheckInActivity.class);
        checkIn.findViewById(R.id.start_take_photo_btn).performClick();
        checkIn.findViewById(R.id.confirm_photo_btn).performClick();
        Intent scan = nextIntent(checkIn);
        assertEquals(PickUpScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(a.mShiftJob.getJobId(), ((InPacketEntity2_6_3) scan.getSerializableExtra("PickUpScanActivityJobDetailKey")).getId());
        assertTrue(checkIn.isFinishing());
        assertFalse(shift("sh-2001").get("allowCheckIn").getAsBoolean());
    }

    /** The pick-up scanner of a shift job, opened as a successful check-in opens it. */
    private static PickUpScanActivity pickUpScanner(int jobId) {
        InPacketEntity2_6_3 job = new InPacketEntity2_6_3();
        job.setId(jobId);
        PickUpScanActivity p = Robolectric.buildActivity(PickUpScanActivity.class, new Intent()
                .putExtra("PickUpScanActivityJobDetailKey", job).putExtra("PickUpScanActivityIsShiftJobKey", true)).setup().get();
        await("parcels at the depot", () -> "3".equals(text(p, R.id.total_items_value_tv)));
        return p;
    }

    @Test
    public void s12_pickUpTheShiftsParcelsByScanning() throws Exception {
        signIn();
        api("POST", "/check-list/save", CHECK_LIST_ANSWERS);
        cameraSees("GP3001-1");
        PickUpScanActivity p = pickUpScanner(3001);
        // a tap on the top of the list opens the scanner
        View top = p.findViewById(R.id.jobInfoContentLayout);
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        View result = p.findViewById(R.id.result_content_btn);
        for (String code : new String[]{"GP3001-1", "GP3001-2", "GP3002-1"}) {
            await("a scan of " + code, () -> find(p, "SCANNED: \n" + code) != null);
            cameraSees(code.equals("GP3001-1") ? "GP3001-2" : "GP3002-1"); // the next parcel
            result.performClick();
        }
        await("all parcels picked", () -> "2 (3)".equals(text(p, R.id.picked_up_items_value_tv)));
        p.findViewById(R.id.picked_up_btn).performClick();
        await("the parcels picked up (CMD_5_5_1)", () -> jobStatus(3001) == 2);
        assertEquals(2, jobStatus(3002));
    }

    @Test
    public void s13_chooseAPickRun() {
        signIn();
        ShiftDetailNewActivity a = shiftDetail("sh-2001");
        tap(a, "Actions");
        tap(a, "Pick run");
        PickRunActivity runs = follow(a, PickRunActivity.class);
        tap(runs, "Alexandria > Redfern");
        Intent run = nextIntent(runs);
        assertEquals(JobDetailNewActivity.class.getName(), run.getComponent().getClassName());
        assertEquals(3101, run.getIntExtra("jobDetailJobIdKey", 0));
        assertTrue(run.getBooleanExtra("jobDetailPickRunFlag", false));
        assertEquals("sh-2001", run.getStringExtra("jobDetailShiftGuidKey"));
    }

    @Test
    public void s13_tapTheTopOfThePickRunList() {
        signIn();
        ShiftDetailNewActivity a = shiftDetail("sh-2001");
        tap(a, "Actions");
        tap(a, "Pick run");
        PickRunActivity runs = follow(a, PickRunActivity.class);
        await("the pick runs", () -> find(runs, "Alexandria > Redfern") != null);
        ListView list = first(runs.findViewById(R.id.pickRunListview), ListView.class);
        int top = list.getHeaderViewsCount() - 1; // the spacer above the runs
        list.performItemClick(list.getChildAt(top - list.getFirstVisiblePosition()), top, list.getItemIdAtPosition(top));
        assertFalse(runs.isFinishing());
        assertNull(shadowOf(runs).getNextStartedActivity());
    }

    @Test
    public void s14_finishAndRateTheShift() {
        signIn();
        api("POST", "/check-list/save", CHECK_LIST_ANSWERS);
        // every job of the shift delivered (jobs B, driven through the protocol here)
        deliver(3001, "GP3001-1", "GP3001-2");
        deliver(3002, "GP3002-1");
        ShiftDetailNewActivity a = shiftDetail("sh-2001");
        tap(a, "Finish");
        tap(a, "Yes");
        ShiftRateActivity rate = follow(a, ShiftRateActivity.class);
        ((RatingBar) rate.findViewById(R.id.shift_rating_bar)).setRating(4);
        ((EditText) rate.findViewById(R.id.shift_rate_input_etv)).setText("Smooth day");
        tap(rate, "Submit");
        dialogWith("Thanks for rating. The shift is finished.");
        assertEquals(4, status("sh-2001"));
    }

    private static void deliver(int job, String... parcels) {
        StringBuilder items = new StringBuilder();
        for (String p : parcels) items.append(items.length() == 0 ? "" : ",").append("{\"number\":\"").append(p).append("\",\"picked\":true,\"scan\":true}");
        String jobs = "\"jobs\":[{\"id\":" + job + ",\"items\":[" + items + "]}]";
        if (jobStatus(job) == 1) api("POST", "/job/scan", "{\"mode\":1," + jobs + "}");
        api("POST", "/job/scan", "{\"mode\":2," + jobs + "}");
        assertEquals(3, jobStatus(job));
    }
}
