package au.com.ixtenex.account;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import au.com.ixtenex.AppTestBase;
import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.view.BaseItemView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountProbeTest extends AppTestBase {
    @Test
    public void probe() throws Exception {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.tab_account_ll).performClick();
        waitUntil("account", () -> home.findViewById(R.id.coinView) != null);
        BaseItemView coin = home.findViewById(R.id.coinView);
        waitUntil("balance", () -> ((TextView) coin.findViewById(R.id.titleTextView)).getText().toString().contains("120"));
        System.out.println("PROBE coin=" + ((TextView) coin.findViewById(R.id.titleTextView)).getText());
        home.findViewById(R.id.bankAccountView).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        System.out.println("PROBE next=" + next);
    }
}
