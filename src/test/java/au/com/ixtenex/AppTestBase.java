package au.com.ixtenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import au.com.ixtenex.module.user.User;
import au.com.ixtenex.stubserver.StubServer;

import androidx.test.platform.app.InstrumentationRegistry;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;

import com.seldatix.framework.task.manager.SCGlobalTaskManager;
import com.seldatix.task.util.RxBus;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: the stand-in server runs on loopback and ppost.baseUrl points the app at
 * it before PPostApp starts; waitUntil lets the server round trips and the main looper run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public abstract class AppTestBase {

    protected static StubServer server;

    /**
     * Each test class starts from the seed state. The app keeps its server address once CMDType is
     * loaded, so a restarted server takes the same port.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        int port = 0;
        if (server != null) {
            port = java.net.URI.create(server.baseUrl()).getPort();
            server.stop();
        }
        server = new StubServer(null);
        server.start(port);
        System.setProperty("ppost.baseUrl", server.baseUrl());
    }

    /**
     * Signs the seed runner in the way LoginActivity does: the app's own CMD_1_3 against the server
     * stores the token, user id and login flags in prefs, SCTokenUtil, User and the LitePal cache.
     */
    protected static void signIn() {
        signIn("0412345678", "secret123");
    }

    /** The same for another runner. */
    protected static void signIn(String mobile, String password) {
        final boolean[] ok = new boolean[2];
        User.executeLoginCMD_1_3(RuntimeEnvironment.getApplication(), false, mobile, password,
                (success, result) -> {
                    ok[0] = true;
                    ok[1] = success;
                });
        waitUntil("login reply", () -> ok[0]);
        if (!ok[1] || !User.hasLogin()) {
            throw new AssertionError("login of " + mobile + " failed");
        }
    }

    /**
     * Screens a test leaves open are destroyed after it, as leaving the app does, so they stop
     * listening to app events; calls still on their way are cancelled, so none acts in the next
     * test. RxBus subscriptions are dropped too: Home and its My Jobs fragments keep theirs for the
     * app's lifetime, which ends with the test.
     */
    @After
    public void closeScreens() {
        for (Stage stage : new Stage[]{Stage.PRE_ON_CREATE, Stage.CREATED, Stage.STARTED, Stage.RESUMED, Stage.PAUSED, Stage.STOPPED}) {
            for (Activity a : ActivityLifecycleMonitorRegistry.getInstance().getActivitiesInStage(stage)) {
                InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
            }
        }
        SCGlobalTaskManager.getInstance().cancelAllTask();
        for (Object owner : field(RxBus.class, "mSubscriptionMap", RxBus.getInstance()).keySet().toArray()) {
            RxBus.getInstance().unSubscribe(owner);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until every server call the app has made so far has had its reply
     * handled (the framework keeps each call in SCGlobalTaskManager until then).
     */
    protected static void awaitReplies() {
        try {
            waitUntil("the app's server replies", () -> calls().isEmpty());
        } catch (AssertionError e) {
            throw new AssertionError(e.getMessage() + "; still waiting: " + calls().values(), e);
        }
    }

    private static Map<?, ?> calls() {
        return field(SCGlobalTaskManager.class, "mTaskMap", SCGlobalTaskManager.getInstance());
    }

    private static Map<?, ?> field(Class<?> type, String name, Object of) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return (Map<?, ?>) f.get(of);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds, failing after thirty seconds. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
