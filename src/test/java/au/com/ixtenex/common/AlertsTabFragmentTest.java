package au.com.ixtenex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.ScreenTestBase;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;

/** Inbox, mark all read and new-job notifications: the Home tab Alerts. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING) // s17 reads one message before s18 marks them all read
public class AlertsTabFragmentTest extends ScreenTestBase {

    /** Home, signed in, on the Alerts tab with the system page loaded. */
    private static HomeActivity inbox() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        awaitReplies(); // Home's own start-up calls (the runner, the badge, the bell)
        home.findViewById(R.id.tab_alerts_ll).performClick();
        await("system messages", () -> find(home, "Job assigned") != null);
        awaitReplies();
        return home;
    }

    /** The newest system message with this title, as the server has it. */
    private static JsonObject message(String title) {
        for (JsonElement e : api("GET", "/inbox?type=1", null).getAsJsonArray("result")) {
            if (e.getAsJsonObject().get("title").getAsString().equals(title)) return e.getAsJsonObject();
        }
        throw new AssertionError("no message " + title);
    }

    private static int unread() {
        return api("GET", "/user", null).getAsJsonObject("result").get("inbox").getAsInt();
    }

    /** The badge as it shows this many unread messages. */
    private static String badge(int unread) {
        return unread > 0 ? String.valueOf(unread) : "";
    }

    private static String badge(HomeActivity home) {
        TextView v = home.findViewById(R.id.tab_alerts_ll).findViewById(R.id.msg_number_view);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : "";
    }

    /** The System tab's header badge shows how many of its messages are unread. */
    @Test
    public void s16_systemTabBadgeShowsTheUnreadCount() {
        HomeActivity home = inbox();
        int unread = 0;
        for (JsonElement e : api("GET", "/inbox?type=1", null).getAsJsonArray("result")) {
            if (!e.getAsJsonObject().get("read").getAsBoolean()) unread++;
        }
        TextView v = home.findViewById(R.id.system_number_view);
        assertEquals(badge(unread), v.getVisibility() == View.VISIBLE ? v.getText().toString() : "");
    }

    /** Chat, opened from System's messages, loads its own messages only. */
    @Test
    public void s17_chatPageShowsNoSystemMessages() {
        HomeActivity home = inbox();
        tap(home, home.getString(R.string.chat));
        await("the chat page", () -> find(home, home.getString(R.string.list_empty_tip_inbox)) != null
                || find(home, "Job assigned") != null);
        assertNull(find(home, "Job assigned"));
    }

    @Test
    public void s17_readMessagesAndAnswerAnOwnDriverRequest() {
        HomeActivity home = inbox();
        assertEquals(badge(unread()), badge(home));

        // A job message opens the job and is read on the server; the badge follows.
        JsonObject m = message("Job assigned");
        int unread = unread() - (m.get("read").getAsBoolean() ? 0 : 1);
        tap(home, "Job assigned");
        Intent job = nextIntent(home);
        assertEquals(JobDetailNewActivity.class.getName(), job.getComponent().getClassName());
        assertEquals(m.get("targetId").getAsInt(), job.getIntExtra("jobDetailJobIdKey", 0));
        await("message read", () -> message("Job assigned").get("read").getAsBoolean());
        awaitReplies(); // the read reply sets the badge from the server's count
        assertEquals(unread, unread());
        assertEquals(badge(unread), badge(home));

        // An own-driver request asks Agree or Decline; once answered it is only shown.
        tap(home, "City Pharmacy");
        dialogWith("City Pharmacy invites you to be their own driver.");
        awaitReplies(); // and the read reply of this message
        tap(home, "Decline");
        dialogWith("You declined the request from City Pharmacy.");
        tap(home, "OK");
        tap(home, "City Pharmacy");
        Dialog shown = dialogWith("City Pharmacy invites you to be their own driver.");
        assertFalse(texts(shown.getWindow().getDecorView()).contains("Decline"));
        assertEquals("declined", api("GET", "/inbox/processing/9003", null).getAsJsonObject("result").get("targetStatus").getAsString());
    }

    @Test
    public void s18_markAllMessagesRead() {
        HomeActivity home = inbox();
        home.getNaviBarView().findViewById(R.id.rightBtn0).performClick();
        tap(home, home.getString(R.string.mark_all_as_read));
        await("badge cleared", () -> badge(home).isEmpty());
        assertEquals(0, unread());
        assertTrue(message("City Pharmacy").get("read").getAsBoolean());
        assertNull(find(home, home.getString(R.string.mark_all_as_read)));
    }

    private static int bell(HomeActivity home) {
        ImageView v = home.getNaviBarView().findViewById(R.id.leftBtn0);
        return shadowOf(v.getDrawable()).getCreatedFromResId();
    }

    private static boolean newJobOn() {
        return api("GET", "/user", null).getAsJsonObject("result").getAsJsonObject("notificationSettings")
                .get("newJob").getAsBoolean();
    }

    @Test
    public void s19_pauseAndResumeNewJobNotifications() {
        HomeActivity home = inbox();
        assertTrue(newJobOn());
        assertEquals(R.drawable.notification_inbox_allow_icon, bell(home));

        home.getNaviBarView().findViewById(R.id.leftBtn0).performClick();
        tap(home, "For 1 week");
        await("bell off", () -> bell(home) == R.drawable.notification_inbox_no_icon);
        assertFalse(newJobOn());
        assertNull(find(home, "For 1 week"));

        // Off: the bell asks to turn them back on.
        home.getNaviBarView().findViewById(R.id.leftBtn0).performClick();
        dialogWith(home.getString(R.string.notification_tip_text));
        tap(home, home.getString(R.string.yes));
        await("bell on", () -> bell(home) == R.drawable.notification_inbox_allow_icon);
        assertTrue(newJobOn());
    }
}
