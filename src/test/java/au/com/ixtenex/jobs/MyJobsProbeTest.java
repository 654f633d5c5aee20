package au.com.ixtenex.jobs;

import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.scan.PickUpScanActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class MyJobsProbeTest extends JobsTestBase {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        DeliveryTest.network(true);
        signIn();
        standAt(-33.91, 151.195);
        JobDetailNewActivity d = detail(3301);
        tap(d, d.getString(au.com.ixtenex.R.string.start_picking_up));
        PickUpScanActivity p = follow(d, PickUpScanActivity.class);
        try { await("items", () -> texts(p.getWindow().getDecorView()).contains("REF3302")); } finally {
        System.out.println("TEXTS\n" + texts(p.getWindow().getDecorView()));
        BrowseTest.dump(p.getWindow().getDecorView(), ""); }
    }
}
