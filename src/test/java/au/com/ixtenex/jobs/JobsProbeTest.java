package au.com.ixtenex.jobs;

import static org.junit.Assert.assertTrue;

import android.view.View;

import au.com.ixtenex.AppTestBase;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.browse.BrowseFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

public class JobsProbeTest extends AppTestBase {
    @Test
    public void probe() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        waitUntil("browse", () -> {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof BrowseFragment && !((BrowseFragment) f).browseJobData.isEmpty()) return true;
            }
            return false;
        });
    }
}
