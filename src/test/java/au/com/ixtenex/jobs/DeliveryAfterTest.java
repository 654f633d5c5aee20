package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import au.com.ixtenex.R;
import au.com.ixtenex.module.account.TradeHistoryActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import org.junit.Before;
import org.junit.Test;

/** B17, B18, B22: a parcel point instead of the door, and after a job is delivered or bounced. */
public class DeliveryAfterTest extends JobsTestBase {

    @Before
    public void online() {
        DeliveryTest.network(true);
    }

    /**
     * B17: a bounced job's comments → "Payment issue" → ticks and a reason (required) →
     * CMD_2_8_12 files it on the job.
     */
    @Test
    public void b17_reportPaymentIssue() {
        signIn();
        standAt(-33.88, 151.198);
        JobDetailNewActivity detail = detail(2205);
        detail.findViewById(R.id.jobDetailNewCommentLL).performClick();
        JobCommentActivity comments = follow(detail, JobCommentActivity.class);
        await("the payment issue button", () -> comments.findViewById(R.id.comment_payment_issue_btn).isShown());
        comments.findViewById(R.id.comment_payment_issue_btn).performClick();
        Dialog issue = dialogWith(comments.getString(R.string.payment_issue));
        issue.findViewById(R.id.payment_issure_confirm_btn).performClick();
        dialogWith(comments.getString(R.string.please_enter_reason));
        tap(comments, "OK");
        issue.findViewById(R.id.payment_issue_layout_one).performClick();
        ((EditText) issue.findViewById(R.id.payment_issue_input_etv)).setText("Waiting time not paid");
        issue.findViewById(R.id.payment_issure_confirm_btn).performClick();
        await("the issue filed", () -> !issue.isShowing());
        String filed = api("GET", "/job/2205/comment", null).toString();
        assertTrue(filed, filed.contains("Payment issue (1): Waiting time not paid"));
    }

    /**
     * B18: the job's top note → recipient and sender contacted → reason (not-safe-to-leave list) →
     * CMD_2_8_13 redirects it to the parcel point; the note again → Yes → CMD_2_8_13 cancelled.
     */
    @Test
    public void b18_redirectToParcelPointAndBack() {
        signIn();
        standAt(-33.884, 151.157);
        JobDetailNewActivity detail = detail(2208);
        String note = "Nobody home? You can take it to Leichhardt Post Parcel Point.";
        tap(detail, note);
        dialogWith(detail.getString(R.string.have_you_contacted_recipient));
        tap(detail, detail.getString(R.string.yes));
        dialogWith(detail.getString(R.string.have_you_contacted_sender));
        tap(detail, detail.getString(R.string.yes));
        Dialog reason = dialogWith("Leichhardt Post Parcel Point");
        reason.findViewById(R.id.job_not_safe_leave_reason_tv).performClick();
        DeliveryReturnTest.choose(detail, "Locked gate");
        reason.findViewById(R.id.job_not_safe_leave_confirm_btn).performClick();
        dialogWith("Please take the parcel to Leichhardt Post Parcel Point.");
        assertTrue(job(2208).get("isCpDelivering").getAsBoolean());
        tap(detail, "OK");
        tap(detail, note);
        dialogWith(String.format(detail.getString(R.string.cancel_parcel_point_msg), "Leichhardt Post Parcel Point"));
        tap(detail, detail.getString(R.string.yes));
        dialogWith("The delivery to the parcel point has been cancelled.");
        assertFalse(job(2208).get("isCpDelivering").getAsBoolean());
    }

    /** B22: a bounced job's "Check balance" opens my balance history. */
    @Test
    public void b22_checkBalanceOfBouncedJob() {
        signIn();
        standAt(-33.88, 151.198);
        JobDetailNewActivity detail = detail(2205);
        tap(detail, detail.getString(R.string.check_balance));
        Intent open = nextIntent(detail);
        assertEquals(TradeHistoryActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("isBalance", false));
    }
}
