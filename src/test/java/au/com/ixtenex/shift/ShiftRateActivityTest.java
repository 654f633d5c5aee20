package au.com.ixtenex.shift;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.RatingBar;

import au.com.ixtenex.R;
import au.com.ixtenex.common.ScreenTestBase;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.shift.ShiftRateActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** S14 finish and rate a shift whose jobs are all delivered. */
public class ShiftRateActivityTest extends ScreenTestBase {

    private static int status(String guid) {
        return api("GET", "/shift/" + guid, null).getAsJsonObject("result").get("status").getAsInt();
    }

    @Test
    public void s14_finishAndRateMyCompletedShift() {
        signIn();
        Robolectric.buildActivity(HomeActivity.class).setup();
        InPacketEntity5_6_5 shift = new InPacketEntity5_6_5();
        shift.setGuid("sh-2007");
        ShiftDetailNewActivity detail = Robolectric.buildActivity(ShiftDetailNewActivity.class,
                new Intent().putExtra("shiftJobInfoKey", shift)).setup().get();
        await("shift detail", () -> detail.mShiftJob.getNumber() != null);
        assertEquals(3, status("sh-2007"));

        tap(detail, detail.getString(R.string.finish));
        dialogWith(detail.getString(R.string.review_shift_msg));
        tap(detail, detail.getString(R.string.yes));
        ShiftRateActivity rate = follow(detail, ShiftRateActivity.class);
        ((RatingBar) rate.findViewById(R.id.shift_rating_bar)).setRating(4);
        ((EditText) rate.findViewById(R.id.shift_rate_input_etv)).setText("Smooth loading at the dock");
        rate.findViewById(R.id.common_btn).performClick();
        dialogWith(rate.getString(R.string.shift_rated_and_finished_msg));
        assertEquals(4, status("sh-2007"));
        tap(rate, rate.getString(R.string.ok));
        await("back on Home", () -> rate.isFinishing() && detail.isFinishing());
    }
}
