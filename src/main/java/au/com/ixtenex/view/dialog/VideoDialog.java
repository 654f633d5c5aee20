/*
 * Shows a modal dialog that plays a local video file and adds play, pause, replay and stop
 * buttons, a seek bar and an optional title and confirm/cancel row. The constructor inflates the
 * layout, wires the button listeners and calls play(0), so playback starts when the dialog is
 * built. play() starts the VideoView and a background thread that copies the player position into
 * the seek bar every 500 ms. The volatile isPlaying flag ends that loop, and it is cleared by
 * completion, error, stop(), replay() and onStop(). The title, content and button areas can be
 * swapped for caller views, and visibility is recomputed from the button text whenever a button
 * changes.
 */
package au.com.ixtenex.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import au.com.ixtenex.R;

import java.io.File;

/**
 * view video dialog
 */
public class VideoDialog extends Dialog {
    private FrameLayout mTitleLayout;
    private LinearLayout mContentLayout;
    private FrameLayout mButtonLayout;
    private Button mConfirmButton;
    private Button mCancelButton;
    private DialogInterface.OnClickListener mConfirmListener;
    private DialogInterface.OnClickListener mCancelListener;
    private TextView mDefaultTitleTextView;
    private boolean isShowTitle;
    private Context context;

    private View titleDivider;
    private View contentDivider;
    private View contentVerticalDivider;
    /**
     * Read by the progress thread on each loop pass, so volatile makes a reset on the UI thread
     * visible there and ends the loop within about 500 ms.
     */
    private volatile boolean isPlaying;
    /**
     * Holds the newest progress thread; an older thread sees that it no longer matches this field
     * and exits, so only one keeps updating the bar after repeated play() calls.
     */
    private volatile Thread progressThread;

    private android.widget.SeekBar seekBar;
    private Button btn_play;
    private Button btn_pause;
    private Button btn_replay;
    private Button btn_stop;

    private String filePath;

    /**
     * filePath must be assigned before initDialog(), because initDialog() ends by calling play(0),
     * which reads it.
     */
    public VideoDialog(Context context, String videoUrl) {
        super(context, R.style.CommonDialogStyle);
        this.context = context;
        this.filePath = videoUrl;
        initDialog();
    }

    /**
     * init dialog style layout
     */
    private void initDialog() {
        // Calls the superclass directly because this class overrides setContentView to fill
        // mContentLayout, which is still null at this point.
        super.setContentView(R.layout.view_video_dialog);
        View view = findViewById(R.id.video_dialog_layout);
        mTitleLayout = (FrameLayout) view.findViewById(R.id.videoTitleLayout);
        mContentLayout = (LinearLayout) view.findViewById(R.id.videoContentLayout);
        mButtonLayout = (FrameLayout) view.findViewById(R.id.videoButtonLayout);

        btn_play = (Button) view.findViewById(R.id.btn_play);
        btn_pause = (Button) view.findViewById(R.id.btn_pause);
        btn_replay = (Button) view.findViewById(R.id.btn_replay);
        btn_stop = (Button) view.findViewById(R.id.btn_stop);

        seekBar = (android.widget.SeekBar) view.findViewById(R.id.seekBar);
        mSvVideoPlayer = (VideoView) view.findViewById(R.id.sv_video_player);

        titleDivider = view.findViewById(R.id.divider_title);
        contentDivider = view.findViewById(R.id.divider_content);
        contentVerticalDivider = view.findViewById(R.id.divider_vertical_content);
        mDefaultTitleTextView = (TextView) view.findViewById(R.id.tv_video_default_title);
        mCancelButton = (Button) view.findViewById(R.id.button0);
        mConfirmButton = (Button) view.findViewById(R.id.button1);

        initClickListener();
        setShowTitle(true);
        // The cancel button is hidden first so the divider check below sees one button and hides
        // the vertical divider.
        mCancelButton.setVisibility(View.GONE);
        mConfirmButton.setVisibility(View.VISIBLE);//for single use by default set to true
        setCanceledOnTouchOutside(false);//set dialog default click outside not to close
        configButonVerticalDividerVisibility();
        seekBar.setOnSeekBarChangeListener(change);

        play(0);//play video by default
    }

    public void initClickListener() {
        btn_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(0);
            }
        });
        //pause
        btn_pause.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause();
            }
        });
        //replay
        btn_replay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                replay();
            }
        });
        //stop
        btn_stop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                stop();
            }
        });

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mCancelListener != null) {

                    // The cancel button reports 0 as the button index and the confirm button
                    // reports 1; in both cases the dialog is cancelled after the listener runs.
                    mCancelListener.onClick(VideoDialog.this, 0);
                }
                cancel();
            }
        });

        mConfirmButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (mConfirmListener != null) {
                    mConfirmListener.onClick(VideoDialog.this, 1);
                }
                cancel();
            }
        });


    }

    /**
     * Hides the cancel button and the vertical divider directly, without recomputing visibility
     * from the button text.
     */
    public void setCancelButtonDimiss() {
        contentVerticalDivider.setVisibility(View.GONE);
        mCancelButton.setVisibility(View.GONE);
    }

    /**
     * set dialog title
     */
    public void setTitle(CharSequence text) {
        mDefaultTitleTextView.setText(text);
        // Empty or null text hides both the title area and its divider; any other text shows them
        // again.
        if (TextUtils.isEmpty(text)) {
            setShowTitle(false);
        }else {
            setShowTitle(true);
        }
    }

    public void setShowTitle(boolean status) {
        isShowTitle = status;
        if (status) {
            titleDivider.setVisibility(View.VISIBLE);
            mTitleLayout.setVisibility(View.VISIBLE);
        } else {
            titleDivider.setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.GONE);
        }
    }

    public void setShowTitleDivider(boolean status) {
        if (status)
            titleDivider.setVisibility(View.VISIBLE);
        else
            titleDivider.setVisibility(View.GONE);
    }

    /**
     * set dialog title
     */
    public void setTitle(int resId) {
        // Unlike the CharSequence overload, this sets only the text and leaves title visibility
        // unchanged.
        mDefaultTitleTextView.setText(resId);
    }

    /**
     * set dialog content view
     */
    public void setContentView(View view) {
        // These overloads replace the children of the inner content area, not the dialog window's
        // whole layout.
        mContentLayout.removeAllViews();
        mContentLayout.addView(view);
    }

    /**
     * set dialog content view
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        mContentLayout.removeAllViews();
        mContentLayout.addView(view, params);
    }

    /**
     * set dialog title view
     */
    public void setTitleView(View view) {
        mTitleLayout.removeAllViews();
        mTitleLayout.addView(view);
    }

    /**
     * set dialog title view
     */
    public void setTitleView(View view, ViewGroup.LayoutParams params) {
        mTitleLayout.removeAllViews();
        mTitleLayout.addView(view, params);
    }

    /**
     * set dialog button view
     */
    public void setButtonView(View view) {
        mButtonLayout.removeAllViews();
        mButtonLayout.addView(view);

    }

    /**
     * set dialog button view
     */
    public void setButtonView(View view, ViewGroup.LayoutParams params) {
        mButtonLayout.removeAllViews();
        mButtonLayout.addView(view, params);
    }


    public void setCancelListener(DialogInterface.OnClickListener cancelListener) {
        mCancelListener = cancelListener;
        if (cancelListener != null) {
            mCancelButton.setVisibility(View.VISIBLE);
        }
        // The button text decides the final state, so a non-null listener on a button with blank
        // text still ends up hidden.
        configButtonVisibility(mCancelButton);
    }


    public void setConfirmListener(DialogInterface.OnClickListener confirmListener) {
        mConfirmListener = confirmListener;
        if (confirmListener != null) {
            mConfirmButton.setVisibility(View.VISIBLE);
        }
        configButtonVisibility(mConfirmButton);
    }


    public void setCancelButton(CharSequence text) {
        mCancelButton.setText(text);
        configButtonVisibility(mCancelButton);
    }


    public void setCancelButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setCancelButton(text);
        setCancelListener(listener);
    }


    public void setConfirmButton(CharSequence text) {
        mConfirmButton.setText(text);
        configButtonVisibility(mConfirmButton);
    }


    public void setConfirmButton(CharSequence text, DialogInterface.OnClickListener listener) {
        setConfirmButton(text);
        setConfirmListener(listener);
    }


    public void setButtons(CharSequence cancelButtonText, CharSequence confirmButtonText, DialogInterface.OnClickListener cancelListener, DialogInterface.OnClickListener confirmListener) {
        setCancelButton(cancelButtonText, cancelListener);
        setConfirmButton(confirmButtonText, confirmListener);
    }


    private void configButtonVisibility(Button button) {
        CharSequence text = button.getText();
        // Text that is only whitespace counts as empty; for example, "  " trims to "" and the
        // button is set to GONE.
        if (text == null || text.length() == 0 || "".equals(text.toString().trim())) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
        }
        configButonVerticalDividerVisibility();
    }


    /**
     * The divider between the two buttons is shown only when neither button is GONE.
     */
    private void configButonVerticalDividerVisibility() {
        if (mCancelButton.getVisibility() == View.GONE || mConfirmButton.getVisibility() == View.GONE) {
            contentVerticalDivider.setVisibility(View.GONE);
        } else {
            contentVerticalDivider.setVisibility(View.VISIBLE);
        }
    }

    private VideoView mSvVideoPlayer;

    private void setVideoPlayer(String videoPath) {
        mSvVideoPlayer.setVideoPath(videoPath);
        mSvVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mSvVideoPlayer.start();
            }
        });

        mSvVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaybackVideo();
            }
        });

        mSvVideoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                stopPlaybackVideo();
                return true;
            }
        });
        //bind controller to videoview

        mSvVideoPlayer.setMediaController(new MediaController(context));
    }

    private void stopPlaybackVideo() {
        try {
            mSvVideoPlayer.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //speed bar by seekbar
    private android.widget.SeekBar.OnSeekBarChangeListener change = new android.widget.SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(android.widget.SeekBar seekBar, int progress,
                                      boolean fromUser) {
            //when seekBar change, it will be called

        }

        @Override
        public void onStartTrackingTouch(android.widget.SeekBar seekBar) {
            //when user start to drag bar, it will be called

        }

        // Progress is measured in milliseconds, because play() sets the bar maximum to the video
        // duration; for a 90 s clip the maximum is 90000, and releasing at 45000 seeks to 45 s.
        @Override
        public void onStopTrackingTouch(android.widget.SeekBar seekBar) {
            //when user stop to drag bar, it will be called
            int progress = seekBar.getProgress();
            //change player current position to current bar position
            if (mSvVideoPlayer != null && mSvVideoPlayer.isPlaying()) {
                // Seeking happens only while the video is playing; a drag made while paused or
                // stopped moves the bar but not the player.
                mSvVideoPlayer.seekTo(progress);
            }
        }
    };


    /**
     * currentTime is a start offset in milliseconds passed to seekTo; every caller in this class
     * passes 0.
     */
    protected void play(final int currentTime) {
        Log.i("video_dialog", " 获取视频文件地址");
        final File file = new File(filePath);
        // If the file does not exist, a toast is shown and nothing else changes: no thread is
        // started and the play button keeps its state.
        if (!file.exists()) {
            Toast.makeText(context, "The video file path is incorrect", Toast.LENGTH_LONG).show();
            return;
        }
        Log.i("video_dialog", "指定视频源路径");
        mSvVideoPlayer.setVideoPath(file.getAbsolutePath());
        Log.i("video_dialog", "开始播放");
        mSvVideoPlayer.start();
        //设置videoview在此位置播放
        mSvVideoPlayer.seekTo(currentTime);
        // The duration is known only once the media is prepared, so the bar maximum is set in this
        // callback rather than here.
        mSvVideoPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                seekBar.setMax(mp.getDuration());//设置播放的总时长
            }
        });

        //后台线程定时更新进度条
        isPlaying = true;
        // Each call replaces the thread reference before starting the new thread, which makes any
        // earlier loop fail its identity check and stop.
        progressThread = new Thread() {
            public void run() {
                try {
                    // The loop runs until isPlaying is cleared or a newer thread takes over. An
                    // interrupt or any exception thrown inside the loop ends it through the catch
                    // below.
                    while (isPlaying && progressThread == this) {
                        //获取播放进度
                        int currentPosition = mSvVideoPlayer.getCurrentPosition();
                        //更新进度条
                        seekBar.setProgress(currentPosition);
                        //每500毫秒更新一次position
                        Thread.sleep(500);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // The play button is disabled while this loop runs, so a second press cannot start another
        // run until completion, error, stop or onStop enables it again.
        progressThread.start();
        //play button click not be used
        btn_play.setEnabled(false);
        /**
         * 在播放完毕被回调
         */
        mSvVideoPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //repeat play button will be used
                btn_play.setEnabled(true);
                // Clearing the flag stops the progress thread after its current sleep, leaving the
                // bar at its last position.
                isPlaying = false;
            }
        });
        /**
         * 发生错误时回调
         */
        mSvVideoPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                //end the progress loop and let the user start playback again
                isPlaying = false;
                btn_play.setEnabled(true);
                return false;
            }
        });

    }

    /**
     * If the video is playing, it rewinds in place and resets the pause button label in case it
     * read "Continue". Otherwise it ends any running progress loop and starts playback from the
     * beginning.
     */
    protected void replay() {
        if (mSvVideoPlayer != null && mSvVideoPlayer.isPlaying()) {
            //设置播放位置  0 为开头的位置
            mSvVideoPlayer.seekTo(0);
            btn_pause.setText("Pause");
            return;
        }
        isPlaying = false;
        play(0);
    }

    protected void pause() {
        //from continue to pause
        if (btn_pause.getText().toString().trim().equals("Continue")) {
            // The pause button doubles as a resume button; its label is the only record of whether
            // playback was paused here.
            btn_pause.setText("Pause");
            mSvVideoPlayer.start();
            return;
        }
        //pause while playing
        if (mSvVideoPlayer != null && mSvVideoPlayer.isPlaying()) {
            //暂停
            mSvVideoPlayer.pause();
            // If the player is neither playing nor showing "Continue", for example after
            // completion, this method does nothing.
            btn_pause.setText("Continue");
        }
    }

    /**
     * Acts only while the video is playing; a paused video is not stopped, and the progress loop
     * keeps running.
     */
    protected void stop() {
        if (mSvVideoPlayer != null && mSvVideoPlayer.isPlaying()) {
            mSvVideoPlayer.stopPlayback();
            btn_play.setEnabled(true);
            isPlaying = false;
        }
    }

    /**
     * Ends the progress loop and re-enables the play button whenever the dialog stops, so a later
     * play(0) can start again; the player itself is not stopped here.
     */
    @Override
    protected void onStop() {
        super.onStop();
        isPlaying = false;
        btn_play.setEnabled(true);
    }
}
