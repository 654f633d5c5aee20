/*
 * A full-screen dialog that cannot be cancelled and plays videoUrl in a VideoView, then gates a
 * reward button behind a countdown. When the player reports the first rendered frame, it hides the
 * placeholder, sets loadingDone and starts a CountdownTimer of videoPlaySeconds. A running tick
 * shows the seconds left and disables the button row. When the countdown leaves that state, or
 * playback completes or fails, setBtnNormalState sets countdownTimeCloseClick to 0 and enables the
 * row. A tap then reports JobDetailWaitingFlag, stops playback and dismisses. play, replay, pause
 * and stop form a separate local-file path that shares the isPlaying flag with a polling thread.
 */
package au.com.ixtenex.view;

import android.app.Activity;
import android.app.Dialog;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.CountdownTimer;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.UploadMorePhoto.picture.tools.ToastUtils;

import java.io.File;

/**
 * Full-screen dialog that plays a video. The close/reward button unlocks only after the first
 * frame renders and a countdown of videoPlaySeconds seconds (5 by default) ends.
 */
public class CommonFullScreenVideoView extends Dialog {
    /**
     * Called from the unlocked tap handler with JobDetailWaitingFlag.
     */
    protected VideoBtnClickListener videoBtnClickListener;
    protected Activity mContext;
    protected String title, videoUrl;
    protected int fromFlag = 0;
    /**
     * -1 until the first tick. While counting it holds the seconds the timer reports, and 0 means
     * the reward tap is allowed.
     */
    protected int countdownTimeCloseClick = -1;
    /**
     * Used both as the countdown length and in the "watch for N seconds" toast.
     */
    protected int videoPlaySeconds = 5;
    /**
     * Set by the first rendered frame or by the completion and error path. It also keeps the
     * countdown from starting twice.
     */
    private boolean loadingDone = false;
    private VideoView mSvVideoPlayer;
    private ImageView videoImgClose, videoPlayerHolder;
    private TextView title_tv, videoPlayTimeTv;
    private LinearLayout videoPlayTimeLL;
    private CountdownTimer mCountdownTimer;

    /**
     * Treats the seek bar's progress directly as a position in milliseconds, and seeks only while
     * the video is playing.
     */
    private SeekBar.OnSeekBarChangeListener change = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int progress = seekBar.getProgress();
            if (mSvVideoPlayer != null && mSvVideoPlayer.isPlaying()) {
                mSvVideoPlayer.seekTo(progress);
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    };

    public CommonFullScreenVideoView(Activity context, String title, String videoUrl, int fromFlag, VideoBtnClickListener videoBtnClickListener) {
        super(context, R.style.bottomDialog);
        this.mContext = context;
        this.title = title;
        this.videoUrl = videoUrl;
        this.fromFlag = fromFlag;
        this.videoBtnClickListener = videoBtnClickListener;
    }

    /**
     * Views are bound before initData uses them. Turning off cancel and outside touch means the
     * back key and outside taps do not close the dialog.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_common_video);
        initViews();
        initData();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    private void initViews() {
        videoPlayTimeLL = (LinearLayout) findViewById(R.id.videoPlayTimeLL);
        mSvVideoPlayer = (VideoView) findViewById(R.id.video_player_view);
        videoPlayerHolder = (ImageView) findViewById(R.id.video_player_holder);
        title_tv = (TextView) findViewById(R.id.video_default_title);
        videoPlayTimeTv = (TextView) findViewById(R.id.videoPlayTimeTv);
        videoImgClose = (ImageView) findViewById(R.id.videoImgClose);

    }

    private void initData() {
        // A blank title falls back to the ppost_name string.
        title_tv.setText(StringUtils.isBlank(title) ? mContext.getString(R.string.ppost_name) : title);
        setVideoPlayer(videoUrl);
    }

    /**
     * Re-run on every countdown change and in stopPlaybackVideo, and each run replaces the
     * previous listener. The handler reads loadingDone and countdownTimeCloseClick when the tap
     * happens. Before loading it shows a toast. At 0 it reports, stops and closes. Otherwise it
     * shows the watch-time toast.
     */
    private void initClickListener() {
        videoPlayTimeLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!loadingDone) {
                    ToastUtils.s(mContext, "The video is loading...");
                } else if (countdownTimeCloseClick == 0) {
                    if (videoBtnClickListener != null) {
                        videoBtnClickListener.onClick(VideoViewFlag.JobDetailWaitingFlag);
                    }
                    stop();
                    dismiss();
                } else {
                    ToastUtils.s(mContext, "You need to watch the video for " + videoPlaySeconds + " " + "seconds before you can get the reward.");
                }
            }
        });
    }

    public void setTimer() {
        Log.d("SamRiver", "进入倒计时。。。");
        startCountDown();
    }

    private void initCountdownTimer() {
        // The timer and its start second are set only when it is first created, so changing
        // videoPlaySeconds after the first start does not change the count. The change listener is
        // reattached on every call.
        if (mCountdownTimer == null) {
            mCountdownTimer = new CountdownTimer();
            mCountdownTimer.setStartSecond(videoPlaySeconds);
        }
        mCountdownTimer.setOnChangeListener(new CountdownTimer.OnChangeListener() {
            @Override
            public void onChange(int second, int state) {
                // COUNT_DOWN_START is a running tick: it shows the seconds left and disables the
                // button. Every other state unlocks the button the same way.
                if (state == CountdownTimer.COUNT_DOWN_START) {
                    countdownTimeCloseClick = second;
                    videoPlayTimeLL.setVisibility(View.VISIBLE);
                    videoPlayTimeTv.setVisibility(View.VISIBLE);
                    videoPlayTimeTv.setEnabled(false);
                    videoPlayTimeLL.setEnabled(false);
                    videoImgClose.setVisibility(View.GONE);
                    videoPlayTimeTv.setText(second + "");
                } else if (state == CountdownTimer.COUNT_DOWN_END) {
                    setBtnNormalState(true);
                } else {
                    setBtnNormalState(false);
                }
                initClickListener();
            }
        });
    }

    /**
     * Every unlocked state ends here. It zeroes the gate, swaps the countdown number for the close
     * icon, enables the row and stops the timer.
     */
    private void setBtnNormalState(boolean finishFlag) {
        countdownTimeCloseClick = 0;
        videoPlayTimeTv.setVisibility(View.GONE);
        videoPlayTimeTv.setEnabled(true);
        videoPlayTimeLL.setClickable(true);
        videoPlayTimeLL.setEnabled(true);
        videoPlayTimeLL.setVisibility(View.VISIBLE);
        videoImgClose.setVisibility(View.VISIBLE);
        stopCountDown();
    }

    /**
     * 开始计时
     */
    public void startCountDown() {
        // Initialisation comes first, so the change listener is attached before the first tick.
        initCountdownTimer();
        mCountdownTimer.start();
    }

    /**
     * 停止计时
     */
    public void stopCountDown() {
        // The timer may not exist yet, for example when playback fails before the first frame
        // renders.
        if (mCountdownTimer != null) {
            mCountdownTimer.stop();
        }
    }

    private void setVideoPlayer(String videoUrl) {
        mSvVideoPlayer.setVideoPath(videoUrl);
        // Playback starts as soon as the player is prepared, so no explicit start call is needed
        // on this path.
        mSvVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer arg0) {
                mSvVideoPlayer.start();
            }
        });
        mSvVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
                // Completion also unlocks the button even if the countdown is still running. For
                // example, a 3-second video with a 5-second countdown unlocks at the 3-second
                // mark.
                stopPlaybackVideo();
            }
        });

        mSvVideoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlaybackVideo();
                // Returning true marks the error as handled, so VideoView neither shows its own
                // error dialog nor calls the completion listener.
                return true;
            }
        });

        mSvVideoPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Only the first rendered frame counts. The loadingDone check keeps a repeated
                // rendering event from restarting the countdown.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (!loadingDone) {
                        mSvVideoPlayer.setMinimumHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                        videoPlayerHolder.setVisibility(View.GONE);
                        setTimer();
                        loadingDone = true;
                    }
                }
                return true;
            }
        });

        // Gives the player the standard system playback controls.
        MediaController mediaController = new MediaController(mContext);

        mSvVideoPlayer.setMediaController(mediaController);
    }

    private void stopPlaybackVideo() {

        try {
            // Setting loadingDone here makes a tap skip the loading toast even when no frame ever
            // rendered. Exceptions are printed so they do not escape the player callback.
            loadingDone = true;
            countdownTimeCloseClick = 0;
            setBtnNormalState(true);
            initClickListener();
            mSvVideoPlayer.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private boolean isPlaying;

    /**
     * Plays videoUrl as a local file and shows a toast and returns if the file is missing. It
     * replaces the completion and error listeners set by setVideoPlayer, so on this path
     * completion no longer unlocks the button.
     */
    protected void play(final int msec) {
        Log.i("SamRiver", " 获取视频文件地址");
        File file = new File(videoUrl);
        if (!file.exists()) {
            Toast.makeText(mContext, "The video file path is incorrect", Toast.LENGTH_LONG).show();
            return;
        }

        Log.i("SamRiver", "指定视频源路径");
        mSvVideoPlayer.setVideoPath(file.getAbsolutePath());

        Log.i("SamRiver", "开始播放");
        mSvVideoPlayer.start();
        mSvVideoPlayer.seekTo(msec);

        new Thread() {
            @Override
            public void run() {
                try {
                    isPlaying = true;
                    // Polls every 500 ms until isPlaying is cleared by replay, stop or the error
                    // handler.
                    while (isPlaying) {
                        mSvVideoPlayer.getCurrentPosition();
                        sleep(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.start();

        mSvVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
            }
        });

        mSvVideoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                play(0);
                isPlaying = false;
                // Returning false leaves the error unhandled, so VideoView's default error
                // handling also runs after the restart.
                return false;
            }
        });

    }

    /**
     * While playing, it only rewinds. Otherwise it clears isPlaying to end the old polling loop,
     * then calls play(0).
     */
    protected void replay() {
        if (mSvVideoPlayer != null && mSvVideoPlayer.isPlaying()) {
            mSvVideoPlayer.seekTo(0);
            return;
        }
        isPlaying = false;
        play(0);
    }

    protected void pause() {
        if (mSvVideoPlayer != null && mSvVideoPlayer.isPlaying()) {
            mSvVideoPlayer.pause();
        }
    }

    protected void stop() {
        // Acts only while playing, so a paused player is not stopped and isPlaying stays as it
        // was.
        if (mSvVideoPlayer != null && mSvVideoPlayer.isPlaying()) {
            mSvVideoPlayer.stopPlayback();
            isPlaying = false;
        }
    }

    /**
     * Applied after super.show, once onCreate has run, so the window fills the screen with no
     * decor padding.
     */
    @Override
    public void show() {
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = WindowManager.LayoutParams.FILL_PARENT; // 宽度
        lp.height = WindowManager.LayoutParams.FILL_PARENT;// 高度
        getWindow().getDecorView().setPadding(0, 0, 0, 0);//设置边距
        getWindow().setAttributes(lp);
    }

    /**
     * Any exception from the dismiss call is printed rather than thrown to the caller.
     */
    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //点击回调
    public interface VideoBtnClickListener {
        void onClick(int videoViewFlag);
    }

    //视频页面来源
    public @interface VideoViewFlag {
        int JobDetailWaitingFlag = 1;
    }
}
