/*
 * Runs a shift self check-in by capturing the user's face with the front camera and sending it to
 * the server. The start button swaps the content view for the camera layout. It then checks
 * permissions: camera only on Android 13 and up, camera plus storage on Android 6 to 12. Once they
 * are granted, a CameraSource feeding a FaceDetectorProcessor starts in the preview. The
 * processor's listener stores the latest frame. The confirm button moves mFaceIdentifyStatus from
 * 0 to 1, and the next face detection moves it to 2 and uploads that frame (command 2_3). The
 * check-in itself (command 5_6_15) pairs the shift guid with the returned image id, and on success
 * the activity finishes and opens PickUpScanActivity. Every failure along that chain resets the
 * status to 0.
 */
package au.com.ixtenex.module.shift;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;

import au.com.elredor.BitmapUtils;
import au.com.elredor.CameraSource;
import au.com.elredor.CameraSourcePreview;
import au.com.elredor.FrameMetadata;
import au.com.elredor.GraphicOverlay;
import au.com.elredor.facedetector.FaceDetectorProcessor;
import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_3;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_15;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_6_15;
import au.com.ixtenex.module.scan.PickUpScanActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.google.mlkit.vision.common.InputImage;
import com.google.mlkit.vision.face.Face;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.file.SCFileOperationUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.constant.FileNameConstant;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import java.io.IOException;
import java.util.List;

/**
 * @ClassName ShiftCheckInActivity
 * <P>
 * 打卡人脸对比
 */
public class ShiftCheckInActivity extends AbsBaseActivity implements FileNameConstant, ActivityCompat.OnRequestPermissionsResultCallback, FaceDetectorProcessor.FaceCameraListener {

    /**
     * Intent extra key under which the caller passes a serializable ShiftJob; read once in
     * frameworkInitBaseData.
     */
    public final static String SHIFTJOBKEY = "ShiftCheckInActivityShiftJobKey";

    /**
     * Supplies the guid sent in the check-in command and the job id handed to PickUpScanActivity
     * after success.
     */
    private ShiftJob mShiftJob;

    @InjectView(id = R.id.check_in_content_view)
    private RelativeLayout checkInContentView;
    @InjectView(id = R.id.start_take_photo_btn)
    private Button startTakePhotoBtn;

    @InjectView(id = R.id.face_flayout)
    private FrameLayout faceContentView;
    @InjectView(id = R.id.face_preview_view)
    private CameraSourcePreview preview;
    @InjectView(id = R.id.graphic_overlay)
    private GraphicOverlay graphicOverlay;
    @InjectView(id = R.id.confirm_photo_btn)
    private Button confirmBtn;

    /**
     * Latest frame reported by the face processor, overwritten on every onFaceImage call; it is
     * the frame converted and uploaded once the status reaches 2.
     */
    private InputImage mPreviewImage;
    private FaceDetectorProcessor faceProcessor;

    /**
     * Relative name given to saveBitmapFile, so every check-in writes to the same file name.
     */
    private final String fileName = "/images/checkInSelf.png";
    private CameraSource cameraSource = null;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int requestPermissionCamera = 99;
    /**
     * Set on the first check. Later calls, including the onResume that follows the permission
     * dialog, go straight to the camera while the camera permission is granted.
     */
    private boolean isCheckedCameraPremission = false;

    /**
     * Moves 0 to 1 on confirm, 1 to 2 on the next face detection, and back to 0 on any save,
     * upload or check-in failure.
     */
    private int mFaceIdentifyStatus; // 0：init 1：scanning 2：success

    @Override
    public void frameworkInitBaseData() {
        super.frameworkInitBaseData();
        mShiftJob = (ShiftJob) getIntent().getSerializableExtra(SHIFTJOBKEY);
    }

    @Override
    public void frameworkInitTitleBar() {
        super.frameworkInitTitleBar();
        mNaviBarView.setTitle(R.string.check_in);
    }

    @Override
    public void installViews() {
        super.installViews();
    }

    @Override
    public void registerEvents() {
        super.registerEvents();
        /**
         * start scan face
         */
        startTakePhotoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startCheckInCamera();
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                confirmFaceImage();
            }
        });
    }

    /**
     * The camera layout is made visible before the permission check so that onResume, which tests
     * that visibility, keeps re-checking permissions after the system dialog.
     */
    void startCheckInCamera() {
        checkInContentView.setVisibility(View.GONE);
        faceContentView.setVisibility(View.VISIBLE);
        checkCameraPremissions();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While the original content view is still showing, returning to the activity does not
        // touch the camera; after a denial onRequestPermissionsResult hides the camera layout, so
        // this is not re-triggered.
        if (faceContentView.getVisibility() == View.VISIBLE) {
            checkCameraPremissions();
        }
    }

    void checkCameraPremissions() {
        // Fast path after the first check: with camera granted it skips the version-specific
        // checks, including the storage checks on Android 6 to 12.
        if (isCheckedCameraPremission && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            cameraScanResume();
            return;
        }
        // Set before any request so the onResume after the permission dialog can take the fast
        // path above.
        isCheckedCameraPremission = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // 13
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPremissions();
            } else {
                cameraScanResume();
            }

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //sdk 6.0以上版本运行时权限的申请
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
            ) {
                requestCameraPremissions();
            } else {
                cameraScanResume();
            }
        } else {
            // Below Android 6 permissions are granted at install time, so the camera starts
            // directly.
            cameraScanResume();
        }
    }

    void cameraScanResume() {
        // An existing camera source is reused and only restarted in the preview; a null source,
        // for example after a start failure, is built again.
        if (cameraSource != null && preview != null) {
            restartScan();
        } else {
            createCameraSource();
            startCameraSource();
        }
    }

    void requestCameraPremissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Whichever way the rationale check goes, the request is the same and its outcome
            // arrives in onRequestPermissionsResult with requestPermissionCamera.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestPermissionCamera);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, requestPermissionCamera);
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA) &&
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) &&
                    ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionCamera);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionCamera);
            }
        }
    }

    /**
     * Creates the source and processor at most once each, but re-attaches the processor and front
     * facing on every call; a RuntimeException there is logged, not thrown.
     */
    private void createCameraSource() {
        // If there's no existing cameraSource, create one.
        if (cameraSource == null) {
            cameraSource = new CameraSource(this, graphicOverlay);
        }
        if (faceProcessor == null) {
            faceProcessor = new FaceDetectorProcessor(this);
            faceProcessor.setFaceCameraListener(this);
        }
        try {
            cameraSource.setMachineLearningFrameProcessor(faceProcessor);
            cameraSource.setFacing(1); // front-facing camera
        } catch (RuntimeException e) {
            Log.e(DEBUG_TAG, "Can not create image processor: ", e);
        }
    }

    /**
     * On an IOException the source is released and set to null, so the next cameraScanResume
     * builds a new one instead of restarting a broken source.
     */
    private void startCameraSource() {
        if (cameraSource != null) {
            try {
                if (preview == null) {
                    Log.d(DEBUG_TAG, "resume: Preview is null");
                }
                if (graphicOverlay == null) {
                    Log.d(DEBUG_TAG, "resume: graphOverlay is null");
                }
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                Log.e(DEBUG_TAG, "Unable to start camera source.", e);
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Same start call as startCameraSource, used when the camera source already exists, with the
     * same release and reset on failure.
     */
    void restartScan() {
        if (cameraSource != null) {
            try {
                preview.start(cameraSource, graphicOverlay);
            } catch (IOException e) {
                e.printStackTrace();
                cameraSource.release();
                cameraSource = null;
            }
        }
    }

    /**
     * Arms a single capture only from the idle state; taps while scanning or after success change
     * nothing.
     */
    void confirmFaceImage() {
        if (mFaceIdentifyStatus == 0) {
            mFaceIdentifyStatus = 1;
        }
    }
    // ------ FaceCamera Listener begin ------ //

    @Override
    public void onFaceImage(InputImage previewImage) {
        // Keeps only the most recent frame; earlier frames are dropped.
        mPreviewImage = previewImage;
    }

    @Override
    public void onFaceSuccess(List<Face> faces) {
        // Once an upload has begun, further detections are ignored, so each confirm uploads at
        // most one frame.
        if (mFaceIdentifyStatus == 2) {
            return;
        }

        // With status 0 (not confirmed) detections do nothing, so the camera can run without
        // uploading.
        if (mFaceIdentifyStatus == 1) {
            mFaceIdentifyStatus = 2;
            uploadImage();
        }
    }

    void uploadImage() {
        // If this returns early, the state goes back to 0 so the user can confirm again.
        if (mPreviewImage == null) {
            mFaceIdentifyStatus = 0;
            return;
        }
        // Rebuilds a Bitmap from the raw frame buffer using the frame's width, height and rotation
        // so the saved image has the orientation the camera reported.
        Bitmap image = BitmapUtils.getBitmap(mPreviewImage.getByteBuffer(), new FrameMetadata.Builder().setWidth(mPreviewImage.getWidth()).setHeight(mPreviewImage.getHeight()).setRotation(mPreviewImage.getRotationDegrees()).build());
        String imagePath = SCFileOperationUtil.saveBitmapFile(fileName, image);
        // A blank path means the file could not be written, so the upload is abandoned and the
        // user may confirm again.
        if (Utils.isBlankStr(imagePath)) {
            Utils.showToast("Face image save failed.");
            mFaceIdentifyStatus = 0;
            return;
        }
        OutPacketEntity2_3 entity2_3 = new OutPacketEntity2_3(imagePath);
        // The progress shown here is dismissed in the failure callbacks of this task or of the
        // check-in task; on success it stays up while the activity finishes.
        showProgress("");
        new CommonCMDTask<InPacketEntity2_3>(this, CMDType.CMD_2_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_3> inPacketCommonEntity) {
                InPacketEntity2_3 inPacketEntity = inPacketCommonEntity.getResult();
                // The id returned for the uploaded image is what links the photo to the check-in
                // request.
                doCheckInSelf(inPacketEntity.getId());
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Resetting to 0 lets the user press confirm again for another attempt.
                mFaceIdentifyStatus = 0;
                dismissProgress_Special();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity2_3> inPacketCommonEntity) {
                super.onLogicFailed(inPacketCommonEntity);
                mFaceIdentifyStatus = 0;
                dismissProgress_Special();
            }

        }.execute(entity2_3);
    }

    void doCheckInSelf(int checkInImageId) {
        // Pairs the shift's guid with the uploaded image id.
        OutPacketEntity5_6_15 entity = new OutPacketEntity5_6_15(mShiftJob.getGuid(), checkInImageId);
        new CommonCMDTask<InPacketEntity5_6_15>(mContext, CMDType.CMD_5_6_15) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_6_15> inPacketCommonEntity) {
                InPacketEntity5_6_15 inPacketEntity = inPacketCommonEntity.getResult();

                checkInSuccess();
            }

            @Override
            public void onFailure(Exception e) {
                super.onFailure(e);
                // Same reset as for the upload, so a failed check-in also allows a new confirm.
                mFaceIdentifyStatus = 0;
                dismissProgress_Special();
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity5_6_15> inPacketCommonEntity) {
                super.onLogicFailed(inPacketCommonEntity);
                mFaceIdentifyStatus = 0;
                dismissProgress_Special();
            }
        }.execute(entity);
    }

    void checkInSuccess() {
        // Tells listeners to refresh their shift job data before this screen goes away.
        EventBusUtils.sendShiftJobRefreshNotice();
        Bundle bundle = new Bundle();
        InPacketEntity2_6_3 jobDetailEntity = new InPacketEntity2_6_3();
        // Only the job id is filled in the job detail entity sent to the next screen, and the
        // boolean flag marks it as a shift job.
        jobDetailEntity.setId(mShiftJob.getJobId());
        bundle.putSerializable("PickUpScanActivityJobDetailKey", jobDetailEntity);
        bundle.putBoolean("PickUpScanActivityIsShiftJobKey", true);
        finish();
        jumpTo(PickUpScanActivity.class, bundle);
    }
    // ------ FaceCamera Listener end ------ //

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // On a denial the camera layout is hidden and the start screen restored, so the next
        // onResume does not request again.
        if (!Utils.verifyPermissions(grantResults)) {
            faceContentView.setVisibility(View.GONE);
            checkInContentView.setVisibility(View.VISIBLE);
            // An empty permissions array can arrive when the request is interrupted; the views are
            // restored and nothing else happens.
            if (permissions.length == 0) {
                return;
            }

            boolean needTips2Setting = false;
            // A permission that is still denied and has no rationale to show counts as permanently
            // refused, so the user is pointed to the system settings instead of being asked again.
            for (String permission : permissions) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission)
                        && ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    needTips2Setting = true;
                }
            }

            if (needTips2Setting && requestCode == requestPermissionCamera) {
                Utils.showPermissionNeverAskDilalog(ShiftCheckInActivity.this, getString(R.string.enable_camera_access_title),
                        StringUtils.formatAppName(getString(R.string.enable_camera_access_msg)));

            }
            return;
        }

        // With every requested permission granted, the camera is built and started straight away.
        if (requestCode == requestPermissionCamera) {
            createCameraSource();
            startCameraSource();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the preview when the activity leaves the foreground; onResume restarts it through
        // the permission check if the camera layout is visible.
        preview.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraSource != null) {
            // The source is only released here; onPause just stops the preview, so the same source
            // can restart on resume.
            cameraSource.release();
        }
    }
}
