/*
 * Shows the review state of the user's self-introduction video and lets them upload a new one. The
 * upload button opens PickVideoController's picker, and permission and activity results come back
 * here. A chosen mp4 is re-encoded at a quarter of its bitrate on a worker thread, and the
 * finished path reaches the main thread through mHandler. checkVideoSize then uploads it, asks
 * first, or refuses, by size. An upload yields an id, which is sent with CMD_2_2_10. A success
 * dialog then refreshes the user info, and the screen closes when that refresh reports success.
 */
package au.com.ixtenex.module.register;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_10;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_2;
import au.com.ixtenex.model.inpacket.base.RegisterInductionStepProgress;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.inpacket.base.UserVideoEntity;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_10;
import au.com.ixtenex.module.jobs.controller.PickVideoController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.io.File;

public class RegisterVideoActivity extends AbsBaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {
    @InjectView(id = R.id.upload_video_btn)
    private Button uploadButton;

    @InjectView(id = R.id.video_status_tv)
    TextView videoStatusTv;
    private RegisterInductionStepProgress videoProgress;
    /**
     * Built in installViews and used by the upload click and by both result callbacks to start
     * capture or gallery picking and to resolve the returned file.
     */
    private PickVideoController mPickVideoController;
    /**
     * Path of the compressed file, written only by mHandler when compression reports completion
     * and read by checkVideoSize and uploadVideo.
     */
    private String mVideoPath;

    @Override
    public void installViews() {
        super.installViews();
        uploadButton.setTextColor(getResources().getColor(R.color.c1_main_color));

        // The state comes from the user info cached in User at the time the screen is built; it is
        // not re-read after an upload, because the screen finishes instead.
        fillView();

        mPickVideoController = new PickVideoController(mContext, this);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.self_introduction_video);

    }

    /**
     * A missing user info or video means no upload yet. Since "0".equals(null) is false, a video
     * whose status is null falls through to the approved branch.
     */
    void fillView() {
        if (User.getInstance().getUserInfo() == null ||
                User.getInstance().getUserInfo().getVideo() == null) {
            videoStatusTv.setVisibility(View.GONE);
            uploadButton.setText("Upload video");
            uploadButton.setVisibility(View.VISIBLE);
        } else {
            UserVideoEntity video = User.getInstance().getUserInfo().getVideo();
            if ("0".equals(video.getStatus())) {
                //return 0 - “upload @ new”
                videoStatusTv.setVisibility(View.GONE);
                uploadButton.setText("Upload video");
                uploadButton.setVisibility(View.VISIBLE);
            } else if ("1".equals(video.getStatus())) {
                //return 1 - “pending approval”
                videoStatusTv.setVisibility(View.VISIBLE);
                videoStatusTv.setText("Pending approval");
                videoStatusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
                videoStatusTv.setBackground(mContext.getResources().getDrawable(R.drawable.verification_pending_circle_bg));
                uploadButton.setVisibility(View.GONE);
            } else if ("2".equals(video.getStatus())) {
                //return 2 - “rejected”
                videoStatusTv.setVisibility(View.VISIBLE);
                videoStatusTv.setText("Declined");
                videoStatusTv.setTextColor(mContext.getResources().getColor(R.color.red));
                videoStatusTv.setBackground(mContext.getResources().getDrawable(R.drawable.verification_declined_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Upload");
            } else {
                //any other status - “approved”
                videoStatusTv.setVisibility(View.VISIBLE);
                videoStatusTv.setText("Approved");
                videoStatusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_pickup_flag));
                videoStatusTv.setBackground(mContext.getResources().getDrawable(R.drawable.shift_approved_circle_bg));
                uploadButton.setVisibility(View.VISIBLE);
                uploadButton.setText("Re-upload");
            }
        }

    }

    @Override
    public void registerEvents() {
        super.registerEvents();

        uploadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPickVideoController.showPickPicDialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Camera and gallery access are asked for by PickVideoController, and the request code
        // tells which action was waiting on them.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // 至少有一个权限没有通过
        if (!Utils.verifyPermissions(grantResults)) {
            // Android passes an empty permissions array when a request is interrupted, so there is
            // nothing to inspect.
            if (permissions.length == 0) return;
            // A permission that is still denied and for which no rationale should be shown is
            // taken as "don't ask again"; one such permission is enough. A plain denial shows
            // nothing.
            boolean isNeverAsk = false;
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                        && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    isNeverAsk = true;
                }
            }

            if (isNeverAsk) {
                if (requestCode == PickVideoController.requestPermissionCamera) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_camera_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_camera_or_storage_access_msg)));
                } else if (requestCode == PickVideoController.requestPermissionPhoto) {
                    Utils.showPermissionNeverAskDilalog(this, getString(R.string.enable_photo_or_storage_access_title), StringUtils.formatAppName(getString(R.string.enable_photo_or_storage_access_msg)));
                }
            }
        } else {
            // Everything was granted, so the action that was blocked on the request runs now.
            if (requestCode == PickVideoController.requestPermissionCamera) {
                mPickVideoController.startCameraTake();
            } else if (requestCode == PickVideoController.requestPermissionPhoto) {
                mPickVideoController.startChoicePhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks stop here, before the controller sees them.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == PickVideoController.PICK_VIDEO_WITH_CAMERA || requestCode == PickVideoController.PICK_VIDEO_WITH_PHOTO) {
            // The controller turns the returned intent into a file path; a null path is ignored
            // silently.
            mPickVideoController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                @Override
                public void onCallBack(String filePath, Object... results) {
                    if (filePath != null) {
                        L.d(DEBUG_TAG, "======filePath", filePath, results);
                        // Only the suffix is checked, and case matters, so "clip.MP4" gets the
                        // toast and is not compressed.
                        if(filePath.endsWith(".mp4")){
                            compressVideo(filePath);
                        }else{
                            Utils.showToast("Please choose mp4 video upload.");
                        }

                    }
                }
            });
        }
    }

    /**
     * Reading metadata and transcoding block, so they run off the main thread. Any failure,
     * including missing metadata that makes parseInt throw, is printed, then the progress is
     * dismissed and a toast tells the user.
     */
    private void compressVideo(String videoPath) {
        // The progress shown here is dismissed either by checkVideoSize after compression or by
        // the catch block below.
        showProgress("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever media = new MediaMetadataRetriever();
                    int originWidth;
                    int originHeight;
                    int bitrate;
                    try {
                        media.setDataSource(videoPath);
                        originWidth = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                        originHeight = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                        // The bitrate is in bits per second, so 4000000 becomes a target of
                        // 1000000 below. Width and height are only logged.
                        bitrate = Integer.parseInt(media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE));
                    } finally {
                        media.release();
                    }

                    L.e("originWidth=" + originWidth + " originHeight==" + originHeight + " bitrate==" + bitrate);
                    // Called inside the try, so a path with no parent directory ends in the same
                    // failure toast.
                    final String videoOutCompressPath = getVideoOutCompressPath(videoPath);
                    VideoProcessor.processor(mContext).input(videoPath).bitrate(bitrate / 4).output(videoOutCompressPath).progressListener(new VideoProgressListener() {
                        @Override
                        public void onProgress(float progress) {
                            Message msg = mHandler.obtainMessage();
                            // Truncation means only a report of exactly 1.0 gives 100; 0.995 gives
                            // 99 and sends nothing. Each report that reaches 100 sends one
                            // message.
                            int progressWanted = (int) (progress * 100);
                            if (progressWanted == 100) {
                                msg.what = 1;
                                msg.obj = videoOutCompressPath;
                                mHandler.sendMessage(msg);
                            }
                        }
                    }).process();
                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissProgress();
                            Utils.showToast("The video could not be compressed. Please choose another mp4 video.");
                        }
                    });
                }
            }
        }).start();
    }

    /**
     * Created while the activity is constructed, so it runs on the main thread; this lets the
     * worker thread's completion touch dialogs and progress. Returning false only leaves the
     * message to Handler's own empty handleMessage.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                mVideoPath = (String) message.obj;
                checkVideoSize();
            }
            return false;
        }
    });

    void checkVideoSize() {
        // Compression is over, so its progress goes; the upload shows its own.
        dismissProgress();
        // The size is logged in megabytes. Below 15 it uploads at once, from 15 to 50 (exclusive)
        // it asks first, and anything else shows the too-large tip.
        double size = FileUtils.getFileOrFilesSize(mVideoPath, 3);
        L.e(DEBUG_TAG, "=====videoSizeM======" + size + "M");
        // For example, 12.4 uploads at once, 20.0 asks with Yes/No, and 60.0 shows the too-large
        // tip.
        if (size < 15) {
            uploadVideo();
        } else if (size >= 15 && size < 50) {
            // "No" has a null listener, so declining just closes the dialog without uploading.
            DialogUtils.createCommonDialog(mContext, getString(R.string.upload_video),
                    getString(R.string.video_large_take_minutes_msg),
                    getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            uploadVideo();
                        }
                    }, null).show();
        } else {
            showTip(getString(R.string.video_too_large_msg));
        }
    }

    /**
     * Uploads the file at mVideoPath. The id from the returned packet is then sent to the server,
     * which links the file to the user.
     */
    void uploadVideo() {
        ImageDataManager.getInstance().executeUploadFileMP4(
                RegisterVideoActivity.this, true, false, mVideoPath, new Request.CallBack<InPacketEntity2_3_2>() {
                    @Override
                    public void onCallBack(boolean flag, InPacketEntity2_3_2 inPacket) {
                        String id = inPacket.getId();
                        execUpdateVideoId(id);
                    }
                });
    }


    void execUpdateVideoId(String id) {
        // The id from the upload is sent as CMD_2_2_10. On failure only the base task's handling
        // runs, and the screen stays open.
        OutPacketEntity2_2_10 param = new OutPacketEntity2_2_10(id);
        new CommonCMDTask<InPacketEntity2_2_10>(RegisterVideoActivity.this, true, true, CMDType.CMD_2_2_10) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_10> result) {
                uploadVideoSucess();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2_10> result) {
                super.onLogicFailed(result);
            }
        }.execute(param);
    }

    void uploadVideoSucess() {
        // Closing the dialog with its single button is what triggers the user-info refresh and,
        // after it, the finish.
        CommonDialog dialog = DialogUtils.createCommonDialog(this, "Success", "Upload video success.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateMyUserInfo();
            }
        });
        dialog.setConfirmButton(getString(R.string.ok));
        dialog.show();
    }

    void updateMyUserInfo() {
        // Refreshes the cached user info, so later reads of the video status use the new upload.
        // The activity finishes only when the refresh reports success.
        User.getInstance().executeUpdateUserInfoCMD_2_1(RegisterVideoActivity.this,
                false, false, new Request.CallBack<UserInfo>() {
                    @Override
                    public void onCallBack(boolean flag, UserInfo user) {
                        if (flag) {
                            RegisterVideoActivity.this.finish();
                        }
                    }
                });
    }

    //return mp4 path
    String getVideoOutCompressPath(String videoPath) {
        L.e(DEBUG_TAG, "inputVideoPath=========" + videoPath);
        File file = new File(videoPath);
        // A path with no parent directory makes getParentFile return null and throws here.
        String parentFilePath = file.getParentFile().getAbsolutePath();
        // For example, /sdcard/DCIM/clip.mp4 gives /sdcard/DCIM/<current millis>.mp4, so each
        // compression writes a new file beside the source.
        String outPath = parentFilePath + "/" + System.currentTimeMillis() + ".mp4";
        L.e(DEBUG_TAG, "inputVideoPath=========" + outPath);

        return outPath;
    }
}
