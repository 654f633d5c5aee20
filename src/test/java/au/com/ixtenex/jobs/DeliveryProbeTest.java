package au.com.ixtenex.jobs;

import au.com.ixtenex.module.jobs.DeliveringJobsActivity;
import au.com.ixtenex.module.jobs.JobDetailDistanceActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class DeliveryProbeTest extends JobsTestBase {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        signIn();
        standAt(-33.879, 151.185);
        JobDetailNewActivity a = detail(2004);
        System.out.println("TEXTS\n" + texts(a.getWindow().getDecorView()));
        tap(a, "Make delivery");
        JobDetailDistanceActivity d = follow(a, JobDetailDistanceActivity.class);
        System.out.println("DIST\n" + texts(d.getWindow().getDecorView()));
        d.findViewById(au.com.ixtenex.R.id.job_confirm_btn).performClick();
        DeliveringJobsActivity dj = follow(d, DeliveringJobsActivity.class);
        try { await("items", () -> texts(dj.getWindow().getDecorView()).contains("IRN: REF2004")); } finally { }
        System.out.println("DJ\n" + texts(dj.getWindow().getDecorView()));
        dj.onScanCodeSuccess(java.util.List.of(new com.google.mlkit.vision.barcode.common.Barcode("GP2004-1")));
        await("picked", () -> texts(dj.getWindow().getDecorView()).contains("1 (1)"));
        System.out.println("DJ2\n" + texts(dj.getWindow().getDecorView()));
        tap(dj, "Make delivery");
        android.app.Activity next = follow(dj, au.com.ixtenex.module.jobs.JobDetailSignImageActivity.class);
        System.out.println("SIGN\n" + texts(next.getWindow().getDecorView()));
    }
}
