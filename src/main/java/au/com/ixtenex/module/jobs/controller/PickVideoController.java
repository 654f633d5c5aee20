/*
 * Lets the user either record a video or pick one from the gallery, then returns the file path
 * through a FileUtils.CallBack. The action sheet built in the constructor sends each button
 * through an SDK-dependent permission check. When permission is granted, the camera or the gallery
 * picker is launched on targetAct with request code 4099 or 4100. When it is not, a permission
 * request is made with code 200 or 201, and nothing in this class resumes the pick after a grant.
 * The host must forward its activity result to onActivityResult. There, recorded videos are
 * checked for duration through MediaStore, while gallery picks are passed on after their path is
 * resolved.
 */
package au.com.ixtenex.module.jobs.controller;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.L;
import au.com.ixtenex.view.PickPicActionSheetView;

import com.seldatix.framework.application.SCBaseFrameworkApp;

public class PickVideoController {

    /**
     * request permission
     */
    public static final int requestPermissionCamera = 200;
    /**
     * Request code for the gallery-side permission request, as 200 is for the camera side.
     */
    public static final int requestPermissionPhoto = 201;

    /**
     * Used for permission checks and toasts. requestPhotoPremissions casts it to Activity, so on
     * that path it must be an Activity.
     */
    private Context mContext;
    private PickPicActionSheetView pickPicActionSheet;

    /**
     * Records which button of the action sheet was pressed last.
     */
    private boolean isCameraTake = false;

    /**
     * Launches the capture and pick intents and provides the ContentResolver for reading the
     * results.
     */
    private Activity targetAct;

    /**
     * Result codes that onActivityResult uses to tell a recorded video from a picked one.
     */
    public static  final int PICK_VIDEO_WITH_CAMERA = 4099;
    public static  final  int PICK_VIDEO_WITH_PHOTO = 4100;


    /**
     * The action sheet is created once here, and showPickPicDialog only displays it.
     */
    public PickVideoController(Context context, Activity act) {
        this.mContext = context;
        this.targetAct = act;
        initActionSheet();
    }

    private void initActionSheet() {
        pickPicActionSheet = new PickPicActionSheetView(mContext, true);
        pickPicActionSheet.setCameraButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCameraTake = true;
                clickTakeCameraListener();
            }
        });

        pickPicActionSheet.setPhotoButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCameraTake = false;
                clickChoicePhotoListener();
            }
        });
    }

    /**
     * On API 33 and later only CAMERA is checked. On API 23–32 the storage read and write
     * permissions must also be held. Below API 23 the capture starts with no runtime check.
     */
    public void clickTakeCameraListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                requestCameraPremissions();
            } else {
                startCameraTake();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestCameraPremissions();
            } else {
                startCameraTake();
            }
        } else {
            startCameraTake();
        }
    }



    /**
     * On API 33 and later both READ_MEDIA_IMAGES and READ_MEDIA_VIDEO must be held. On API 23–32
     * both external storage permissions must be held. Below API 23 the picker opens directly.
     */
    void clickChoicePhotoListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_IMAGES) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_VIDEO) == PackageManager.PERMISSION_GRANTED) {
                startChoicePhoto();
            } else {
                requestPhotoPremissions();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                startChoicePhoto();
            } else {
                requestPhotoPremissions();
            }
        } else {
            startChoicePhoto();
        }
    }

    /**
     * Stores the application in PPostApp if it is not set yet, because the request is made on
     * PPostApp's current activity. That activity, not targetAct, receives
     * onRequestPermissionsResult with code 200.
     */
    void requestCameraPremissions() {
        if (PPostApp.getApp() == null) {
            PPostApp.setApp((SCBaseFrameworkApp) mContext.getApplicationContext());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Both rationale branches make the same request; on API 33 and later only CAMERA is
            // asked for.
            if (ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission
                    .CAMERA)) {
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity,
                        new String[]{Manifest.permission.CAMERA},
                        requestPermissionCamera);
            } else {
                //这里就是直接申请就OK
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new
                        String[]{Manifest.permission.CAMERA},
                        requestPermissionCamera);
            }
        } else {
            // Below API 33 the camera request also includes the external storage read and write
            // permissions.
            if (ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission
                    .CAMERA)
                    && ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission
                    .READ_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)
            ) {

                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity,
                        new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE},
                        requestPermissionCamera);
            } else {
                //这里就是直接申请就OK
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new
                                String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
                                .WRITE_EXTERNAL_STORAGE},
                        requestPermissionCamera);
            }
        }
    }

    /**
     * The rationale is checked against mContext, but the request is made on PPostApp's current
     * activity, which receives code 201. Both branches request the same permissions.
     */
    void requestPhotoPremissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {

            // On API 33 and later the media image and video permissions are requested instead of
            // storage access.
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission
                    .READ_MEDIA_IMAGES)
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission
                    .READ_MEDIA_VIDEO)
            ) {

                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity,
                        new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO},
                        requestPermissionPhoto);
            } else {
                //这里就是直接申请就OK
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity,
                        new String[]{
                                Manifest.permission.READ_MEDIA_IMAGES,
                                Manifest.permission.READ_MEDIA_VIDEO},
                        requestPermissionPhoto);
            }

        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission
                    .WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission
                    .READ_EXTERNAL_STORAGE)
            ) {

                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        requestPermissionPhoto);
            } else {
                //这里就是直接申请就OK
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new
                                String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE},
                        requestPermissionPhoto);
            }
        }
    }

    public void startChoicePhoto() {
        startPhotoChooseVideo(targetAct);
    }

    public void startCameraTake() {
        startCameraTakePic(targetAct);
    }

    public void showPickPicDialog() {
        pickPicActionSheet.show();
    }


    /**
     * EXTRA_VIDEO_QUALITY 0 asks the camera app for low-quality capture.
     */
    public void startCameraTakePic(Activity act) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        act.startActivityForResult(intent, PICK_VIDEO_WITH_CAMERA);
    }

    /**
     * Opens the system picker over external video content; the chosen item's URI comes back in the
     * result intent.
     */
    public void startPhotoChooseVideo(Activity act) {
        act.startActivityForResult(new Intent(
                        Intent.ACTION_PICK,
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI),
                PICK_VIDEO_WITH_PHOTO);
    }

    /**
     * Results that are not RESULT_OK, results with null data, and any other request code are
     * ignored, and back is then never called.
     */
    public void onActivityResult(int requestCode,
                                 int resultCode, Intent data,FileUtils.CallBack back) {

        if (resultCode != Activity.RESULT_OK)
            return;

            if (data != null && requestCode == PICK_VIDEO_WITH_CAMERA) {
                Uri vidoe = data.getData();//自己拍摄的video

                ContentResolver cr = targetAct.getContentResolver();
                // The returned URI is queried for MediaStore video columns, and the DATA column
                // supplies the path handed to back.
                Cursor cursor = cr.query(vidoe, null, null, null, null);
                if (cursor != null) {
                    try {
                    if (cursor.moveToFirst()) {
                        int id = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore
                                .Video.Media._ID));
                        String title = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore
                                .Video.Media.TITLE));
                        String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore
                                .Video.Media.DATA));
                        int duration = cursor.getInt
                                (cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                        long size = cursor.getLong
                                (cursor.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                        L.e("size ", size + "");

                        String path_ = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore

                                .Video.Media.DATA));
                        int id_ = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore
                                .Video.Media._ID));
                        // Duration is in milliseconds. Under 3000 is rejected as too short, over
                        // 11000 is rejected as too long, and 3000 to 11000 inclusive is accepted.
                        // For example, 2500 shows the first toast and 12000 shows the second.
                        if (duration < 3 * 1000) {
                            cursor.close();
                            Toast.makeText(mContext, "If the video length does not reach 3 seconds, please select a new one", Toast.LENGTH_SHORT).show();
                            return;
                        } else if (duration > 11 * 1000) {
                            cursor.close();
                            Toast.makeText(mContext, "The length of the video exceeds 10 seconds. Please select a new one", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if(back != null){
                            back.onCallBack(path);
                        }
                    }
                    } finally {
                        // Closes the cursor on every path, including the early returns and a
                        // missing column.
                        cursor.close();
                    }
                }
            } else if (data != null && requestCode == PICK_VIDEO_WITH_PHOTO) {
                // Gallery picks skip the duration check; FileUtils resolves the URI to a path.
                Uri selectedVideo = data.getData();//获取系统返回的Video的URI
                String videoPath = FileUtils.getImageRealPath(targetAct,selectedVideo);
                L.d("path","path=="+videoPath);
                if(back != null){
                    back.onCallBack(videoPath);
                }
            }

    }



}
