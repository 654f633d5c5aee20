package au.com.ixtenex.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import au.com.ixtenex.AppTestBase;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.browse.BrowseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

public class JobsProbeTest extends AppTestBase {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) System.out.println("FRAG " + f);
        waitUntil("browse", () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof BrowseFragment && !((BrowseFragment) f).browseJobData.isEmpty()) return true;
            }
            return false;
        });
    }
}
