package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.account.CitySettingActivity;
import au.com.ixtenex.module.account.EditProfileActivity;
import au.com.ixtenex.module.account.FavoriteAreasActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.loading.LoadingActivity;
import au.com.ixtenex.module.user.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class BrowseTest extends JobsTestBase {

    /** Home opens on Browse; the jobs open near the runner (Sydney) are listed; a row opens the job. */
    @Test
    public void b1_browseNearbyJobs() {
        signIn();
        standAt(-33.87, 151.21);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await("the browse list", () -> find(home, "Surry Hills > Bondi Beach") != null);
        assertFalse(texts(home.getWindow().getDecorView()).contains("Richmond"));
        tapClickable(home, "Surry Hills > Bondi Beach");
        Intent open = nextIntent(home);
        assertEquals(JobDetailNewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(2001, open.getIntExtra(JobDetailNewActivity.JOB_ID_KEY, 0));
    }

    /**
     * Started in Melbourne, the splash picks the nearest city (CMD_1_5) and Browse lists its
     * jobs; as the profile city is Sydney, Home offers the city settings.
     */
    @Test
    public void b2_cityFromGps() {
        signIn();
        standAt(-37.81, 144.96);
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class).setup().get();
        HomeActivity home = follow(splash, HomeActivity.class);
        await("Melbourne jobs", () -> find(home, "Melbourne > Richmond") != null);
        assertFalse(texts(home.getWindow().getDecorView()).contains("Bondi Beach"));
        dialogWith(home.getString(R.string.current_location_change_city_msg));
        tapClickable(home, home.getString(R.string.yes));
        assertEquals(CitySettingActivity.class.getName(), nextIntent(home).getComponent().getClassName());
    }

    /**
     * The announcement of the user info pops up once and stays as a banner; the banner opens
     * it again; closing the banner keeps it away on the next visit.
     */
    @Test
    public void b3_announcement() {
        signIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dialogWith("Peak season starts next week");
        tapClickable(home, home.getString(R.string.close));
        tapClickable(home, "Welcome >");
        dialogWith("Peak season starts next week");
        tapClickable(home, home.getString(R.string.close));
        home.findViewById(R.id.browse_tip_view).findViewById(R.id.cancel_btn).performClick();
        assertNull(find(home, "Welcome >"));
        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        await("browse to settle", () -> find(again, "Surry Hills > Bondi Beach") != null);
        assertNull(find(again, "Welcome >"));
        assertFalse(dialogShown("Peak season"));
    }

    /**
     * A runner who has not accepted the new terms is asked on Browse; Agree counts only once
     * the terms are read to the end, then CMD_2_2_4 records it on the server.
     */
    @Test
    public void b4_acceptNewTerms() {
        signIn("0434567890", "secret789");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dialogWith(home.getString(R.string.update_terms_and_condition_msg));
        tapClickable(home, home.getString(R.string.update_terms_and_condition_btn));
        tapId(home, R.id.agree_btn);
        dialogWith(home.getString(R.string.agree_terms_and_condition));
        tapClickable(home, home.getString(R.string.ok));
        assertFalse(api("GET", "/user", null).getAsJsonObject("result").get("tandc").getAsBoolean());
        findId(home, R.id.term_and_con_webview).scrollTo(0, 50);
        tapId(home, R.id.agree_btn);
        await("terms recorded", () -> api("GET", "/user", null).getAsJsonObject("result").get("tandc").getAsBoolean());
    }

    /**
     * Browse prompts: the sign-up steps link starts a runner whose steps are done (CMD_1_8);
     * then a profile without an email is sent to Edit profile; the Shifts page offers the
     * favourite areas (CMD_5_7_1), once.
     */
    @Test
    public void b5_browsePrompts() {
        signIn("0434567890", "secret789");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView steps = home.findViewById(R.id.register_step_tv);
        await("the sign-up steps link", () -> steps.isShown());
        Spanned link = (Spanned) steps.getText();
        link.getSpans(0, link.length(), ClickableSpan.class)[0].onClick(steps);
        await("the runner to start working", () -> !steps.isShown());
        assertTrue(User.getInstance().getUserInfo().isStartedWorking());

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class).setup().get();
        dialogWith(again.getString(R.string.browser_tip_msg));
        tapClickable(again, again.getString(R.string.ok));
        assertEquals(EditProfileActivity.class.getName(), nextIntent(again).getComponent().getClassName());

        tapClickable(again, again.getString(R.string.shifts_future));
        tapId(again, R.id.set_fav_area_btn);
        assertEquals(FavoriteAreasActivity.class.getName(), nextIntent(again).getComponent().getClassName());
    }
}
