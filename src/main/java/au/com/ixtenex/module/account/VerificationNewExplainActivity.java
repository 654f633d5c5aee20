/*
 * Collects three identity-document images (a front, a back and a second document) for account
 * verification. Each image is uploaded as soon as it is picked, and the three server ids are then
 * submitted together before moving to VerificationNewVideoExplainActivity. On start, CMD_2_3_4
 * preloads documents already on file, filling all three slots or none. Tapping a tile creates one
 * PickPictureController and clears the others, so activity and permission results reach only that
 * tile. The upload callback stores the returned id in frontId, backId or otherId, and those ids
 * gate the later tiles and the Next button. A second chain compresses an mp4 on a worker thread,
 * returns the output path through mHandler, checks its size, uploads it, records it with
 * CMD_2_3_6, refreshes the user and finishes.
 */
package au.com.ixtenex.module.account;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.ImageDataManager;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_10;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_2;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_4;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3_5;
import au.com.ixtenex.model.inpacket.base.UserInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3_4;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3_6;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.jobs.controller.PickVideoController;
import au.com.ixtenex.module.jobs.createjob.PickPictureController;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.CircleMarginBtnView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hw.videoprocessor.VideoProcessor;
import com.hw.videoprocessor.util.VideoProgressListener;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.io.File;

/**
 * Implements the click listener for the tiles and buttons wired in registerEvents, and the
 * permission callback that lets a camera or gallery grant resume whichever picker controller is
 * still set.
 */
public class VerificationNewExplainActivity extends AbsBaseActivity implements View.OnClickListener, ActivityCompat.OnRequestPermissionsResultCallback {
    /**
     * Set to the live instance in installViews and cleared when that instance is destroyed.
     */
    public static VerificationNewExplainActivity verificationNewExplainActivity = null;
    public static int VERIFICATIONEXPLAIN_REQUEST = 11111;
    /**
     * Each document slot has three views: a clickable container, an image shown once a document
     * exists, and a placeholder hidden at that same moment; this first group is the front slot.
     */
    @InjectView(id = R.id.insurance_front_img_container)
    private FrameLayout insurance_front_img_container;
    @InjectView(id = R.id.insurance_front_document_img)
    private ImageView insurance_front_document_img;
    @InjectView(id = R.id.insurance_front_upload_flag_view)
    private LinearLayout insurance_front_upload_flag_view;

    /**
     * Back slot; taps on its container are refused until frontId is set.
     */
    @InjectView(id = R.id.insurance_img_container)
    private FrameLayout insurance_img_container;
    @InjectView(id = R.id.insurance_document_img)
    private ImageView insurance_document_img;
    @InjectView(id = R.id.insurance_upload_flag_view)
    private LinearLayout insurance_upload_flag_view;

    /**
     * Second-document slot; taps on its container are refused until both frontId and backId are
     * set.
     */
    @InjectView(id = R.id.insurance_other_img_container)
    private FrameLayout insurance_other_img_container;
    @InjectView(id = R.id.insurance_other_document_img)
    private ImageView insurance_other_document_img;
    @InjectView(id = R.id.insurance_other_upload_flag_view)
    private LinearLayout insurance_other_upload_flag_view;


    @InjectView(id = R.id.knowledge_base_btn)
    private CircleMarginBtnView knowledgeBaseBtn;
    /**
     * Tapping this area only hides the soft keyboard.
     */
    @InjectView(id = R.id.verificationView)
    private LinearLayout verificationView;


    @InjectView(id = R.id.verification_new_scrollview)
    private ScrollView contentScrollview;

    @InjectView(id = R.id.next_btn)
    private Button next_btn;

    /**
     * Passed unchanged to every PickPictureController created here, whichever slot it serves.
     */
    private String saveImagePath;
    /**
     * At most one of these four controllers is non-null at a time, because each tile tap, the Next
     * button and the video dialog clear the others first; result dispatch relies on that.
     */
    private PickPictureController mFrontPictureController;
    private PickPictureController mBackPictureController;
    private PickPictureController mOtherPictureController;
    private PickVideoController mPickVideoController;

    /**
     * Local path of the last image picked for each slot, set from the pick result just before its
     * upload starts.
     */
    private String frontPath = null;
    private String backPath = null;
    private String otherPath = null;

    /**
     * Server ids of uploaded documents, where 0 means the slot has none yet. They are filled by an
     * upload callback or by the CMD_2_3_4 preload, and Next sends them only when all three are
     * non-zero.
     */
    private int frontId = 0;
    private int backId = 0;
    private int otherId = 0;

    /**
     * Path of the compressed video, set from the handler message before checkVideoSize and
     * uploadVideo read it.
     */
    private String mVideoPath;

    /**
     * Tags handed to uploadImage so its callback knows which slot's id and views to fill.
     */
    interface VerificationNewFlag {
        int frontTag = 1;
        int backTag = 2;
        int otherTag = 3;
    }

    /**
     * Created in a field initializer while the activity is constructed on the main thread, so it
     * runs on the main looper. The compression thread posts what == 1 with the output path as obj,
     * which moves the size check and dialogs onto the UI thread.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {

            if (msg.what == 1) {
                mVideoPath = (String) msg.obj;
                checkVideoSize();
            }
            // Returning false also lets Handler.handleMessage run, which does nothing by default.
            return false;
        }
    });

    @Override
    public void installViews() {
        super.installViews();
        // Built from the app-specific external Pictures directory plus an images folder and
        // id.jpg.
        saveImagePath = getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath()
                + File.separator + "/images" + File.separator + "id.jpg";
        knowledgeBaseBtn.setText("Knowledge Base");
        verificationNewExplainActivity = this;
        // Fetches documents already on file, so a returning user sees filled tiles and can press
        // Next without uploading again.
        executeCMD_2_3_4();
    }

    @Override
    protected void onDestroy() {
        // Clears the static only if it still points at this instance, so destroying an older
        // instance never wipes a newer one that replaced it.
        if (verificationNewExplainActivity == this) {
            verificationNewExplainActivity = null;
        }
        super.onDestroy();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        // Only the three containers, the background view and the two buttons respond to taps; the
        // injected image and placeholder views only display.
        insurance_front_img_container.setOnClickListener(this);
        insurance_img_container.setOnClickListener(this);
        insurance_other_img_container.setOnClickListener(this);

        verificationView.setOnClickListener(this);

        knowledgeBaseBtn.setOnClickListener(this);
        next_btn.setOnClickListener(this);
    }

    @Override
    public void frameworkInitTabBar() {
        super.frameworkInitTabBar();
        // Shows only the left navigation button, with the verification title.
        mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.verification_new_title);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.verificationView: {
                SCKeyboardUtil.hideKeyboard(VerificationNewExplainActivity.this);
            }
            break;

            case R.id.next_btn: {
                // The picture controllers are dropped before validation, so even a refused Next
                // tap stops routing any later pick result; mPickVideoController is left as it is.
                mFrontPictureController = null;
                mBackPictureController = null;
                mOtherPictureController = null;

                // Checks run front, back, second, so the toast names the first missing slot; for
                // example, with front and back set but otherId 0, only the second-document message
                // appears.
                if (frontId == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.ver_new_explain_font_str), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (backId == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.ver_new_explain_back_str), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (otherId == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.ver_new_explain_other_str), Toast.LENGTH_SHORT).show();
                    return;
                }
                execUpdateLicenseDocumentId(frontId, backId, otherId);
            }
            break;
            case R.id.insurance_front_img_container: {
                // Each tile clears the other controllers before creating its own, so a result from
                // its dialog reaches exactly one handler.
                mBackPictureController = null;
                mOtherPictureController = null;
                mPickVideoController = null;
                // The front slot depends on no earlier slot, so its pick dialog opens at once.
                mFrontPictureController = new PickPictureController(saveImagePath, mContext, this);
                mFrontPictureController.showPickPicDialog();
            }
            break;
            case R.id.insurance_img_container: {
                mFrontPictureController = null;
                mOtherPictureController = null;
                mPickVideoController = null;

                // The clearing above runs before this guard, so a refused tap still discards the
                // other controllers.
                if (frontId == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.ver_new_explain_font_str), Toast.LENGTH_SHORT).show();
                    return;
                }
                mBackPictureController = new PickPictureController(saveImagePath, mContext, this);
                mBackPictureController.showPickPicDialog();
            }
            break;
            case R.id.insurance_other_img_container: {
                mFrontPictureController = null;
                mBackPictureController = null;
                mPickVideoController = null;

                // The second document requires front, then back, checked in that order so the
                // first gap is reported.
                if (frontId == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.ver_new_explain_font_str), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (backId == 0) {
                    Toast.makeText(getApplicationContext(), getResources().getText(R.string.ver_new_explain_back_str), Toast.LENGTH_SHORT).show();
                    return;
                }
                mOtherPictureController = new PickPictureController(saveImagePath, mContext, this);
                mOtherPictureController.showPickPicDialog();
            }
            break;
            case R.id.knowledge_base_btn: {
                // Opens the verification help page in the in-app WebViewActivity.
                WebViewActivity.open(VerificationNewExplainActivity.this, "Knowledge Base", UrlConstant.KNOWLEDGEBASEVERURL, false);
            }
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // All three checks run, but at most one controller is non-null. The chosen controller
        // handles the result and passes a local image path to the callback, which starts that
        // slot's upload.
        if (mFrontPictureController != null) {
            mFrontPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                @Override
                public void onCallBack(String newsImagePath, Object... args) {
                    L.d(DEBUG_TAG, "filePath", newsImagePath, args);
                    // The path is uploaded right away; the slot shows the picture only after the
                    // server accepts it.
                    frontPath = newsImagePath;
                    uploadImage(frontPath, VerificationNewFlag.frontTag);
                }
            });
        }
        if (mBackPictureController != null) {
            mBackPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                @Override
                public void onCallBack(String newsImagePath, Object... args) {
                    L.d(DEBUG_TAG, "filePath", newsImagePath, args);
                    backPath = newsImagePath;
                    uploadImage(backPath, VerificationNewFlag.backTag);
                }
            });
        }
        if (mOtherPictureController != null) {
            mOtherPictureController.onActivityResult(requestCode, resultCode, data, new FileUtils.CallBack() {
                @Override
                public void onCallBack(String newsImagePath, Object... args) {
                    L.d(DEBUG_TAG, "filePath", newsImagePath, args);
                    otherPath = newsImagePath;
                    uploadImage(otherPath, VerificationNewFlag.otherTag);
                }
            });
        }
    }

    /**
     * 上传图片
     *
     * @param path 文件
     */
    private void uploadImage(String path, final int tag) {
        // A progress indicator stays up until the upload callback fires, where it is dismissed
        // whether or not the upload succeeded.
        showProgress("");
        ImageDataManager.getInstance().executeUploadFile(VerificationNewExplainActivity.this, false,
                false, path, new Request.CallBack<InPacketEntity2_3>() {
                    @Override
                    public void onCallBack(boolean success, InPacketEntity2_3 object) {
                        // On failure no id changes and the slot keeps its earlier image or
                        // placeholder, so Next stays blocked if the slot was empty.
                        if (success) {
                            // The tag chooses the slot; for example, tag 2 (backTag) writes backId
                            // and swaps the back placeholder for the decoded picture.
                            if (VerificationNewFlag.frontTag == tag) {
                                frontId = object.getId();
                                insurance_front_document_img.setVisibility(View.VISIBLE);
                                insurance_front_upload_flag_view.setVisibility(View.GONE);

                                // The picture is decoded at full size from the local file rather
                                // than fetched back from the server.
                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                insurance_front_document_img.setImageBitmap(bitmap);
                            } else if (VerificationNewFlag.backTag == tag) {
                                backId = object.getId();
                                insurance_document_img.setVisibility(View.VISIBLE);
                                insurance_upload_flag_view.setVisibility(View.GONE);

                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                insurance_document_img.setImageBitmap(bitmap);
                            } else if (VerificationNewFlag.otherTag == tag) {
                                otherId = object.getId();
                                insurance_other_document_img.setVisibility(View.VISIBLE);
                                insurance_other_upload_flag_view.setVisibility(View.GONE);

                                Bitmap bitmap = BitmapFactory.decodeFile(path);
                                insurance_other_document_img.setImageBitmap(bitmap);
                            }
                        }
                        dismissProgress();
                    }
                });
    }

    @Override
    protected void onExceptionResetView(Object sender, Exception e) {
        // A failed request (no network, for example) gets no callback above, so the progress is
        // dismissed here.
        dismissProgress();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any exception while starting the camera or gallery is caught and only printed.
        try {
            // Picture and video request codes are tested in two separate chains. Within each
            // chain, a grant resumes whichever controller is non-null, and a denial does nothing.
            if (requestCode == PickPictureController.requestPermissionCamera) {
                if (Utils.verifyPermissions(grantResults)) {
                    if (mFrontPictureController != null)
                        mFrontPictureController.startCameraTake();
                    if (mBackPictureController != null)
                        mBackPictureController.startCameraTake();
                    if (mOtherPictureController != null)
                        mOtherPictureController.startCameraTake();
                }
            } else if (requestCode == PickPictureController.requestPermissionPhoto) {
                if (Utils.verifyPermissions(grantResults)) {
                    if (mFrontPictureController != null)
                        mFrontPictureController.startChoicePhoto();
                    if (mBackPictureController != null)
                        mBackPictureController.startChoicePhoto();
                    if (mOtherPictureController != null)
                        mOtherPictureController.startChoicePhoto();
                }
            }

            if (requestCode == PickVideoController.requestPermissionCamera) {
                if (Utils.verifyPermissions(grantResults)) {
                    if (mPickVideoController != null)
                        mPickVideoController.startCameraTake();
                }
            } else if (requestCode == PickVideoController.requestPermissionPhoto) {
                if (Utils.verifyPermissions(grantResults)) {
                    if (mPickVideoController != null)
                        mPickVideoController.startChoicePhoto();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the three document ids with CMD_2_3_3. Only a success flag in the response leads on to
     * CMD_2_3_5; failures go to the base task handling.
     */
    private void execUpdateLicenseDocumentId(int licenseFrontId, int licenseBackId, int secondDocumentId) {
        OutPacketEntity2_3_3 entity = new OutPacketEntity2_3_3(licenseFrontId, licenseBackId, secondDocumentId);
        new CommonCMDTask<InPacketEntity2_3_3>(this, true, true, CMDType.CMD_2_3_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3_3> commonEntity) {
                if (commonEntity.getSuccess()) {
                    executeCMD_2_3_5();
                }

            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_3_3> commonEntity) {
                super.onLogicFailed(commonEntity);
            }
        }.execute(entity);
    }

    /**
     * Compression runs on a new thread. If any metadata value is missing or not numeric, parseInt
     * throws, the exception is logged, nothing is posted to the handler, and the progress is
     * dismissed with a toast for the user.
     */
    private void compressVideo(final String videoPath) {
        // This progress stays up until checkVideoSize or the error path below dismisses it.
        showProgress("");
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Width and height are read only for the log; the bitrate alone shapes the
                    // output.
                    MediaMetadataRetriever retr = new MediaMetadataRetriever();
                    retr.setDataSource(videoPath);
                    String width_s = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String height_s = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    String bitrate_s = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
                    int originWidth = Integer.parseInt(width_s);
                    int originHeigh = Integer.parseInt(height_s);
                    int bitrate = Integer.parseInt(bitrate_s);
                    L.e("originWidth=" + originWidth + " originHeight==" + originHeigh + " bitrate==" + bitrate);

                    String videoOutCompressPath = getVideoOutCompressPath(videoPath);

                    // The target bitrate is a quarter of the source; for example, 8,000,000 bits
                    // per second becomes 2,000,000.
                    VideoProcessor.processor(mContext)
                            .input(videoPath)
                            .bitrate(bitrate / 4)
                            .output(videoOutCompressPath)
                            .progressListener(new VideoProgressListener() {
                                @Override
                                public void onProgress(float progress) {
                                    Message mHandlerMessage = mHandler.obtainMessage();
                                    // Progress arrives as a fraction, and only a value that
                                    // truncates to 100 sends message 1; for example, 0.999 gives
                                    // 99 and is ignored, while 1.0 sends the path.
                                    int currentProgress = (int) (progress * 100);
                                    if (currentProgress == 100) {
                                        mHandlerMessage.what = 1;
                                        mHandlerMessage.obj = videoOutCompressPath;
                                        mHandler.sendMessage(mHandlerMessage);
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
     * Routes the compressed file by the size FileUtils reports. Under 15 it uploads at once; above
     * 15 and under 50 it asks for confirmation first; every other value shows the too-large tip.
     * For example, 30 opens the dialog.
     */
    private void checkVideoSize() {
        // Compression is over, so its progress goes; the upload shows its own.
        dismissProgress();
        double videoSize = FileUtils.getFileOrFilesSize(mVideoPath, 3);
        L.e(DEBUG_TAG, "=====videoSizeM======" + videoSize + "M");
        if (videoSize < 15) {
            uploadVideo();
        } else if (videoSize > 15 && videoSize < 50) {
            // Only the positive listener uploads; the negative listener is null, so declining
            // starts nothing.
            DialogUtils.createCommonDialog(mContext, getString(R.string.upload_video), getString(R.string.video_large_take_minutes_msg), getString(R.string.yes), getString(R.string.no),
                    new DialogInterface.OnClickListener() {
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
     * 获取压缩之后视频保存的路径
     */
    private String getVideoOutCompressPath(String inputVideoPath) {
        // The output sits beside the input and is named by the current time in milliseconds; for
        // example, /a/b/in.mp4 gives /a/b/<millis>.mp4 in the same folder.
        L.e(DEBUG_TAG, "inputVideoPath=========" + inputVideoPath);
        File videoFile = new File(inputVideoPath);
        final String videoCompressFilePath = videoFile.getParentFile().getAbsolutePath() + '/' + System.currentTimeMillis() + ".mp4";
        L.e(DEBUG_TAG, "inputVideoPath=========" + videoCompressFilePath);
        return videoCompressFilePath;
    }

    /**
     * Uploads mVideoPath and passes the returned id straight to CMD_2_3_6.
     */
    private void uploadVideo() {
        ImageDataManager.getInstance().executeUploadFileMP4(VerificationNewExplainActivity.this, true,
                false, mVideoPath, new Request.CallBack<InPacketEntity2_3_2>() {
                    @Override
                    public void onCallBack(boolean success, InPacketEntity2_3_2 object) {
                        String mVideoId = object.getId();
                        execUpdateVideoId(mVideoId);
                    }
                });
    }

    /**
     * Records the uploaded video id with CMD_2_3_6; on success, the confirmation dialog follows.
     */
    private void execUpdateVideoId(String videoId) {
        OutPacketEntity2_3_6 entity = new OutPacketEntity2_3_6(videoId);
        new CommonCMDTask<InPacketEntity2_2_10>(this, true, true, CMDType.CMD_2_3_6) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2_10> commonEntity) {
                uploadVideoSuccess();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_2_10> commonEntity) {
                super.onLogicFailed(commonEntity);
            }
        }.execute(entity);
    }

    /**
     * Preload request; its body is parsed from the raw resultStr with Gson into
     * InPacketEntity2_3_4 rather than taken from getResult.
     */
    private void executeCMD_2_3_4() {
        OutPacketEntity2_3_4 entity = new OutPacketEntity2_3_4();
        new CommonCMDTask<InPacketEntity2_3_4>(VerificationNewExplainActivity.this, true, true, CMDType.CMD_2_3_4) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3_4> commonEntity) {
                try {
                    if (commonEntity.getSuccess()) {
                        String resultStr = commonEntity.resultStr;
                        InPacketEntity2_3_4 obj = new Gson().fromJson(resultStr, InPacketEntity2_3_4.class);
                        // All-or-nothing: if any of the three documents is missing, no id is set
                        // and every slot keeps its placeholder, so the user must upload all three
                        // starting with the front.
                        if (null == obj.getLicenseFront()) return;
                        if (null == obj.getLicenseBack()) return;
                        if (null == obj.getSecondDocument()) return;

                        // Ids arrive as strings and are parsed to int; a non-numeric one throws
                        // into the catch below.
                        frontId = Integer.parseInt(obj.getLicenseFront().getId());
                        backId = Integer.parseInt(obj.getLicenseBack().getId());
                        otherId = Integer.parseInt(obj.getSecondDocument().getId());

                        // Preloaded thumbnails load through Glide, while fresh uploads show the
                        // local file.
                        Glide.with(VerificationNewExplainActivity.this).load(obj.getLicenseFront().getThumbnail()).into(insurance_front_document_img);
                        insurance_front_document_img.setVisibility(View.VISIBLE);
                        insurance_front_upload_flag_view.setVisibility(View.GONE);

                        Glide.with(VerificationNewExplainActivity.this).load(obj.getLicenseBack().getThumbnail()).into(insurance_document_img);
                        insurance_document_img.setVisibility(View.VISIBLE);
                        insurance_upload_flag_view.setVisibility(View.GONE);

                        Glide.with(VerificationNewExplainActivity.this).load(obj.getSecondDocument().getThumbnail()).into(insurance_other_document_img);
                        insurance_other_document_img.setVisibility(View.VISIBLE);
                        insurance_other_upload_flag_view.setVisibility(View.GONE);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }.execute(entity);
    }


    /**
     * Fetches the value handed to the video explanation screen. Whatever getNumber returns is
     * turned into a string under VideoContentKey; for example, 7 becomes "7".
     */
    private void executeCMD_2_3_5() {
        OutPacketEntity2_3_4 entity = new OutPacketEntity2_3_4();
        new CommonCMDTask<InPacketEntity2_3_5>(VerificationNewExplainActivity.this, true, false, CMDType.CMD_2_3_5) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3_5> commonEntity) {
                if (commonEntity.getSuccess()) {
                    InPacketEntity2_3_5 inPacketEntity2_3_5 = commonEntity.getResult();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("VideoContentKey", inPacketEntity2_3_5.getNumber() + "");
                    jumpTo(VerificationNewVideoExplainActivity.class, mBundle);
                }
            }
        }.execute(entity);
    }

    /**
     * Shown after CMD_2_3_6 succeeds. Confirming refreshes the user info, and the screen closes
     * only once that refresh reports success.
     */
    private void uploadVideoSuccess() {
        final CommonDialog mCommonDialog = DialogUtils.createCommonDialog(VerificationNewExplainActivity.this, "Success", "Upload video success.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                updateMyUserInfo();
            }
        });
        mCommonDialog.setConfirmButton(getString(R.string.ok));
        mCommonDialog.show();
    }

    /**
     * Confirming replaces all picture controllers with a new PickVideoController and starts video
     * capture, so later permission results go to the video branch.
     */
    private void liveDialog(String msg) {
        final CommonDialog mCommonDialog = DialogUtils.createCommonDialog(VerificationNewExplainActivity.this, "Actions that need to be done", msg, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mFrontPictureController = null;
                mBackPictureController = null;
                mOtherPictureController = null;

                mPickVideoController = new PickVideoController(mContext, VerificationNewExplainActivity.this);
                mPickVideoController.clickTakeCameraListener();
                dialog.dismiss();
            }
        }, true);
        mCommonDialog.setConfirmButton(getString(R.string.ok));
        mCommonDialog.show();
    }

    private void videoPreDialog(final String filePath) {
        final CommonDialog mCommonDialog = DialogUtils.createCommonDialog(VerificationNewExplainActivity.this, "Upload Video", "Whether to preview the video", "Preview", "Upload", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only a path ending in .mp4 goes to compression; any other path gets a toast and
                // nothing is uploaded.
                if (filePath.endsWith(".mp4")) {
                    compressVideo(filePath);
                } else {
                    Utils.showToast("Please choose mp4 video upload.");
                }
            }
        }, true);
        mCommonDialog.show();
    }

    /**
     * Refreshes the cached user through CMD_2_1 and finishes the activity only on success; on
     * failure, the screen stays open.
     */
    private void updateMyUserInfo() {
        User.getInstance().executeUpdateUserInfoCMD_2_1(VerificationNewExplainActivity.this, false,
                false, new Request.CallBack<UserInfo>() {
                    @Override
                    public void onCallBack(boolean success, UserInfo o) {
                        if (success) {
                            VerificationNewExplainActivity.this.finish();
                        }
                    }
                });
    }
}
