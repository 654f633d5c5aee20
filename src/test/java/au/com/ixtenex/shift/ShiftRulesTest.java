package au.com.ixtenex.shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.shift.ShiftSurveyActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.shift.transfer.TransferActivity;
import au.com.ixtenex.module.signature.SignatureActivity;
import au.com.ixtenex.util.verificationCodeView.VerificationCodeView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** The rules the shift, scan and signature jobs rest on: input checks and the server's refusals. */
public class ShiftRulesTest extends ShiftTestBase {

    /** Confirms the latest sheet and expects the tip, which is then closed. */
    private static void confirmExpecting(ShiftDetailNewActivity a, Dialog sheet, String tip) {
        sheet.findViewById(R.id.confirmBtn).performClick();
        dialogWith(tip);
        tap(a, "OK");
    }

    @Test
    public void inputChecks() {
        signIn();
        api("POST", "/check-list/save", CHECK_LIST_ANSWERS);
        ShiftDetailNewActivity a = shiftDetail("sh-2001");
        // cancelling needs a reason
        tap(a, "Actions");
        tap(a, "Cancel");
        confirmExpecting(a, ShadowDialog.getLatestDialog(), "Please enter a reason.");
        assertEquals(3, status("sh-2001"));
        // a break needs a time, then a reason (the actions stay open)
        tap(a, "Break");
        Dialog sheet = ShadowDialog.getLatestDialog();
        confirmExpecting(a, sheet, "Please enter a time.");
        sheet.findViewById(R.id.pauseOrReplayTimeTv).performClick();
        pick(a, SearchviewFilterActivity.class, "15 minutes");
        confirmExpecting(a, sheet, "Please enter a reason.");
        assertEquals(0, shift("sh-2001").getAsJsonObject("pauseStatus").get("status").getAsInt());
        // a transfer needs a reason
        tap(a, "Transfer");
        TransferActivity t = follow(a, TransferActivity.class);
        ListView runners = t.findViewById(R.id.listTransfterView);
        await("runners to choose from", () -> runners.getChildCount() > 0);
        runners.getChildAt(0).findViewById(R.id.save_transfter_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        dialogWith("Please enter a reason.");
        assertFalse(shift("sh-2001").get("isTransfer").getAsBoolean());

        // applying needs every required opt-in ticked
        locationOn();
        ShiftDetailNewActivity open = shiftDetail("sh-2004");
        tap(open, "Apply (secure)");
        tap(open, "Send me news about shifts");
        ShadowDialog.getLatestDialog().findViewById(R.id.tan_apply_btn).performClick();
        dialogWith("Please opt-in to all required options to continue.");
        assertEquals(0, status("sh-2004"));

        // a survey needs every answer
        ShiftSurveyActivity survey = Robolectric.buildActivity(ShiftSurveyActivity.class,
                new Intent().putExtra("surveyUrlKey", shift("sh-2002").get("surveyUrl").getAsString())).setup().get();
        ViewGroup questions = survey.findViewById(R.id.content_layout);
        await("survey questions", () -> questions.getChildCount() == 2);
        ((ViewGroup) questions.getChildAt(0).findViewById(R.id.answer_content_layout)).getChildAt(0).performClick();
        survey.findViewById(R.id.common_btn).performClick();
        dialogWith("Can you lift 20 kg?");
        assertFalse(survey.isFinishing());

        // a signature must be drawn
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class).setup().get();
        tap(pad, "Complete");
        dialogWith("Please ask the recipient to sign.");
        assertFalse(pad.isFinishing());
    }

    @Test
    public void applyingForAShiftAtTheSameTimeAsMineIsRefused() {
        signIn();
        locationOn();
        api("POST", "/shift/sh-2002/apply?take=true", "{\"survey\":{\"type\":\"1\",\"answer\":[{\"qs\":\"s1\",\"a\":\"Yes\"},{\"qs\":\"s2\",\"a\":\"Yes\"}]}}");
        ShiftDetailNewActivity a = shiftDetail("sh-2003");
        tap(a, "Apply");
        dialogWith("You already have a shift at that time.");
        assertEquals(0, a.mShiftJob.getStatus());
        assertEquals(0, status("sh-2003"));
    }

    /** Picked up without marking, a parcel of another job, and the store's pick-up passcode (Shift_30045). */
    @Test
    public void pickUpRules() throws Exception {
        signIn();
        cameraSees("GP2001-1");
        InPacketEntity2_6_3 job = new InPacketEntity2_6_3();
        job.setId(2003);
        PickUpScanActivity p = Robolectric.buildActivity(PickUpScanActivity.class,
                new Intent().putExtra("PickUpScanActivityJobDetailKey", job)).setup().get();
        await("parcels at the store", () -> "2".equals(((TextView) p.findViewById(R.id.total_items_value_tv)).getText().toString()));
        p.findViewById(R.id.picked_up_btn).performClick();
        dialogWith("Please scan or mark every item before you continue.");
        tap(p, "OK");

        View top = p.findViewById(R.id.jobInfoContentLayout);
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        top.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, 5, 0));
        // a parcel of another job: the server says so (CMD_6_0_9)
        dialogWith("This parcel belongs to job GP2001, which is not in your run.");
        tap(p, "Close");
        View result = p.findViewById(R.id.result_content_btn);
        for (String code : new String[]{"GP2003-1", "GP2003-2"}) {
            cameraSees(code);
            await("a scan of " + code, () -> find(p, "SCANNED: \n" + code) != null);
            result.performClick();
        }
        System.clearProperty("ppost.camera.image");
        await("both parcels picked", () -> "1 (2)".equals(((TextView) p.findViewById(R.id.picked_up_items_value_tv)).getText().toString()));
        for (String code : new String[]{"1111", "4321"}) {
            p.findViewById(R.id.picked_up_btn).performClick();
            Dialog passcode = dialogWith("Please enter the pick-up passcode given by the store.");
            ((VerificationCodeView) passcode.findViewById(R.id.view_password_sure)).getEditText().setText(code);
            passcode.findViewById(R.id.pickUpPasswordConfirmBtn).performClick();
            if (code.equals("1111")) {
                dialogWith("The pick-up passcode is not correct.");
                tap(p, "OK");
                assertEquals(1, jobStatus(2003));
            }
        }
        await("picked up", () -> jobStatus(2003) == 2);
    }
}
