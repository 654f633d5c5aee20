package au.com.ixtenex.module.account.recordManager.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.module.account.recordManager.utils.Constants;
import au.com.ixtenex.module.account.recordManager.utils.ScreenUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Records the liveness video of the licence check with the front camera: the user reads out the
 * content passed in "recordVideoKey" while recording. The result holds the mp4 file
 * (Constants.EXTRA_RECORD_VIDEO_FILE_PATH) and its length in seconds
 * (Constants.EXTRA_RECORD_VIDEO_DURATION).
 */
public class RecordVideoActivity extends AbsBaseActivity implements SurfaceHolder.Callback {

    private static final int REQUEST_PERMISSION_CODE = 300;
    /** Recording stops by itself after this many seconds unless the caller sets another limit. */
    private static final int DEFAULT_MAX_DURATION = 30;
    private static final int VIDEO_BIT_RATE = 2 * 1024 * 1024;
    private static final int VIDEO_WIDTH = 640;
    private static final int VIDEO_HEIGHT = 480;

    private SurfaceView mSurfaceView;
    private TextView mContentTv;
    private Button mRecordBtn;

    private Camera mCamera;
    private int mCameraId;
    private boolean isFrontCamera;
    private MediaRecorder mMediaRecorder;
    private boolean isSurfaceReady = false;
    private boolean isRecording = false;
    private long mStartTime;
    private String mVideoPath;

    @Override
    protected boolean isNeedBaseLayout() {
        return false;
    }

    @Override
    protected boolean needFullScreen() {
        return true;
    }

    @Override
    public void installViews() {
        FrameLayout rootView = new FrameLayout(this);
        rootView.setBackgroundColor(Color.BLACK);

        mSurfaceView = new SurfaceView(this);
        rootView.addView(mSurfaceView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

        int margin = ScreenUtils.dip2px(this, 24);
        mContentTv = new TextView(this);
        mContentTv.setTextColor(Color.WHITE);
        mContentTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
        mContentTv.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        contentParams.topMargin = margin;
        rootView.addView(mContentTv, contentParams);

        mRecordBtn = new Button(this);
        mRecordBtn.setText(R.string.start_recording);
        FrameLayout.LayoutParams btnParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        btnParams.bottomMargin = margin;
        rootView.addView(mRecordBtn, btnParams);

        setContentView(rootView);
    }

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mCameraId = findCamera();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        mContentTv.setText(getIntent().getStringExtra("recordVideoKey"));
        mSurfaceView.getHolder().addCallback(this);
        mRecordBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRecording) {
                    stopRecord();
                } else {
                    startRecord();
                }
            }
        });
        if (!hasPermissions()) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                    Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSION_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_PERMISSION_CODE) {
            if (Utils.verifyPermissions(grantResults)) {
                openCamera();
            } else {
                finish();
            }
        }
    }

    boolean hasPermissions() {
        return ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        openCamera();
    }

    @Override
    protected void onPause() {
        // A recording cut off by leaving the screen is dropped.
        if (isRecording) {
            releaseRecorder();
            deleteVideoFile();
        }
        releaseCamera();
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        isSurfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        isSurfaceReady = false;
        releaseCamera();
    }

    /**
     * The front camera, or the first one when there is none.
     */
    int findCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
            Camera.getCameraInfo(i, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                isFrontCamera = true;
                return i;
            }
        }
        isFrontCamera = false;
        return 0;
    }

    void openCamera() {
        if (mCamera != null || !isSurfaceReady || !hasPermissions()) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setDisplayOrientation(90);
            mCamera.setPreviewDisplay(mSurfaceView.getHolder());
            mCamera.startPreview();
        } catch (Exception e) {
            L.e(DEBUG_TAG, "open camera failed", e);
            releaseCamera();
            showToast("Camera is not available.");
        }
    }

    void releaseCamera() {
        if (mCamera != null) {
            mCamera.stopPreview();
            mCamera.release();
            mCamera = null;
        }
    }

    void startRecord() {
        if (mCamera == null) {
            openCamera();
            if (mCamera == null) {
                return;
            }
        }
        File dir = new File(getFilesDir(), "video");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mVideoPath = new File(dir, "liveness_" + System.currentTimeMillis() + Constants.SUFFIX_MP4).getAbsolutePath();
        Camera.Size videoSize = getVideoSize();
        int maxDuration = getIntent().getIntExtra(Constants.EXTRA_RECORD_VIDEO_MAX_DURATION, DEFAULT_MAX_DURATION);

        mCamera.unlock();
        mMediaRecorder = new MediaRecorder();
        mMediaRecorder.setCamera(mCamera);
        mMediaRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        mMediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        mMediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mMediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        mMediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mMediaRecorder.setVideoEncodingBitRate(VIDEO_BIT_RATE);
        if (videoSize != null) {
            mMediaRecorder.setVideoSize(videoSize.width, videoSize.height);
        }
        // The front camera image is mirrored, so it is turned the other way.
        mMediaRecorder.setOrientationHint(isFrontCamera ? 270 : 90);
        mMediaRecorder.setMaxDuration(maxDuration * 1000);
        mMediaRecorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecord();
                }
            }
        });
        mMediaRecorder.setOutputFile(mVideoPath);
        mMediaRecorder.setPreviewDisplay(mSurfaceView.getHolder().getSurface());
        try {
            mMediaRecorder.prepare();
            mMediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            L.e(DEBUG_TAG, "start recording failed", e);
            releaseRecorder();
            deleteVideoFile();
            showToast("Camera is not available.");
            return;
        }
        mStartTime = SystemClock.elapsedRealtime();
        isRecording = true;
        mRecordBtn.setText(R.string.done);
    }

    /**
     * Returns the video to the caller. A recording stopped right after it started holds no
     * frames and is dropped.
     */
    void stopRecord() {
        if (!isRecording) {
            return;
        }
        boolean isOk = true;
        try {
            mMediaRecorder.stop();
        } catch (RuntimeException e) {
            L.e(DEBUG_TAG, "stop recording failed", e);
            isOk = false;
        }
        int duration = (int) ((SystemClock.elapsedRealtime() - mStartTime) / 1000);
        releaseRecorder();
        if (!isOk) {
            deleteVideoFile();
            mRecordBtn.setText(R.string.re_record);
            return;
        }
        Intent data = new Intent();
        data.putExtra(Constants.EXTRA_RECORD_VIDEO_FILE_PATH, mVideoPath);
        data.putExtra(Constants.EXTRA_RECORD_VIDEO_DURATION, duration);
        setResult(RESULT_OK, data);
        finish();
    }

    void releaseRecorder() {
        if (mMediaRecorder != null) {
            mMediaRecorder.reset();
            mMediaRecorder.release();
            mMediaRecorder = null;
        }
        isRecording = false;
        if (mCamera != null) {
            mCamera.lock();
        }
    }

    void deleteVideoFile() {
        if (mVideoPath != null) {
            new File(mVideoPath).delete();
            mVideoPath = null;
        }
    }

    /**
     * The supported size closest to 640x480, or null to keep the camera's default.
     */
    Camera.Size getVideoSize() {
        Camera.Parameters parameters = mCamera.getParameters();
        List<Camera.Size> sizes = parameters.getSupportedVideoSizes();
        if (sizes == null) {
            sizes = parameters.getSupportedPreviewSizes();
        }
        if (sizes == null || sizes.isEmpty()) {
            return null;
        }
        Camera.Size bestSize = null;
        int bestDiff = Integer.MAX_VALUE;
        for (Camera.Size size : sizes) {
            int diff = Math.abs(size.width - VIDEO_WIDTH) + Math.abs(size.height - VIDEO_HEIGHT);
            if (diff < bestDiff) {
                bestDiff = diff;
                bestSize = size;
            }
        }
        return bestSize;
    }
}
