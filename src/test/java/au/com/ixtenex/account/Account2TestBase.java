package au.com.ixtenex.account;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/** Helpers of the area-C2 account tests, on top of the account ones. */
abstract class Account2TestBase extends AccountTestBase {

    /** Lets time pass, 200 ms a step (delayed refreshes, camera frames), until the condition holds. */
    static void watch(String what, BooleanSupplier condition) {
        waitUntil(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return condition.getAsBoolean();
        });
    }
}
