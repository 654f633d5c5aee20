package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class BrowseTest extends JobsTestBase {
    static void dump(android.view.View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof android.widget.TextView ? " '" + ((android.widget.TextView) v).getText() + "'" : "") + (v instanceof android.widget.AdapterView ? " count=" + ((android.widget.AdapterView<?>) v).getCount() : ""));
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) dump(((android.view.ViewGroup) v).getChildAt(i), ind + "  ");
    }

    /** B1: Home opens on Browse; the jobs open near the runner (Sydney) are listed; a row opens the job. */
    @Test
    public void b1_browseNearbyJobs() {
        ShadowLog.stream = System.out;
        signIn();
        standAt(-33.87, 151.21);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        try { await("the browse list", () -> find(home, "Flowers to Bondi") != null); } finally {
            for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments()) if (f instanceof au.com.ixtenex.module.browse.BrowseFragment) System.out.println("DATA " + ((au.com.ixtenex.module.browse.BrowseFragment) f).browseJobData);
            System.out.println("TEXTS\n" + texts(home.getWindow().getDecorView()));
            dump(home.getWindow().getDecorView(), "");
        }
        System.out.println("TEXTS\n" + texts(home.getWindow().getDecorView()));
        assertFalse(texts(home.getWindow().getDecorView()).contains("Books to Richmond"));
        tap(home, "Flowers to Bondi");
        Intent open = nextIntent(home);
        assertEquals(JobDetailNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2001, open.getIntExtra(JobDetailNewActivity.JOB_ID_KEY, 0));
    }
}
