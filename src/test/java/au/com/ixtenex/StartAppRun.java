package au.com.ixtenex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.loading.LoadingActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.stubserver.StubServer;
import au.com.ixtenex.view.IconEditTextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Starts the app as a user does (README: mvn -B test -Dtest=StartAppRun -Dppost.baseUrl=...): the
 * launcher, the login screen, the seed runner's sign-in and Home, printing what each screen shows
 * once the calls it has made have had their replies. Without ppost.baseUrl it starts its own
 * stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class StartAppRun {

    @BeforeClass
    public static void pointAtServer() throws Exception {
        if (System.getProperty("ppost.baseUrl") == null) {
            StubServer server = new StubServer(null);
            server.start(0);
            System.setProperty("ppost.baseUrl", server.baseUrl());
        }
    }

    @Test
    public void run() {
        Activity splash = Robolectric.buildActivity(LoadingActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        AppTestBase.awaitReplies();
        print(splash);
        Intent next = follow(splash);
        Activity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        print(login);
        ((IconEditTextView) login.findViewById(R.id.account)).inputView.setText("0412345678");
        ((IconEditTextView) login.findViewById(R.id.password)).inputView.setText("secret123");
        login.findViewById(R.id.confirm).performClick();
        next = follow(login);
        Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Home's tabs may make first calls from delayed posts (up to 1.5 s in): those run first.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        AppTestBase.awaitReplies();
        print(home);
    }

    private static Intent follow(Activity from) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) {
                System.out.println("--> " + next.getComponent().getShortClassName());
                return next;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new AssertionError(from.getClass().getSimpleName() + " opened nothing");
    }

    private static void print(Activity activity) {
        System.out.println("=== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView());
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            CharSequence hint = ((TextView) view).getHint();
            if (text != null && text.length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + "] " + text);
            } else if (hint != null && hint.length() > 0) {
                System.out.println("  [" + view.getClass().getSimpleName() + " hint] " + hint);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i));
            }
        }
    }
}
