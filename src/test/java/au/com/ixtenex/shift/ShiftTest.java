package au.com.ixtenex.shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.TextView;

import au.com.ixtenex.AppTestBase;
import au.com.ixtenex.R;
import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.model.inpacket.base.CityArea;
import au.com.ixtenex.model.inpacket.base.ShiftFilter;
import au.com.ixtenex.module.common.SearchviewFilterActivity;
import au.com.ixtenex.module.shift.ShiftFilterActivity;
import au.com.ixtenex.module.shift.ShiftSelectZoneActivity;

import de.greenrobot.event.EventBus;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class ShiftTest extends AppTestBase {

    /** Receives what the shift screens post on EventBus (as BrowseFragment does). */
    public static class Posted {
        ShiftFilter filter;

        public void onEvent(ShiftFilter f) {
            filter = f;
        }
    }

    private static Intent asked;

    /** Starts the screen the last one asked for, with the intent it built. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        asked = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), asked.getComponent().getClassName());
        return Robolectric.buildActivity(cls, asked).setup().get();
    }

    /** Hands the finished screen's result back to the one that opened it. */
    private static void result(Activity caller, Activity callee) {
        shadowOf(caller).receiveResult(asked, shadowOf(callee).getResultCode(), shadowOf(callee).getResultIntent());
    }

    @Test
    public void s1_filterShiftsByZoneAndTimeOfDay() {
        signIn();
        Posted posted = new Posted();
        EventBus.getDefault().register(posted);
        try {
            ShiftFilterActivity filter = Robolectric.buildActivity(ShiftFilterActivity.class).setup().get();
            filter.findViewById(R.id.suburb_value_tv).performClick();
            ShiftSelectZoneActivity zones = open(filter, ShiftSelectZoneActivity.class);
            GridView grid = zones.findViewById(R.id.select_zones_gridview);
            waitUntil("zones from the server", () -> grid.getAdapter().getCount() > 0);
            // the runner's favourite zones (Sydney CBD, Inner West) come preselected: drop the CBD
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (((CityArea) grid.getAdapter().getItem(i)).getName().startsWith("Sydney CBD")) grid.performItemClick(null, i, i);
            }
            zones.findViewById(R.id.common_btn).performClick();
            assertTrue(zones.isFinishing());
            result(filter, zones);
            assertEquals("Inner West", ((TextView) filter.findViewById(R.id.suburb_value_tv)).getText().toString());

            filter.findViewById(R.id.time_of_day_value_tv).performClick();
            Activity picker = open(filter, SearchviewFilterActivity.class);
            picker.setResult(Activity.RESULT_OK, new Intent().putExtra("SearchviewFilterActivity_DATA_RESULT_KEY", "Afternoon"));
            picker.finish();
            result(filter, picker);

            filter.findViewById(R.id.shift_apply_filter_btn).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            assertTrue(filter.isFinishing());
            assertEquals("102", posted.filter.getMapZoneIds());
            assertEquals(30, posted.filter.getPartOfDay());
            assertEquals(posted.filter, DataManager.getInstance().getmShiftFilter());
        } finally {
            EventBus.getDefault().unregister(posted);
        }
    }
}
