package au.com.ixtenex;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import au.com.ixtenex.module.user.User;
import au.com.ixtenex.stubserver.StubServer;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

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
