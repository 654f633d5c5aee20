package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Today's route on the Route tab of Home. */
public class RouteTest extends JobsTestBase {
    /** The device is online, as the system's connectivity broadcast tells the app at start. */
    @Before
    public void online() {
        wifiNetwork(true);
    }


    /**
     * Home tab Route lists the stops of my jobs in progress (CMD_5_3_10); a stop of one job
     * opens that job.
     */
    @Test
    public void b31_followTodaysRoute() {
        signIn();
        standAt(-33.87, 151.21);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapClickable(home, "Route");
        AbsListView stops = shownList(home, "8 Booth St");
        assertTrue(rowTexts(stops).contains("Annandale 2038"));
        // route[0] is where the runner stands; the first stop listed is the first job's pick-up, with a pick-up icon
        View first = stops.getAdapter().getView(0, null, stops);
        assertTrue(texts(first).contains("100 Crown St"));
        assertEquals(R.drawable.ic_job_pickup_hospital, shadowOf(((ImageView) first.findViewById(R.id.stop_address_type_iv)).getDrawable()).getCreatedFromResId());
        clickRow(stops, "8 Booth St");
        Intent open = started(home, JobDetailNewActivity.class);
        assertEquals(2202, open.getIntExtra(JobDetailNewActivity.JOB_ID_KEY, 0));
    }

    /** Without location always allowed, no route is asked for and the tab says why. */
    @Test
    public void b31_noRouteWithoutLocationAccess() {
        signIn();
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        tapClickable(home, "Route");
        dialogWith(home.getString(R.string.enable_location_access_title));
        await("the location tip", () -> find(home, home.getString(R.string.please_turn_on_gps)) != null);
        assertTrue(find(home, "8 Booth St") == null);
    }
}
