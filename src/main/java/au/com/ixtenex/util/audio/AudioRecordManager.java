/*
 * Manages audio through one shared instance, reached via getInstance, that holds at most one
 * MediaPlayer and one MediaRecorder. playAudio replaces any current player and prepares the file
 * asynchronously; playback starts in onPrepared. recorderAudio first stops any current recording,
 * then records the microphone in AMR narrowband into a file. stopPlayAudio and stopRecorderAudio
 * release the current object and null the field, so the next call builds a fresh one.
 * setPlayCompletion must be called before a playback error can arrive, because onError calls that
 * listener without a null check.
 */
package au.com.ixtenex.util.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.IOException;

/**
 * 音频录制与播放的单例管理类
 */

public class AudioRecordManager implements
        MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,
        MediaPlayer.OnCompletionListener,MediaRecorder.OnErrorListener,MediaRecorder.OnInfoListener{
    /**
     * These are public, mutable static ints. RECODE_STATE and RECORD_NO share the value 0.
     */
    public static int RECODE_STATE = 0;
    public static int RECORD_ING = 1;
    public static int RECODE_ED = 2;

    public static int RECORD_NO = 0;
    public static int RECODE_MIX_TIME = 1;
    public static int RECODE_MAX_TIME = 30;
    /**
     * This is passed to setAudioSamplingRate, which takes Hz. 8000 Hz is the AMR narrowband rate.
     */
    public static int SAMPLE_RATE_IN_HZ = 8000;


    /**
     * Created eagerly when the class loads; the private constructor keeps this the only instance.
     */
    private static AudioRecordManager sAudioRecordManager = new AudioRecordManager();
    private MediaPlayer mediaPlayer = null;
    private MediaRecorder mediaRecorder = null;
    private IPlayCompletion playCompletionListener = null;
    /**
     * Kept so that stopPlayAudio can also notify the caller's listener when playback is stopped by
     * hand.
     */
    private MediaPlayer.OnCompletionListener listener;

    private AudioRecordManager(){

    }

    public static AudioRecordManager getInstance(){
        return sAudioRecordManager;
    }


    public void playAudio(String filePath, MediaPlayer.OnCompletionListener completionListener){
        try {
            // A playing player goes through stopPlayAudio, which also fires the old completion
            // listener. An idle player is only released.
            if(mediaPlayer != null && mediaPlayer.isPlaying())
                stopPlayAudio();
            else if(mediaPlayer != null)
                mediaPlayer.release();
            // If any setup step below throws, the catch blocks release this player and null the
            // field, so isPlaying then returns false.
            mediaPlayer = new MediaPlayer();
            listener = completionListener;
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnPreparedListener(this);
            mediaPlayer.setOnErrorListener(this);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setDataSource(filePath);
            // prepareAsync returns immediately, and playback begins in onPrepared.
            mediaPlayer.prepareAsync();
        } catch(IllegalArgumentException e){
            mediaPlayer.release();
            mediaPlayer = null;
            e.printStackTrace();
        } catch (IllegalStateException e){
            mediaPlayer.release();
            mediaPlayer = null;
            e.printStackTrace();
        }catch(IOException e1){
            mediaPlayer.release();
            mediaPlayer = null;
            e1.printStackTrace();
        }
    }


    public void recorderAudio(final String filePath){
        try {
            // Stopping first ensures that only one recorder exists at a time.
            stopRecorderAudio();
            mediaRecorder = new MediaRecorder();
            // MediaRecorder requires this order: source, output format, encoder, then prepare and
            // start. Calling them out of order throws IllegalStateException.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.setAudioSamplingRate(SAMPLE_RATE_IN_HZ);
            mediaRecorder.setOutputFile(filePath);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch(IllegalArgumentException e){
            mediaRecorder.release();
            mediaRecorder = null;
            e.printStackTrace();
        } catch (IllegalStateException e){
            mediaRecorder.release();
            mediaRecorder = null;
            e.printStackTrace();
        }catch(IOException e1){
            mediaRecorder.release();
            mediaRecorder = null;
            e1.printStackTrace();
        }
    }

    public void stopRecorderAudio(){
        if(mediaRecorder != null){
            try {
                // stop throws a RuntimeException when no valid audio has been captured, for
                // example right after start. It is caught so that reset and release still run.
                mediaRecorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            mediaRecorder.reset();
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    public void stopPlayAudio(){
        if(mediaPlayer != null){
            if(mediaPlayer.isPlaying()){
                mediaPlayer.stop();
            }
            if(listener != null){
                // The caller's completion listener is invoked by hand so that it also runs when
                // playback is cut short.
                listener.onCompletion(mediaPlayer);
            }
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public boolean isPlaying(){
        if(mediaPlayer == null)
            return false;
        return mediaPlayer.isPlaying();
    }

    // 获取振幅
    public double getAmplitude() {
        // getMaxAmplitude returns the largest absolute sample since its last call. The method
        // returns 0 when no recording exists.
        if (mediaRecorder != null) {
            return (mediaRecorder.getMaxAmplitude());
        }
        else
            return 0;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // This runs once prepareAsync finishes, which is the point where playback can start.
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener. The registered listener receives null to signal a failure.
        mediaPlayer.reset();
        playCompletionListener.onPlayCompletion(null);
        return true;
    }

    @Override
    public void onError(MediaRecorder mediaRecorder, int i, int i1) {
        mediaRecorder.reset();
    }

    @Override
    public void onInfo(MediaRecorder mediaRecorder, int i, int i1) {
        mediaRecorder.reset();
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        // playAudio registers the caller's listener rather than this instance, so this runs only
        // where this instance is set as a player's completion listener.
        playCompletionListener.onPlayCompletion(mediaPlayer);
    }

    public void setPlayCompletion(IPlayCompletion completion){
        playCompletionListener = completion;
    }
}
