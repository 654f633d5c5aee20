package au.com.ixtenex.shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.JobCommentActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;
import au.com.ixtenex.module.signature.SignatureActivity;
import au.com.ixtenex.module.user.User;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Jobs S15-S19: chat about a job, the signature pad, and the inbox. */
public class ChatInboxTest extends ShiftTestBase {

    @Test
    public void s15_chatAboutMyShiftsJob() {
        signIn();
        api("POST", "/check-list/save", CHECK_LIST_ANSWERS);
        ShiftDetailNewActivity a = detail("sh-2001");
        a.findViewById(R.id.shiftDetailNewCommentLL).performClick();
        JobCommentActivity chat = follow(a, JobCommentActivity.class);
        ((EditText) chat.findViewById(R.id.et_input)).setText("At the dock, gate 3");
        chat.findViewById(R.id.send_btn).performClick();
        // shown at once, before the server has it
        await("the message in the list", () -> find(chat, "At the dock, gate 3") != null);
        await("the comment on the server", () -> api("GET", "/job/3001/comment", null).get("result").toString().contains("At the dock, gate 3"));
        assertEquals("", ((EditText) chat.findViewById(R.id.et_input)).getText().toString());
    }

    @Test
    public void s16_signOnThePad() {
        signIn();
        SignatureActivity pad = Robolectric.buildActivity(SignatureActivity.class,
                new Intent().putExtra("isHasGuidKey", true)).setup().get();
        View overlay = pad.findViewById(R.id.gestures_overlay);
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 40, 0));
        for (int i = 1; i <= 20; i++) {
            overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20 + 15 * i, 40 + (i % 2) * 30, 0));
        }
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, 320, 40, 0));
        tap(pad, "Complete");
        await("the signature uploaded", pad::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        InPacketEntity2_3 sig = (InPacketEntity2_3) shadowOf(pad).getResultIntent().getSerializableExtra(SignatureActivity.RESULT_KEY);
        assertTrue(sig.getId() > 0);
        assertTrue(sig.getImage().startsWith(server.baseUrl() + "/media/"));
    }

    private static HomeActivity inbox() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_alerts_ll).performClick();
        await("the system messages", () -> find(home, "Job assigned") != null);
        return home;
    }

    private static int unread() {
        int n = 0;
        for (int type = 1; type <= 3; type++) {
            for (JsonElement m : api("GET", "/inbox?type=" + type, null).getAsJsonArray("result")) {
                if (!m.getAsJsonObject().get("read").getAsBoolean()) n++;
            }
        }
        return n;
    }

    private static boolean read(int id) {
        for (JsonElement m : api("GET", "/inbox?type=1", null).getAsJsonArray("result")) {
            if (m.getAsJsonObject().get("id").getAsInt() == id) return m.getAsJsonObject().get("read").getAsBoolean();
        }
        throw new AssertionError("no message " + id);
    }

    @Test
    public void s17_readAMessageOfTheInbox() {
        HomeActivity home = inbox();
        tap(home, "Job assigned");
        Intent job = nextIntent(home);
        assertEquals(JobDetailNewActivity.class.getName(), job.getComponent().getClassName());
        assertEquals(2003, job.getIntExtra("jobDetailJobIdKey", 0));
        await("the message read on the server", () -> read(9001));
    }

    @Test
    public void s18_markAllMessagesRead() {
        HomeActivity home = inbox();
        home.findViewById(R.id.rightBtn0).performClick();
        tap(home, "Mark all as read");
        await("all read on the server", () -> unread() == 0);
        await("the badge cleared", () -> User.getInstance().getUserInfo().getInbox() == 0);
    }

    @Test
    public void s19_pauseAndResumeNewJobNotifications() {
        HomeActivity home = inbox();
        home.findViewById(R.id.leftBtn0).performClick();
        tap(home, "For 1 week");
        await("the bell off", () -> !User.getInstance().getUserInfo().getNotificationSettings().isNewJob());
        assertFalse(settings().get("newJob").getAsBoolean());
        home.findViewById(R.id.leftBtn0).performClick();
        dialogWith("Turn on notifications to hear about new jobs.");
        tap(home, "Yes");
        await("back on", () -> settings().get("newJob").getAsBoolean());
    }

    private static JsonObject settings() {
        return api("GET", "/user", null).getAsJsonObject("result").getAsJsonObject("notificationSettings");
    }
}
