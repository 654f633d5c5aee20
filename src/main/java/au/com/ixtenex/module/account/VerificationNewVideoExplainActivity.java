/*
 * Lets the user record a verification video, upload the file and then confirm it, after which the
 * user profile is refreshed and the screen closes. Control runs onClick → RecordVideoActivity →
 * onActivityResult → uploadVerificationVideo (CMD_2_3_2) → onDataDeal, and then the upload button
 * → execUpdateVideoId (CMD_2_3_6) → uploadVideoSuccess → updateMyUserInfo. The fields mVideoPath,
 * videoUrl and videoId carry the state between these steps, so the upload button only works after
 * a CMD_2_3_2 success has set videoUrl and videoId. Further helpers compress a video on a worker
 * thread and hand the result back through mHandler to checkVideoSize, or copy a file into
 * MediaStore before displaying it.
 */
package au.com.ixtenex.module.account;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_10;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_2;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3_6;
import au.com.ixtenex.module.account.recordManager.ui.activity.RecordVideoActivity;
import au.com.ixtenex.module.jobs.controller.PickVideoController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.dialog.VideoDialog;

import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.util.RxBus;
import com.seldatix.task.util.RxBusUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class VerificationNewVideoExplainActivity extends AbsBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {

    /**
     * Intent extra key for the prompt text. The text is shown in videoText and passed on to
     * RecordVideoActivity under "recordVideoKey".
     */
    public static final String VIDEO_CONTENT_KEY = "VideoContentKey";

    @InjectView(id = R.id.insurance_other_img_container)
    private FrameLayout insurance_other_img_container;

    @InjectView(id = R.id.videoText)
    private TextView videoText;
    @InjectView(id = R.id.videoPlayFL)
    private FrameLayout videoPlayFL;
    @InjectView(id = R.id.videoReshot)
    private Button videoReshot;
    @InjectView(id = R.id.insurance_video_img)
    private ImageView insurance_video_img;
    @InjectView(id = R.id.insurance_video_upload_flag_view)
    private LinearLayout insurance_video_upload_flag_view;
    /**
     * Path of the video now on screen. It stays null until onDataDeal runs, and while it is null
     * the upload button only shows a toast.
     */
    private String videoUrl;
    @InjectView(id = R.id.upload_video_btn)
    private Button upload_video_btn;

    /**
     * Server id taken from the CMD_2_3_2 response. It stays null until a file upload succeeds, and
     * execUpdateVideoId sends it.
     */
    private String videoId;
    private String videoContent;
    private PickVideoController mPickVideoController;


    /**
     * Local path of the latest recorded or compressed file. onActivityResult and the what == 1
     * message both overwrite it.
     */
    private String mVideoPath;
    /**
     * Built on the thread that constructs the activity, so the compression thread's message is
     * handled there and checkVideoSize can touch views. Returning false also passes the message to
     * the plain Handler's own handleMessage, which does nothing.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (msg.what == 1) {
                mVideoPath = (String) msg.obj;
                checkVideoSize();

            }
            return false;
        }
    });

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.verification_new_title);
        // Built here because onRequestPermissionsResult needs it to resume a camera or gallery
        // action.
        mPickVideoController = new PickVideoController(this.mContext, this);
        videoContent = getIntent().getStringExtra(VIDEO_CONTENT_KEY);
        // The string concatenation turns a missing extra into the text "null".
        videoText.setText(videoContent + "");
        initClickListener();
    }

    public void initClickListener() {

        insurance_other_img_container.setOnClickListener(this);
        videoPlayFL.setOnClickListener(this);
        videoReshot.setOnClickListener(this);
        upload_video_btn.setOnClickListener(this);

    }


    @Override
    public Context getContext() {
        return VerificationNewVideoExplainActivity.this;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both views open the recorder with request code 0. That is the only code
            // onActivityResult handles.
            case R.id.insurance_other_img_container:
            case R.id.videoReshot:
                Intent intent = new Intent(this, RecordVideoActivity.class);
                intent.putExtra("recordVideoKey", videoContent);
                startActivityForResult(intent, 0);
                break;
            case R.id.upload_video_btn: {
                // A null videoUrl means no CMD_2_3_2 upload has finished yet.
                if (videoUrl == null) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.ver_new_explain_video_text), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the suffix is checked, and the check is case-sensitive: "clip.MP4" gets the
                // toast.
                if (videoUrl.endsWith(".mp4")) {
                    // upload video
                    execUpdateVideoId(videoId);


                } else {
                    Utils.showToast("Please choose mp4 video upload.");
                }

            }
            break;
            case R.id.videoPlayFL:
                // videoPlayFL only becomes visible in onDataDeal, which also sets videoUrl.
                videoPreDialog(videoUrl);
                break;

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each request code resumes its controller action only when Utils.verifyPermissions
        // accepts grantResults. A denial does nothing.
        if (requestCode == PickVideoController.requestPermissionCamera) {
            if (Utils.verifyPermissions(grantResults)) {
                mPickVideoController.startCameraTake();
            }
        } else if (requestCode == PickVideoController.requestPermissionPhoto) {
            if (Utils.verifyPermissions(grantResults)) {
                mPickVideoController.startChoicePhoto();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and any request code other than 0 are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0:
                    Log.e("alexmorgan", "onActivityResult:  " + data.getStringExtra("EXTRA_record_video_file_path") + " " + data.getIntExtra("EXTRA_record_video_duration", -1));

                    // The result extra key must match the one RecordVideoActivity sets. A missing
                    // path ends here without any upload.
                    mVideoPath = data.getStringExtra("EXTRA_record_video_file_path");
                    if (mVideoPath == null) {
                        return;
                    }


                    Log.e("alexmorgan", "Brand:" + Build.BRAND);

                    // On this one brand a temp file is created in the cache directory before the
                    // upload, and an IOException from that is only logged. Both branches then
                    // upload in the same way.
                    if (Build.BRAND.equals("vivo")) {
                        try {
                            File.createTempFile("temp", ".tmp", this.getCacheDir());
                        } catch (IOException e) {
                            e.printStackTrace();
                        }


                        uploadVerificationVideo();

                    } else {
                        uploadVerificationVideo();
                    }


                    break;

            }
        }

    }

    /**
     * Reads width, height and bitrate on a new thread, then re-encodes at a quarter of the bitrate
     * next to the input. The finished path reaches the UI thread only through mHandler message 1.
     */
    private void compressVideo(String inputVideoPath) {

        showProgress("");

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                    retriever.setDataSource(inputVideoPath);
                    String widthSr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String heightSr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String bitrateSr = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    // A missing metadata value makes parseInt throw. The catch below then ends the
                    // thread without posting anything to mHandler, dismissing the progress with a
                    // toast.
                    int originWidth = Integer.parseInt(widthSr);
                    int originHeight = Integer.parseInt(heightSr);
                    int bitrate = Integer.parseInt(bitrateSr);
                    L.e("originWidth=" + originWidth + " originHeight==" + originHeight + " bitrate==" + bitrate);

                    final String outputPath = getVideoOutCompressPath(inputVideoPath);
                    // Example: a source at 8000000 bit/s is encoded at 2000000. Width and height
                    // are only logged.
                    final int bitrateResult = bitrate / 4;
                    VideoProcessor.processor(mContext)
                            .input(inputVideoPath)
                            .bitrate(bitrateResult)
                            .output(outputPath)
                            .progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(final float v) {
                                    // The progress value is a fraction, truncated after scaling:
                                    // 1.0 gives 100 and posts the path, while 0.995 gives 99 and
                                    // posts nothing.
                                    final int progress = (int) (v * 100);
                                    Message message = mHandler.obtainMessage();
                                    if (progress == 100) {
                                        message.what = 1;
                                        message.obj = outputPath;
                                        mHandler.sendMessage(message);
                                    }
                                }
                            }).process();


                } catch (Exception e) {
                    e.printStackTrace();
                    // Progress and toast calls touch views, so they go back to the UI thread.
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
     * 检测视频文件大小
     */
    private void checkVideoSize() {
        // Compression is over, so its progress goes.
        dismissProgress();

        // The comparisons and the log treat this value as megabytes.
        double videoSizeM = FileUtils.getFileOrFilesSize(mVideoPath, 3);
        L.e(DEBUG_TAG, "=====videoSizeM======" + (videoSizeM) + "M");
        // Under 15 nothing happens. Strictly between 15 and 50 a confirm dialog appears. Exactly
        // 15.0 fails both tests and falls to the too-large tip, as does 60.
        if (!(videoSizeM < 15)) {
            if (videoSizeM > 15 && videoSizeM < 50) {
                DialogUtils.createCommonDialog(mContext, getString(R.string.upload_video), getString(R.string.video_large_take_minutes_msg), getString(R.string.yes), getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }, null).show();

            } else {
                showTip(getString(R.string.video_too_large_msg));
            }
        }
    }

    /**
     * Names the output by the current millisecond count with ".mp4" and puts it in the input's
     * folder, e.g. "/dir/a.mp4" becomes "/dir/<millis>.mp4". A bare name with no parent directory
     * makes getParentFile return null.
     */
    private String getVideoOutCompressPath(String inputVideoPath) {
        L.e(DEBUG_TAG, "inputVideoPath=========" + inputVideoPath);
        File file = new File(inputVideoPath);
        String parentPath = file.getParentFile().getAbsolutePath();
        String fileName = System.currentTimeMillis() + ".mp4";
        String outputPath = parentPath + "/" + fileName;
        L.e(DEBUG_TAG, "inputVideoPath=========" + outputPath);
        return outputPath;
    }

    /**
     * A null URI gives null. A file-scheme URI becomes a File directly. A content-scheme URI is
     * copied in 4096-byte chunks into the cache directory and the copy is returned. Any other
     * scheme gives null.
     */
    public static File uriToFileApiQ(Context context, Uri uri) {
        File file = null;
        if (uri == null) {
            return file;
        }
        if (uri.getScheme().equals(ContentResolver.SCHEME_FILE)) {
            file = new File(uri.getPath());
        } else if (uri.getScheme().equals(ContentResolver.SCHEME_CONTENT)) {
            ContentResolver contentResolver = context.getContentResolver();
            // Both operands are numbers, so they are added, not joined: the millisecond count plus
            // a value from 1000 to 2000. An unknown MIME type makes the extension part the text
            // "null".
            String fileName = System.currentTimeMillis() + Math.round((Math.random() + 1) * 1000) + "." + MimeTypeMap.getSingleton().getExtensionFromMimeType(contentResolver.getType(uri));
            InputStream is;
            File cache;
            FileOutputStream fos;
            try {
                is = contentResolver.openInputStream(uri);
                cache = new File(context.getCacheDir().getAbsolutePath(), fileName);
                fos = new FileOutputStream(cache);
            } catch (IOException e) {
                e.printStackTrace();
                // If the stream or the cache file cannot be opened, the method returns null.
                return file;
            }
            try {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                fos.close();
                is.close();
                return cache;
            } catch (IOException e) {
                // A failure during copying returns the partly written cache file rather than null.
                file = cache;
                e.printStackTrace();
            }
        }
        return file;

    }

    private File uri2File(Uri uri) {
        String img_path;
        String[] proj = {MediaStore.Images.Media.DATA};
        // Asks for the DATA column. If there is no cursor, the URI's own path is used instead.
        Cursor cursor = managedQuery(uri, proj, null, null, null);
        if (cursor == null) {
            img_path = uri.getPath();
        } else {
            int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Only the first row is read.
            cursor.moveToFirst();
            img_path = cursor.getString(actual_image_column_index);
        }
        File file = new File(img_path);//获取原图地址
        return file;
    }

    /**
     * Inserts a MediaStore row and opens it for writing, but uses the descriptor only as a
     * non-null check. The bytes go from path into dstFile, and any old dstFile is deleted first.
     */
    private void copyFieUriToInnerStorage(Context context, String path, File dstFile) {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        try {

            Uri uri = insertVideo(context, path);
            AssetFileDescriptor assetFileDescriptor = context.getContentResolver().openAssetFileDescriptor(uri, "w");

            if (assetFileDescriptor != null) {
                if (dstFile.exists()) {
                    dstFile.delete();
                }
                inputStream = new FileInputStream(path);
                outputStream = new FileOutputStream(dstFile);
                byte buffer[] = new byte[4096];
                int ch = 0;
                while ((ch = inputStream.read(buffer)) >= 0) {
                    outputStream.write(buffer, 0, ch);
                }
                inputStream.close();
                outputStream.close();

            }

        } catch (Exception e) {
            Log.e("alexmorgan", " copy file uri to inner storage e = " + e.toString());
        } finally {
            // The finally block flushes, syncs and closes whichever streams were opened. Errors
            // here are only logged.
            try {
                if (outputStream != null) {
                    outputStream.flush();
                    outputStream.getFD().sync();
                    outputStream.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (Exception e) {
                Log.e("alexmorgan", " close stream e = " + e.toString());
            }
        }
    }

    /**
     * Registers the file in MediaStore and streams its bytes through the row's write descriptor in
     * 1024-byte chunks.
     */
    public void copyFile(Context ctx, String videoPath) {
        String out = videoPath;
        try {
            Uri uri = insertVideo(ctx, out);
            AssetFileDescriptor assetFileDescriptor = ctx.getContentResolver().openAssetFileDescriptor(uri, "w");
            if (assetFileDescriptor != null) {
                InputStream in = new FileInputStream(out);
                FileOutputStream outs = assetFileDescriptor.createOutputStream();
                byte [] buff =new byte[1024];
                int read = 0;
                while ((read = in.read(buff)) != -1) {
                   outs.write(buff, 0, read);
                }
                in.close();
                outs.close();
            }
        } catch (Exception e) {
            Log.e("alexmorgan", Arrays.toString(e.getStackTrace()), e);
        }
        // Runs even when the copy threw, so the video is shown either way.
        onDataDeal(videoPath);
    }

    /**
     * Builds a video row from the file's name, absolute path and current length, fixed as
     * "video/mp4". The insert's returned URI is passed straight back to the caller.
     */
    private Uri insertVideo(Context context, String videoFilePath) {
        ContentValues values = new ContentValues();
        File videoFile = new File(videoFilePath);
        final long currentTime = System.currentTimeMillis();
        values.put(MediaStore.Video.Media.TITLE, videoFile.getName());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.getName());
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTime);
        values.put(MediaStore.Video.Media.DATA, videoFile.getAbsolutePath());
        values.put(MediaStore.Video.Media.SIZE, videoFile.length());
        return context.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Stores the path as videoUrl, sets its micro thumbnail, swaps the upload placeholder for the
     * play frame and ends any progress display. ThumbnailUtils returns null for an unreadable
     * file, which leaves the image cleared.
     */
    public void onDataDeal(String videoPath) {
        videoUrl = videoPath;
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath,
                MediaStore.Images.Thumbnails.MICRO_KIND);
        insurance_video_img.setImageBitmap(bitmap);
        videoPlayFL.setVisibility(View.VISIBLE);
        insurance_video_upload_flag_view.setVisibility(View.GONE);
        // These three calls switch on videoUrl, which is null only if a null path was passed in.
        // Any real path shows the re-record label and the upload button.
        videoReshot.setVisibility(videoUrl == null ? View.GONE : View.VISIBLE);
        videoReshot.setText(videoUrl == null ? getString(R.string.start_recording) : getString(R.string.re_record));
        upload_video_btn.setVisibility(videoUrl == null ? View.GONE : View.VISIBLE);
        dismissProgress();

    }

    /**
     * Sends mVideoPath as a CMD_2_3_2 packet. On success the response id becomes videoId, and
     * onDataDeal shows the video and dismisses the progress opened here.
     */
    private void uploadVerificationVideo() {
        showProgress("");
        OutPacketEntity2_3 packet = new OutPacketEntity2_3(mVideoPath);
        new CommonCMDTask<InPacketEntity2_3_2>(VerificationNewVideoExplainActivity.this, CMDType.CMD_2_3_2) {

            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3_2> data) {
                InPacketEntity2_3_2 entity2_3 = data.getResult();

                Log.e("alexmorgan", "response video =" + entity2_3.getVideo());
                // The confirm step in execUpdateVideoId needs this id.
                videoId = entity2_3.getId();
                onDataDeal(mVideoPath);
            }
        }.execute(packet);
    }


    private void execUpdateVideoId(String videoId) {
        OutPacketEntity2_3_6 packet = new OutPacketEntity2_3_6(videoId);
        // The generic types tie the CMD_2_3_6 request to InPacketEntity2_2_10 results.
        new CommonCMDTask<InPacketEntity2_2_10>(this, true, true, CMDType.CMD_2_3_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_10> data) {
                uploadVideoSuccess();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2_10> data) {
                // Failure handling is left entirely to CommonCMDTask.
                super.onLogicFailed(data);
            }
        }.execute(packet);
    }

    private void uploadVideoSuccess() {
        // The screen closes only after this dialog is confirmed and the profile refresh succeeds.
        CommonDialog dialog = DialogUtils.createCommonDialog(VerificationNewVideoExplainActivity.this, "Success", "Upload video success.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                updateMyUserInfo();
            }
        });
        dialog.setConfirmButton(getString(R.string.ok));
        dialog.show();
    }


    private void updateMyUserInfo() {
        // After a successful refresh it finishes the explain screen held in the static field, if
        // one is set, and then this activity. On failure the screen stays open.
        User.getInstance().executeUpdateUserInfoCMD_2_1(VerificationNewVideoExplainActivity.this, false, false, new Request.CallBack<UserInfo>() {
            @Override
            public void onCallBack(boolean success, UserInfo entity) {
                if (success) {
                    if (VerificationNewExplainActivity.verificationNewExplainActivity != null) {
                        VerificationNewExplainActivity.verificationNewExplainActivity.finish();
                    }
                    finish();
                }
            }
        });
    }


    private void videoPreDialog(String videoUrl) {
        // The listener is empty, so confirming the preview has no further effect.
        VideoDialog videoDialog = DialogUtils.createVideoDialog(getContext(), "Video Preview",
                videoUrl, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                }, true);

        videoDialog.setConfirmButton(getString(R.string.ok));
        videoDialog.show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any RxBus subscription tied to this activity once it is destroyed.
        RxBus.getInstance().unSubscribe(this);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish call sends sendRegisterPush(1), including the one in updateMyUserInfo.
        RxBusUtils.sendRegisterPush(1);
    }
}
