package au.com.ixtenex.util.audio;

import android.media.MediaPlayer;

/**
 * Told when AudioRecordManager stops playing: with the player when the sound ended, with null
 * when playing failed.
 */
public interface IPlayCompletion {

    void onPlayCompletion(MediaPlayer mediaPlayer);
}
