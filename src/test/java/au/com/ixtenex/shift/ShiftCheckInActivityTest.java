package au.com.ixtenex.shift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;

import au.com.ixtenex.R;
import au.com.ixtenex.common.ScreenTestBase;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.module.shift.ShiftCheckInActivity;
import au.com.ixtenex.module.shift.shiftDetailsNew.ShiftDetailNewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** S11 selfie check-in: "Start picking up" on a shift that wants a check-in photo first. */
public class ShiftCheckInActivityTest extends ScreenTestBase {

    private static boolean checkInWanted() {
        return api("GET", "/shift/sh-2008", null).getAsJsonObject("result").get("allowCheckIn").getAsBoolean();
    }

    @Test
    public void s11_checkInWithASelfieThenPickUp() throws Exception {
        signIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        standAt(-33.91, 151.195);
        cameraSees();
        InPacketEntity5_6_5 shift = new InPacketEntity5_6_5();
        shift.setGuid("sh-2008");
        ShiftDetailNewActivity detail = Robolectric.buildActivity(ShiftDetailNewActivity.class,
                new Intent().putExtra("shiftJobInfoKey", shift)).setup().get();
        await("shift detail", () -> detail.mShiftJob.getNumber() != null);
        assertTrue(checkInWanted());
        tap(detail, detail.getString(R.string.start_picking_up));
        ShiftCheckInActivity checkIn = follow(detail, ShiftCheckInActivity.class);

        // The camera runs, but nothing is sent before Confirm.
        checkIn.findViewById(R.id.start_take_photo_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(checkIn.isFinishing());
        assertTrue(checkInWanted());

        // Confirm: the next frame is uploaded, the shift checked in and the scanner opens.
        checkIn.findViewById(R.id.confirm_photo_btn).performClick();
        Intent scan = nextIntent(checkIn);
        assertEquals(PickUpScanActivity.class.getName(), scan.getComponent().getClassName());
        assertEquals(3202, ((InPacketEntity2_6_3) scan.getSerializableExtra(PickUpScanActivity.JOBDETAILKEY)).getId());
        assertTrue(scan.getBooleanExtra(PickUpScanActivity.ISSHIFTJOBLKEY, false));
        assertTrue(checkIn.isFinishing());
        assertFalse(checkInWanted());
    }
}
