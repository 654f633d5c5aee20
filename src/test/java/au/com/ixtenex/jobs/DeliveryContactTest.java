package au.com.ixtenex.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import au.com.ixtenex.R;
import au.com.ixtenex.module.jobs.SendSmsActivity;
import au.com.ixtenex.module.jobs.ViewStoreActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** B19, B20: reaching the people and the places of a job from its detail. */
public class DeliveryContactTest extends JobsTestBase {

    @Before
    public void online() {
        DeliveryTest.network(true);
    }

    /**
     * B19: the recipient's number → "Send SMS" → a template (required) → the SMS app with it;
     * the number → "Call" → OK → the phone app.
     */
    @Test
    public void b19_textOrCallTheRecipient() {
        signIn();
        standAt(-33.881, 151.171);
        JobDetailNewActivity detail = detail(2202);
        tap(detail, "0400000012");
        tap(detail, detail.getString(R.string.send_sms));
        SendSmsActivity sms = follow(detail, SendSmsActivity.class);
        sms.findViewById(R.id.common_btn).performClick();
        dialogWith("Please select a template before sending.");
        tap(sms, "OK");
        AbsListView templates = sms.findViewById(R.id.sendsms_listview);
        MyJobsTest.clickRow(templates, sms.getString(R.string.send_msm_text1));
        sms.findViewById(R.id.common_btn).performClick();
        Intent text = nextIntent(sms);
        assertEquals(Intent.ACTION_SENDTO, text.getAction());
        assertEquals("smsto:0400000012", text.getDataString());
        assertTrue(text.getStringExtra("sms_body").endsWith(sms.getString(R.string.send_msm_text1)));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        tap(detail, "0400000012");
        tap(detail, detail.getString(R.string.call_number));
        dialogWith("0400000012");
        tap(detail, detail.getString(R.string.ok));
        Intent call = nextIntent(detail);
        assertEquals("tel:0400000012", call.getDataString());
    }

    /**
     * B20: the drop-off's "Navigate" → Google Maps (installed) with its position; the pick-up's
     * store notes → ViewStoreActivity shows the address note.
     */
    @Test
    public void b20_navigateAndReadStoreNotes() {
        signIn();
        standAt(-33.881, 151.171);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(
                new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(
                new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"),
                new IntentFilter(Intent.ACTION_VIEW));
        JobDetailNewActivity detail = detail(2202);
        List<View> navigate = withId(detail.getWindow().getDecorView(), R.id.pick_navigate_view, new ArrayList<>());
        navigate.get(navigate.size() - 1).performClick();
        dialogWithView(R.id.google_map_iv).findViewById(R.id.google_map_iv).performClick();
        Intent maps = nextIntent(detail);
        assertEquals("http://maps.google.com/maps?daddr=-33.881,151.171", maps.getDataString());

        detail.findViewById(R.id.pick_view_store).performClick();
        ViewStoreActivity store = follow(detail, ViewStoreActivity.class);
        AbsListView notes = store.findViewById(R.id.viewStoreListview);
        assertTrue(MyJobsTest.rowTexts(notes).contains("Collect from the loading dock at the back of the shop."));
    }

    static android.app.Dialog dialogWithView(int id) {
        final android.app.Dialog[] d = new android.app.Dialog[1];
        await("a dialog", () -> {
            for (android.app.Dialog x : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
                if (x.isShowing() && x.findViewById(id) != null) d[0] = x;
            }
            return d[0] != null;
        });
        return d[0];
    }

    static List<View> withId(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) withId(((ViewGroup) v).getChildAt(i), id, out);
        }
        return out;
    }
}
