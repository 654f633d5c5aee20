package au.com.ixtenex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.ScreenTestBase;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.module.signature.SignatureActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;

/** The signature pad, opened for result as the proof-of-delivery screen opens it. */
public class SignatureActivityTest extends ScreenTestBase {

    /** The recipient signs: one zigzag stroke across the pad. */
    private static void sign(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        for (int i = 1; i <= 20; i++) {
            pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 20 + 12 * i, i % 2 == 0 ? 100 : 160, 0));
        }
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 260, 100, 0));
    }

    private static SignatureActivity pad() {
        return Robolectric.buildActivity(SignatureActivity.class, new Intent().putExtra("isHasGuidKey", true)).setup().get();
    }

    private static InPacketEntity2_3 result(SignatureActivity pad) {
        assertEquals(Activity.RESULT_OK, shadowOf(pad).getResultCode());
        return (InPacketEntity2_3) shadowOf(pad).getResultIntent().getSerializableExtra(SignatureActivity.RESULT_KEY);
    }

    @Test
    public void s16_aTooShortStrokeIsNoSignature() {
        signIn();
        SignatureActivity pad = pad();
        View overlay = pad.findViewById(R.id.gestures_overlay);
        long t = SystemClock.uptimeMillis();
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 100, 0));
        overlay.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 80, 100, 0));
        pad.findViewById(R.id.complete_Button).performClick();
        dialogWith(pad.getString(R.string.no_signature_msg));
        assertFalse(pad.isFinishing());
    }

    @Test
    public void s16_signAndUploadTheSignature() {
        signIn();
        network(true);
        SignatureActivity pad = pad();

        // Nothing drawn: no signature.
        pad.findViewById(R.id.complete_Button).performClick();
        dialogWith(pad.getString(R.string.no_signature_msg));
        tap(pad, pad.getString(R.string.ok));
        assertFalse(pad.isFinishing());

        sign(pad.findViewById(R.id.gestures_overlay));
        pad.findViewById(R.id.complete_Button).performClick();
        await("the upload", pad::isFinishing);
        InPacketEntity2_3 signature = result(pad);
        assertFalse(signature.isOfflineWorking());
        assertTrue(new File(signature.getJobSignatureFilePath()).length() > 0);
        assertTrue(signature.getImage().startsWith(server.baseUrl() + "/media/" + signature.getId()));

        // Without network the signature stays on the device for later (here confirmed with the other button).
        network(false);
        try {
            pad = pad();
            sign(pad.findViewById(R.id.gestures_overlay));
            pad.findViewById(R.id.btn_confirm).performClick();
            assertTrue(pad.isFinishing());
            signature = result(pad);
            assertTrue(signature.isOfflineWorking());
            assertEquals(0, signature.getId());
            assertEquals(signature.getJobSignatureFilePath(), signature.getImage());
        } finally {
            network(true);
        }
    }
}
