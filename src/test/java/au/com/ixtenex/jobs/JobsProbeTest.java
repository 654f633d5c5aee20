package au.com.ixtenex.jobs;

import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class JobsProbeTest extends JobsTestBase {
    @Test
    public void probe() throws Exception {
        ShadowLog.stream = System.out;
        signIn();
        standAt(-33.87, 151.21);
        JobDetailNewActivity a = detail(2001);
        System.out.println("TEXTS\n" + texts(a.getWindow().getDecorView()));
    }
}
