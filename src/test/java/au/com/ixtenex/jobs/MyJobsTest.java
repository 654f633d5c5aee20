package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.widget.AbsListView;
import android.widget.EditText;

import au.com.ixtenex.R;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.MyJobsFilterActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.scan.PickUpScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The My Jobs tab of Home. */
public class MyJobsTest extends JobsTestBase {
    /** The device is online, as the system's connectivity broadcast tells the app at start. */
    @Before
    public void online() {
        wifiNetwork(true);
    }


    /**
     * Home tab My Jobs lists my jobs in progress (CMD_2_6_5, list 1); a row opens the job;
     * "Archived>" switches to my finished jobs (list 2).
     */
    @Test
    public void b27_myActiveAndArchivedJobs() {
        signIn();
        standAt(-33.87, 151.21);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapClickable(home, "My Jobs");
        AbsListView active = shownList(home, "Books to Annandale");
        assertTrue(rowTexts(active).contains("Wine to Leichhardt"));
        assertTrue(!rowTexts(active).contains("Flowers to Redfern"));
        clickRow(active, "Books to Annandale");
        Intent open = started(home, JobDetailNewActivity.class);
        assertEquals(2202, open.getIntExtra(JobDetailNewActivity.JOB_ID_KEY, 0));
        tapClickable(home, "Archived>");
        AbsListView archived = shownList(home, "Flowers to Redfern");
        assertTrue(!rowTexts(archived).contains("Books to Annandale"));
        assertTrue(find(home, "<Active") != null);
    }

    /**
     * Offline: the active jobs an online visit kept on the device show when My Jobs opens
     * again with no network (the server out of reach) and no list in memory (as after the app
     * restarts).
     */
    @Test
    public void b27_myActiveJobsOffline() throws Exception {
        signIn();
        standAt(-33.87, 151.21);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapClickable(home, "My Jobs");
        shownList(home, "Books to Annandale");
        awaitReplies();
        MyJobDataManager.getInstance().clear();
        int port = java.net.URI.create(server.baseUrl()).getPort();
        server.stop();
        wifiNetwork(false);
        try {
            HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
            tapClickable(again, "My Jobs");
            AbsListView active = shownList(again, "Books to Annandale");
            assertTrue(rowTexts(active).contains("Wine to Leichhardt"));
        } finally {
            server.start(port);
            wifiNetwork(true);
        }
    }

    /**
     * The search box keeps the rows matching the text (local); the filter screen's status
     * (picked on the label list) reloads the list with that status (CMD_2_6_5 status=1).
     */
    @Test
    public void b28_searchAndFilterMyJobs() {
        signIn();
        standAt(-33.87, 151.21);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapClickable(home, "My Jobs");
        AbsListView active = shownList(home, "Books to Annandale");
        EditText search = home.findViewById(R.id.myjob_search_etv);
        search.setText("Annandale");
        await("the search result", () -> !rowTexts(active).contains("Wine to Leichhardt"));
        assertTrue(rowTexts(active).contains("Books to Annandale"));
        search.setText("");
        await("all my jobs again", () -> rowTexts(active).contains("Wine to Leichhardt"));
        filterPickingUp(home, active);
    }

    /**
     * The filter screen opens on the saved status; applying it unchanged keeps that status
     * (CMD_2_6_5 status=1), not all my jobs.
     */
    @Test
    public void b28_reapplySavedStatusFilter() {
        signIn();
        standAt(-33.87, 151.21);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapClickable(home, "My Jobs");
        AbsListView active = shownList(home, "Books to Annandale");
        filterPickingUp(home, active);
        tapClickable(home, "Filter");
        MyJobsFilterActivity again = open(home, MyJobsFilterActivity.class);
        assertTrue(find(again, "Picking up") != null);
        again.findViewById(R.id.myJobs_apply_filter_btn).performClick();
        awaitReplies();
        assertTrue(!rowTexts(active).contains("Books to Annandale"));
    }

    /** Picks "Picking up" on the filter screen and applies it. */
    private static void filterPickingUp(HomeActivity home, AbsListView active) {
        tapClickable(home, "Filter");
        MyJobsFilterActivity filter = open(home, MyJobsFilterActivity.class);
        filter.findViewById(R.id.jobs_status_suburb_value_tv).performClick();
        choose(filter, "Picking up");
        filter.findViewById(R.id.myJobs_apply_filter_btn).performClick();
        await("the jobs being picked up only", () -> !rowTexts(active).contains("Books to Annandale"));
    }

    /**
     * "Create test jobs" → Continue → CMD_5_8_3 adds demo jobs to my list; "Delete test
     * jobs" → Continue → CMD_5_8_4 removes them.
     */
    @Test
    public void b29_createAndDeleteDemoJobs() {
        signIn();
        standAt(-33.87, 151.21);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapClickable(home, "My Jobs");
        AbsListView active = shownList(home, "Books to Annandale");
        tapClickable(home, "Create test jobs");
        tapClickable(home, home.getString(R.string.pick_up_continue));
        await("the demo jobs", () -> rowTexts(active).contains("Demo job 2"));
        tapClickable(home, home.getString(R.string.delete_test_jobs));
        tapClickable(home, home.getString(R.string.pick_up_continue));
        await("the demo jobs gone", () -> !rowTexts(active).contains("Demo job"));
        await("the create button again", () -> find(home, "Create test jobs") != null);
    }

    /**
     * Archived also holds my jobs still open from an earlier day; a status 1 row's swipe
     * action asks for location, then opens the pick-up scanner; a status 2 row's opens its detail.
     */
    @Test
    public void b30_swipeActionsOnArchivedRows() {
        signIn();
        standAt(-33.87, 151.21);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapClickable(home, "My Jobs");
        shownList(home, "Books to Annandale");
        tapClickable(home, "Archived>");
        AbsListView archived = shownList(home, "Stationery to Mascot (yesterday's)");
        row(archived, "Stationery to Mascot").findViewById(R.id.senderStatusView).performClick();
        dialogWith(home.getString(R.string.turn_on_location_title));
        tap(home, home.getString(R.string.no));
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        row(archived, "Stationery to Mascot").findViewById(R.id.senderStatusView).performClick();
        Intent scan = started(home, PickUpScanActivity.class);
        assertEquals(2007, ((InPacketEntity2_6_3) scan.getSerializableExtra("PickUpScanActivityJobDetailKey")).getId());
        row(archived, "Keys to Erskineville").findViewById(R.id.senderStatusView).performClick();
        Intent detail = started(home, JobDetailNewActivity.class);
        assertEquals(2008, detail.getIntExtra(JobDetailNewActivity.JOB_ID_KEY, 0));
        assertTrue(detail.getBooleanExtra(JobDetailNewActivity.JOBLISTSWIPECOMPLETE, false));
    }
}
