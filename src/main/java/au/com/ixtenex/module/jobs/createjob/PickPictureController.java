/*
 * Lets a host activity or fragment get an image from the camera or the gallery, optionally
 * cropped, and passes the saved file's path to a FileUtils.CallBack. The action sheet's two
 * buttons check runtime permissions for the running API level and either request them or start the
 * camera or picker intent for a result. The host must forward its onActivityResult to this
 * controller. Camera and gallery results go either to the crop intent or straight to
 * FileUtils.saveOfflineBitmap, and crop results return the crop output file's path. The camera and
 * crop output uris are held in fields and copied to shared preferences so they can be read back
 * when the fields are null.
 */
package au.com.ixtenex.module.jobs.createjob;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.FileUtils;
import au.com.ixtenex.util.ImageUrlUtil;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.PickPicActionSheetView;

import com.seldatix.framework.application.SCBaseFrameworkApp;

import java.io.File;
import java.io.FileNotFoundException;

public class PickPictureController {
    protected static final String DEBUG_TAG = "PickPictureController";
    /**
     * Request codes for startActivityForResult; the host must pass them unchanged to
     * onActivityResult, which switches on them.
     */
    public static final int PICK_PIC_WITH_CAMERA = 4097;
    public static final int PICK_PIC_WITH_PHOTO = 4098;
    public static final int CROP_BIG_PICTURE = 4099;
    public static final int PICK_PIC_WITH_PHOTO_KITKAT = 4103;
    // The picture locations are also kept in the preferences under these keys, for a controller
    // made anew when its host (or the app's process) was recreated while the camera or crop app
    // was open.
    private static final String TAKE_PICTURE_URI_KEY = "kPickPictureTakePictureUri";
    private static final String TAKE_PICTURE_FILE_KEY = "kPickPictureTakePictureFile";
    private static final String CROP_PICTURE_URI_KEY = "kPickPictureCropPictureUri";
    /**
     * Used for permission checks, the action sheet and saving bitmaps; the photo permission path
     * casts it to Activity.
     */
    private Context mContext;
    /**
     * Each constructor sets exactly one of targetAct and targetFg; where both are tested,
     * targetAct is checked first.
     */
    private Activity targetAct;
    private Fragment targetFg;
    /**
     * Only set below API 29 (Q), by createImagePathUri or by reading it back from the preferences.
     */
    private File takePictureFile;
    private Uri takePictureUri;
    /**
     * Replaced by every crop() call, so only the latest crop's output file is tracked.
     */
    private Uri cropPictureTempUri;
    private PickPicActionSheetView pickPicActionSheet;
    private boolean needCrop = true;
    /**
     * Read only on the camera path without crop, where the source photo is deleted after the
     * callback runs.
     */
    private boolean deleteOriginPic = false;
    private boolean isCameraTake = false;

    /**
     * Passed to crop() as outputX, outputY, aspectX and aspectY. The needCrop constructors leave
     * all four at 0, so crop() then adds none of those extras.
     */
    public int mCropWidth, mCropHeight, mRatioWidth, mRatioHeight;

    /**
     * needCrop true sends camera and gallery results through the crop intent instead of saving
     * them directly.
     */
    public PickPictureController(String moduleName, Context context, final Activity targetActivity, boolean needCrop) {
        this.needCrop = needCrop;
        this.mContext = context;
        this.targetAct = targetActivity;
        initActionSheet();
    }

    public PickPictureController(String moduleName, Context context, final Fragment targetFragment, boolean needCrop) {
        this.needCrop = needCrop;
        this.mContext = context;
        this.targetFg = targetFragment;
        initActionSheet();
    }

    /**
     * Turns crop off, writes 960 as the scale value into the shared User singleton (which affects
     * every later reader), and sets crop params to 400 by 400 at 1:1; those params apply only if
     * crop() or needStartCrop is called directly.
     */
    public PickPictureController(String jobModuleName, Context context, Activity targetAct) {
        this(jobModuleName, context, targetAct, false);
        User.getInstance().setScaleCompressMath(960);
        initCropParams();
    }

    public PickPictureController(String jobModuleName, Context context, Activity targetAct, int scaleMath) {
        this(jobModuleName, context, targetAct, false);
        // Writes scaleMath into the shared User singleton.
        User.getInstance().setScaleCompressMath(scaleMath);
        initCropParams();
    }


    /**
     * Unlike the activity overloads, this one leaves the User scale value as it is.
     */
    public PickPictureController(String jobModuleName, Context context, Fragment targetFg) {
        this(jobModuleName, context, targetFg, false);
        initCropParams();
    }

    void initCropParams() {
        mCropWidth = 400;
        mCropHeight = 400;
        mRatioWidth = 1;
        mRatioHeight = 1;
    }

    /**
     * Each button records which source was chosen and then goes through the permission check for
     * that source.
     */
    private void initActionSheet() {
        pickPicActionSheet = new PickPicActionSheetView(mContext);
        pickPicActionSheet.setCameraButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCameraTake = true;
                clickTakeCameraListener();
            }
        });
        pickPicActionSheet.setPhotoButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCameraTake = false;
                clickChoicePhotoListener();
            }
        });
    }

    public void setDeleteOriginPic(boolean deleteOriginPic) {
        this.deleteOriginPic = deleteOriginPic;
    }

    /**
     * From API 33 only CAMERA is checked; from 23 to 32 storage read and write are also required;
     * below 23 permissions are granted at install, so the camera starts at once. When a request is
     * made the camera is not started here, so the host must call startCameraTake after a grant.
     */
    public void clickTakeCameraListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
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
     * Passed to requestPermissions, so the grant result reaches onRequestPermissionsResult of
     * PPostApp's current activity with these codes.
     */
    public final static int requestPermissionCamera = 100;
    public final static int requestPermissionPhoto = 101;

    /**
     * From API 33 images and video media permissions are both needed, from 23 to 32 the storage
     * pair; below 23 the picker starts directly.
     */
    void clickChoicePhotoListener() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_MEDIA_VIDEO) != PackageManager.PERMISSION_GRANTED) {
                requestPhotoPremissions();
            } else {
                startChoicePhoto();
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPhotoPremissions();
            } else {
                startChoicePhoto();
            }
        } else {
            startChoicePhoto();
        }
    }

    /**
     * Requests go to PPostApp's current activity, not to the host. If the app singleton is not yet
     * set it is taken from the application context, which must be an SCBaseFrameworkApp or the
     * cast throws.
     */
    void requestCameraPremissions() {
        if (PPostApp.getApp() == null) {
            PPostApp.setApp((SCBaseFrameworkApp) mContext.getApplicationContext());
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission.CAMERA)) {
                //This method will return false if the permission has not been denied yet or if the user has chosen to never be asked again.
                //添加权限请求
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.CAMERA}, requestPermissionCamera);
            } else {
                //添加权限请求
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.CAMERA}, requestPermissionCamera);
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission.CAMERA)
                    && ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission.READ_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale(PPostApp.getApp().mCurrentActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                //This method will return false if the permission has not been denied yet or if the user has chosen to never be asked again.
                //添加权限请求
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestPermissionCamera);
            } else {
                //添加权限请求
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE}, requestPermissionCamera);
            }
        }
    }

    /**
     * mContext must be an Activity here for the rationale casts, and PPostApp.getApp() must
     * already be set, since this path does not set it.
     */
    void requestPhotoPremissions() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_MEDIA_IMAGES)
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_MEDIA_VIDEO)) {
                //This method will return false if the permission has not been denied yet or if the user has chosen to never be asked again.
                //添加权限请求
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, requestPermissionPhoto);
            } else {
                //添加权限请求
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO}, requestPermissionPhoto);
            }
        } else {
            if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    && ActivityCompat.shouldShowRequestPermissionRationale((Activity) mContext, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //This method will return false if the permission has not been denied yet or if the user has chosen to never be asked again.
                //添加权限请求
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionPhoto);
            } else {
                //添加权限请求
                ActivityCompat.requestPermissions(PPostApp.getApp().mCurrentActivity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE}, requestPermissionPhoto);
            }
        }
    }


    /**
     * Does nothing when neither target is set.
     */
    public void startChoicePhoto() {
        if (targetAct != null) {
            startPhotoTakePic(targetAct);
        } else if (targetFg != null) {
            startPhotoTakePic(targetFg);
        }
    }

    public void startCameraTake() {
        if (targetAct != null) {
            startCameraTakePic(targetAct);
        } else if (targetFg != null) {
            startCameraTakePic(targetFg);
        }
    }

    /**
     * Entry point for the host; the rest of the flow starts from the sheet's buttons.
     */
    public void showPickPicDialog() {
        pickPicActionSheet.show();
    }


    public void startCameraTakePic(Fragment targetFragment) {
        // A detached or finishing fragment has no activity to create the MediaStore row or start
        // the camera, so it logs and stops.
        if (targetFragment == null || targetFragment.getActivity() == null || targetFragment.getActivity().isFinishing()) {
            L.e(DEBUG_TAG, "open camera fail");
            return;
        }
        // Null when the MediaStore insert fails; the camera is then not started.
        takePictureUri = createImagePathUri(targetFragment.getActivity());
        if (takePictureUri == null) {
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full-size photo to this uri, so the result intent carries no data
        // and onActivityResult reads takePictureUri instead.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
        targetFragment.startActivityForResult(intent, PICK_PIC_WITH_CAMERA);
    }

    /**
     * Unlike the fragment overload, this one does not check whether the activity is finishing.
     */
    public void startCameraTakePic(Activity targetActivity) {
        takePictureUri = createImagePathUri(targetActivity);
        if (takePictureUri == null) {
            L.e(DEBUG_TAG, "open camera fail");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, takePictureUri);
        targetActivity.startActivityForResult(intent, PICK_PIC_WITH_CAMERA);
    }

    public void startPhotoTakePic(Activity targetActivity) {
        try {
            Intent intent = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            } else {
                intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                intent.setType("image/*");
            }
            targetActivity.startActivityForResult(intent, PICK_PIC_WITH_PHOTO);
        } catch (Exception e) {
            // Any failure to start, such as no activity handling the intent, is printed and the
            // picker simply does not open.
            e.printStackTrace();
        }
    }

    /**
     * Unlike the activity overload, an exception from startActivityForResult reaches the caller.
     */
    public void startPhotoTakePic(Fragment targetFragment) {
        Intent intent = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
        } else {
            intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
        }
        targetFragment.startActivityForResult(intent, PICK_PIC_WITH_PHOTO);
    }

    /**
     * Does nothing if there is no intent or uri. A content uri is resolved to a file path first;
     * any other uri passes its raw path component.
     */
    public void saveToLocal(Intent data, final FileUtils.CallBack cb) {
        if (data != null) {
            if (data.getData() != null) {
                // A content uri is resolved with the activity target, or else the fragment's
                // activity, so one of them must be set.
                String srcPath = "content".equals(data.getData().getScheme())
                        ? FileUtils.getImageRealPath(targetAct == null ? targetFg.getActivity() : targetAct, data.getData())
                        : data.getData().getPath();
                FileUtils.saveOfflineBitmap(mContext, mContext, srcPath, new FileUtils.CallBack() {

                    @Override
                    public void onCallBack(String path, Object... args) {
                        L.d(DEBUG_TAG, path);
                        if (cb != null) {
                            cb.onCallBack(path, args);
                        }
                    }
                });
            }
        }

    }

    /**
     * Saves gallery picks with compress true; compress affects only the gallery path without crop.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, FileUtils.CallBack cb) {
        onActivityResult(requestCode, resultCode, data, cb, true);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data, final FileUtils.CallBack cb, boolean compress) {
        // A cancelled or failed result returns without calling cb, so the caller gets no notice.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PICK_PIC_WITH_CAMERA:
                // The field is null when this controller was created anew after the camera
                // returned, so both values are restored from the preferences written by
                // createImagePathUri.
                if (takePictureUri == null) {
                    takePictureUri = Uri.parse(SharePrefUtils.get().getString(TAKE_PICTURE_URI_KEY, ""));
                    takePictureFile = new File(SharePrefUtils.get().getString(TAKE_PICTURE_FILE_KEY, ""));
                }
                Uri pic = takePictureUri;
                // The cropped image arrives later as CROP_BIG_PICTURE, which is where cb is called
                // on this path.
                if (needCrop) {
                    if (targetAct != null) {
                        targetAct.startActivityForResult(crop(targetAct, pic, mCropWidth, mCropHeight, mRatioWidth, mRatioHeight), CROP_BIG_PICTURE);
                    } else if (targetFg != null) {
                        targetFg.startActivityForResult(crop(targetFg.getActivity(), pic, mCropWidth, mCropHeight, mRatioWidth, mRatioHeight), CROP_BIG_PICTURE);
                    }
                } else {
                    String path;
                    // On API 29 and later the photo is a MediaStore row and takePictureFile is
                    // never set, so the path is resolved from the uri. Below that, the file object
                    // set in createImagePathUri (or read back above) is used.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        Activity act = targetAct == null ? targetFg.getActivity() : targetAct;
                        path = FileUtils.getImageRealPath(act, pic);
                    } else {
                        path = takePictureFile.getAbsolutePath();
                    }

                    // Kept apart because the callback's own path parameter hides the outer
                    // variable; the delete must use the source photo, not the saved copy.
                    final String tempFilePath = path;
                    FileUtils.saveOfflineBitmap(mContext, mContext, path, new FileUtils.CallBack() {

                        @Override
                        public void onCallBack(String path, Object... args) {
                            L.d(DEBUG_TAG, path);
                            if (cb != null) {
                                cb.onCallBack(path, args);
                            }
                            //删除原有照片
                            if (deleteOriginPic) {
                                FileUtils.deleteFile(tempFilePath);
                            }
                        }
                    });
                }

                //拍完照片刷新图库
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                    // Runs whether or not crop was chosen. Below Q the photo is a plain file in
                    // the public Pictures folder, so the scan broadcast makes it visible to the
                    // gallery; from Q the MediaStore insert already listed it.
                    if (targetAct != null) {
                        targetAct.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(takePictureFile)));
                    } else if (targetFg != null) {
                        targetFg.getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(takePictureFile)));
                    }
                }
                break;
            case PICK_PIC_WITH_PHOTO:
                // The picker can return OK without a uri; that case ends without calling cb.
                if (data == null || data.getData() == null) {
                    return;
                }
                Uri photoUri = data.getData();
                if (needCrop) {
                    needStartCrop(photoUri);
                } else {
                    // This overload takes the whole result intent and the compress flag rather
                    // than a resolved path.
                    FileUtils.saveOfflineBitmap(mContext, mContext, data, new FileUtils.CallBack() {

                        @Override
                        public void onCallBack(String path, Object... args) {
                            L.d(DEBUG_TAG, path);
                            if (cb != null) {
                                cb.onCallBack(path, args);
                            }
                        }
                    }, compress);
                }


                break;
            case CROP_BIG_PICTURE:
                // Restored from the preferences written by crop() when the controller was created
                // anew while the crop app was open.
                if (cropPictureTempUri == null) {
                    cropPictureTempUri = Uri.parse(SharePrefUtils.get().getString(CROP_PICTURE_URI_KEY, ""));
                }
                // The decoded bitmap is not kept here.
                dealCrop(mContext, cropPictureTempUri);
                // cb must be non-null for crop results, since it is called without a check. The
                // path is that of the file uri built in crop(), for example <cache
                // dir>/<millis>.jpg.
                cb.onCallBack(new File(cropPictureTempUri.getPath()).getAbsolutePath());
                break;
            default:
                break;
        }
    }

    /**
     * Resolves the source path the same way as the camera path without crop, starts the save, and
     * returns that source path; the saved file's path goes to cb.
     */
    String cropHandleException(String tag, Uri data, final FileUtils.CallBack cb) {
        String path;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Activity act = targetAct == null ? targetFg.getActivity() : targetAct;
            path = FileUtils.getImageRealPath(act, data);
        } else {
            path = takePictureFile.getAbsolutePath();
        }
        FileUtils.saveOfflineBitmap(mContext, mContext, path, new FileUtils.CallBack() {

            @Override
            public void onCallBack(String path, Object... args) {
                L.d(DEBUG_TAG, path);
                if (cb != null) {
                    cb.onCallBack(path, args);
                }
            }
        });
        return path;
    }

    /**
     * Used for gallery picks; camera photos build the same crop intent inline in onActivityResult.
     */
    void needStartCrop(Uri photoUri) {
        if (targetAct != null) {
            targetAct.startActivityForResult(crop(targetAct, photoUri, mCropWidth, mCropHeight, mRatioWidth, mRatioHeight), CROP_BIG_PICTURE);
        } else if (targetFg != null) {
            targetFg.startActivityForResult(crop(targetFg.getActivity(), photoUri, mCropWidth, mCropHeight, mRatioWidth, mRatioHeight), CROP_BIG_PICTURE);
        }
    }

    /**
     * 创建跳转系统裁剪界面的Intent
     *
     * @param context
     * @param uri             截取图片的原始文件uri（一般通过uri跳转到系统裁剪界面）
     * @param outputX
     * @param outputY
     * @param aspectX
     * @param aspectY
     */
    public Intent crop(Activity context, Uri uri, int outputX, int outputY, int aspectX, int aspectY) {
        // Both this intent and the Huawei branch use fixed strings and values that the crop
        // activity reads; the names must stay as they are.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // When the manufacturer string is exactly HUAWEI and the aspects are equal and non-zero,
        // they are replaced; for example a 1 by 1 ratio is sent as 9998 by 9999.
        if (aspectX == aspectY && aspectX != 0 && Build.MANUFACTURER.equals("HUAWEI")) {
            aspectX = 9998;
            aspectY = 9999;
        }
        // Output size is sent only when both sides are non-zero; with 400 by 400 both extras go
        // out, with 0 neither does.
        if (outputX != 0 && outputY != 0) {
            intent.putExtra("outputX", outputX);
            intent.putExtra("outputY", outputY);
        }
        // The ratio is sent when either side is non-zero, so 0 by 3 would still send both values.
        if (aspectX != 0 || aspectY != 0) {
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }
        intent.putExtra("scale", true);
        intent.putExtra("scaleUpIfNeeded", true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the camera photo is a content uri (FileProvider or MediaStore), so the
            // crop app needs read access to it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        // The crop output is always a new file named by the current millisecond time in
        // getImageCacheDir, whatever the input uri was.
        cropPictureTempUri = Uri.parse(new StringBuffer("file:///").
                append(getImageCacheDir(context))
                .append(File.separator)
                .append(System.currentTimeMillis())
                .append(".jpg").toString());
        // Saved before the crop app starts, so the CROP_BIG_PICTURE result can find the file after
        // the host is recreated.
        SharePrefUtils.get().setString(CROP_PICTURE_URI_KEY, cropPictureTempUri.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropPictureTempUri);
        intent.putExtra("outputFormat", "JPEG");
        intent.putExtra("noFaceDetection", true); // no face detection
        // With return-data false the cropped image is only written to EXTRA_OUTPUT, and
        // onActivityResult reads it from there.
        intent.putExtra("return-data", false);
        return intent;
    }

    /**
     * @param inputUri        输入图片的完整uri地址
     * @param dstUri          输出到该uri的图片路径，可别是文件:///地址，也可以是内容://
     * @param outputX
     * @param outputY
     * @param requestCode
     */
    private void cropImageUri(Uri inputUri, Uri dstUri, int outputX, int outputY, int requestCode) {
        // Always a 1:1 ratio with PNG output written to the caller's dstUri; the result arrives
        // under the caller's requestCode, which onActivityResult handles only if it matches one of
        // its cases.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(inputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, dstUri);    //输出到文件
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // When targetAct is null the fragment target is used, so one of the two must be set.
        if (targetAct != null) {
            targetAct.startActivityForResult(intent, requestCode);
        } else {
            targetFg.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Opens the gallery with crop extras in the same intent, writing to imageUri; unlike crop(),
     * face detection is left on.
     */
    public void chooseBigPicture(Uri imageUri, int outputX, int outputY, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setType("image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        intent.putExtra("noFaceDetection", false);
        if (targetAct != null) {
            targetAct.startActivityForResult(intent, requestCode);
        } else {
            targetFg.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * Sets takePictureUri (and, below Q, takePictureFile), keeps them in the preferences, and
     * returns the uri. From Q the image is a MediaStore row whose display name is the millisecond
     * timestamp. It goes to external media when mounted, otherwise internal.
     */
    public Uri createImagePathUri(Activity context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            String status = Environment.getExternalStorageState();
            long time = System.currentTimeMillis();
            String imageName = String.valueOf(time);
            ContentValues values = new ContentValues(2);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // From Q the row goes to external media only when storage is mounted; otherwise it
            // goes to internal media.
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                takePictureUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                takePictureUri = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }
        } else {
            StringBuffer filePath = new StringBuffer();
            filePath.append(getExtPicturesPath())
                    .append(File.separator)
                    .append(System.currentTimeMillis())
                    .append(".jpg");
            // Below Q the photo is a file named by the current millisecond time in the public
            // Pictures folder.
            takePictureFile = new File(filePath.toString());
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // From API 24 a content uri from the FileProvider is needed to share the file with
                // the camera app; its authority is the package name plus .fileProvider, which must
                // match the provider the app declares.
                takePictureUri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileProvider", takePictureFile);
            } else {
                takePictureUri = Uri.fromFile(takePictureFile);
            }
        }
        // String.valueOf stores the text null when the insert failed.
        SharePrefUtils.get().setString(TAKE_PICTURE_URI_KEY, String.valueOf(takePictureUri));
        // From Q takePictureFile is never set, so an empty string is stored unless an earlier call
        // below Q set the field.
        SharePrefUtils.get().setString(TAKE_PICTURE_FILE_KEY, takePictureFile == null ? "" : takePictureFile.getAbsolutePath());
        return takePictureUri;
    }

    /**
     * 处理裁剪的图像
     */
    public static Bitmap dealCrop(Context context, Uri uri) {
        // Loads the cropped image from the uri through ImageUrlUtil.
        return ImageUrlUtil.decodeUriAsBitmap(context, uri);
    }

    public static File getExtPicturesPath() {
        // The public Pictures folder; mkdir creates only that last folder, and its result is not
        // checked.
        File dirFile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!dirFile.exists()) {
            dirFile.mkdir();
        }
        return dirFile;
    }

    public static String getImageCacheDir(Context context) {
        // Uses the app's own external Pictures folder when external storage is mounted, otherwise
        // the internal cache.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return context.getExternalFilesDir(Environment.DIRECTORY_PICTURES).getPath();
        }
        return context.getCacheDir().getPath();
    }

    public static Uri getImageUri(Context context, String path) {
        Uri uri = null;
        // Finds the MediaStore row whose DATA column equals the path exactly.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            // Builds the content uri from the row id, so a path already indexed yields the
            // existing row's uri.
            Uri baseUri = Uri.parse("content://media/external/images/media");
            uri = Uri.withAppendedPath(baseUri, "" + id);
        } else {

            // If the path is not indexed but the file exists, a new row with that DATA value is
            // inserted; if neither holds, null is returned.
            if (new File(path).exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, path);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // The cursor is closed on both branches, including when it had no rows.
        if (cursor != null) {
            cursor.close();
        }
        return uri;
    }

}
