package au.com.ixtenex.start;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import au.com.ixtenex.AppTestBase;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.loading.LoadingActivity;
import au.com.ixtenex.module.user.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

public class StartTest extends AppTestBase {

    /** The launcher entry of the manifest, started as the launcher does. */
    private static Activity launch() throws Exception {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0).get(0);
        assertEquals(LoadingActivity.class.getName(), ri.activityInfo.name);
        return Robolectric.buildActivity(LoadingActivity.class, main).setup().get();
    }

    private static Intent next(Activity a) {
        final Intent[] next = new Intent[1];
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil("splash to move on", () -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void a1_splashOpensLoginWithoutTokenAndHomeWithOne() throws Exception {
        assertEquals(LoginActivity.class.getName(), next(launch()).getComponent().getClassName());
        signIn();
        assertEquals(HomeActivity.class.getName(), next(launch()).getComponent().getClassName());
    }
}
