// Stand-in for com.dtr.zxing.utils.BeepManager (a ZXing capture sample, not published anywhere):
// sounds a short tone after a scan (an acknowledging beep for a good scan, an error tone for a bad
// one) and vibrates.
package com.dtr.zxing.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

public class BeepManager {

    private static final int BEEP_MS = 150;
    private static final long VIBRATE_MS = 200L;

    private final Context context;
    private ToneGenerator toneGenerator;
    private int tone = ToneGenerator.TONE_PROP_BEEP;

    public BeepManager(Activity activity) {
        context = activity.getApplicationContext();
    }

    /** Chooses the sound of the next playBeepSoundAndVibrate: success or error. */
    public synchronized void buildMediaPlayer(boolean success) {
        tone = success ? ToneGenerator.TONE_PROP_BEEP : ToneGenerator.TONE_PROP_NACK;
        if (toneGenerator == null) {
            toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
        }
    }

    public synchronized void playBeepSoundAndVibrate() {
        if (toneGenerator != null) {
            toneGenerator.startTone(tone, BEEP_MS);
        }
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_MS);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
