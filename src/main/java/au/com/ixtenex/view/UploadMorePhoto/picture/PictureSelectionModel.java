package au.com.ixtenex.view.UploadMorePhoto.picture;

import android.app.Activity;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import au.com.ixtenex.view.UploadMorePhoto.FileQUtil;
import au.com.ixtenex.view.UploadMorePhoto.engine.GlideEngine;
import au.com.ixtenex.view.UploadMorePhoto.picture.config.PictureMimeType;
import au.com.ixtenex.view.UploadMorePhoto.picture.config.PictureSelectionConfig;
import au.com.ixtenex.view.UploadMorePhoto.picture.entity.LocalMedia;
import au.com.ixtenex.view.UploadMorePhoto.picture.listener.OnResultCallbackListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Options of one pick and its start. The pick is done by the system: the gallery (several
 * pictures when more than one may be chosen) and, with isCamera, the camera offered in the same
 * chooser. The camera writes to a file under the app's Pictures/images folder through the
 * "<package>.fileProvider" FileProvider. Each picked picture is copied into the app (realPath)
 * and, with isCompress, re-encoded as JPEG (compressPath); the result is delivered on the main
 * thread.
 *
 * The options of the library's own gallery screen (WeChat style, preview, zoom animation, click
 * sound, crop, custom camera, video limits, orientation) have no counterpart in the system picker
 * and are accepted without effect.
 */
public class PictureSelectionModel {

    private static final int COMPRESS_QUALITY = 80;

    private final PictureSelector selector;
    private final PictureSelectionConfig config;

    PictureSelectionModel(PictureSelector selector, int chooseMode) {
        this.selector = selector;
        this.config = PictureSelectionConfig.getCleanInstance();
        config.chooseMode = chooseMode;
    }

    public PictureSelectionModel imageEngine(GlideEngine engine) {
        return this;
    }

    public PictureSelectionModel isWeChatStyle(boolean isWeChatStyle) {
        return this;
    }

    public PictureSelectionModel isUseCustomCamera(boolean isUseCustomCamera) {
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        config.maxSelectNum = maxSelectNum;
        return this;
    }

    public PictureSelectionModel maxVideoSelectNum(int maxVideoSelectNum) {
        return this;
    }

    public PictureSelectionModel isWithVideoImage(boolean isWithVideoImage) {
        return this;
    }

    public PictureSelectionModel videoMaxSecond(int videoMaxSecond) {
        return this;
    }

    public PictureSelectionModel isReturnEmpty(boolean returnEmpty) {
        config.returnEmpty = returnEmpty;
        return this;
    }

    public PictureSelectionModel setRequestedOrientation(int requestedOrientation) {
        return this;
    }

    public PictureSelectionModel isPreviewImage(boolean isPreviewImage) {
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        config.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel isZoomAnim(boolean isZoomAnim) {
        return this;
    }

    public PictureSelectionModel isEnableCrop(boolean isEnableCrop) {
        return this;
    }

    public PictureSelectionModel isCompress(boolean isCompress) {
        config.isCompress = isCompress;
        return this;
    }

    /**
     * GIFs are offered anyway; with isCompress they arrive as still JPEGs.
     */
    public PictureSelectionModel isGif(boolean isGif) {
        return this;
    }

    public PictureSelectionModel isOpenClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelectionModel cutOutQuality(int cutOutQuality) {
        return this;
    }

    public PictureSelectionModel minimumCompressSize(int size) {
        config.minimumCompressSize = size;
        return this;
    }

    /**
     * Opens the chooser. A max of 0 or less, or an activity that is gone, opens nothing.
     */
    public void forResult(final OnResultCallbackListener<LocalMedia> listener) {
        final Activity activity = selector.getActivity();
        if (activity == null || activity.isFinishing() || config.maxSelectNum <= 0) {
            return;
        }
        Intent gallery = new Intent(Intent.ACTION_GET_CONTENT);
        gallery.setType("image/*");
        gallery.addCategory(Intent.CATEGORY_OPENABLE);
        if (config.maxSelectNum > 1) {
            gallery.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        Intent intent = gallery;
        File cameraFile = null;
        if (config.isCamera) {
            File dir = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "images");
            dir.mkdirs();
            cameraFile = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
            Uri output = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", cameraFile);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, output);
            camera.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent = Intent.createChooser(gallery, null);
            intent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{camera});
        }

        final File takenFile = cameraFile;
        final PictureSelectionConfig pickConfig = config;
        final Context appContext = activity.getApplicationContext();
        // The launcher is registered for this one pick and removed when its result arrives.
        final List<ActivityResultLauncher<Intent>> launcher = new ArrayList<>(1);
        launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(
                "PictureSelector#" + System.nanoTime(),
                new ActivityResultContracts.StartActivityForResult(),
                new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        launcher.get(0).unregister();
                        if (result.getResultCode() != Activity.RESULT_OK) {
                            deleteEmpty(takenFile);
                            listener.onCancel();
                            return;
                        }
                        handleResult(appContext, pickConfig, result.getData(), takenFile, listener);
                    }
                }));
        launcher.get(0).launch(intent);
    }

    private static void deleteEmpty(File file) {
        if (file != null && file.exists() && file.length() == 0) {
            file.delete();
        }
    }

    /**
     * Picked uris come as clip data (several) or as the data uri (one). No uri at all means the
     * camera answered, and its picture is the camera file.
     */
    private static void handleResult(final Context context, final PictureSelectionConfig pickConfig, Intent data,
                                     final File cameraFile, final OnResultCallbackListener<LocalMedia> listener) {
        final List<Uri> uris = new ArrayList<>();
        if (data != null && data.getClipData() != null) {
            ClipData clipData = data.getClipData();
            for (int i = 0; i < clipData.getItemCount(); i++) {
                uris.add(clipData.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<LocalMedia> medias = new ArrayList<>();
                if (uris.isEmpty()) {
                    if (cameraFile != null && cameraFile.exists() && cameraFile.length() > 0) {
                        medias.add(toLocalMedia(context, pickConfig, cameraFile, PictureMimeType.MIME_TYPE_JPEG));
                    }
                } else {
                    for (Uri uri : uris) {
                        if (medias.size() >= pickConfig.maxSelectNum) {
                            break;
                        }
                        File copy = FileQUtil.uriToFileApiQ(context, uri);
                        if (copy != null) {
                            String mimeType = context.getContentResolver().getType(uri);
                            medias.add(toLocalMedia(context, pickConfig, copy, mimeType != null ? mimeType : PictureMimeType.MIME_TYPE_JPEG));
                        }
                    }
                    deleteEmpty(cameraFile);
                }
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (medias.isEmpty() && !pickConfig.returnEmpty) {
                            listener.onCancel();
                        } else {
                            listener.onResult(medias);
                        }
                    }
                });
            }
        }).start();
    }

    private static LocalMedia toLocalMedia(Context context, PictureSelectionConfig pickConfig, File file, String mimeType) {
        LocalMedia media = new LocalMedia();
        media.setPath(file.getAbsolutePath());
        media.setRealPath(file.getAbsolutePath());
        media.setMimeType(mimeType);
        media.setCompressPath(file.getAbsolutePath());
        if (pickConfig.isCompress) {
            boolean small = file.length() <= pickConfig.minimumCompressSize * 1024L;
            if (!(small && PictureMimeType.MIME_TYPE_JPEG.equals(mimeType))) {
                File compressed = compressToJpeg(context, file);
                if (compressed != null) {
                    media.setCompressPath(compressed.getAbsolutePath());
                    media.setMimeType(PictureMimeType.MIME_TYPE_JPEG);
                }
            }
        }
        return media;
    }

    /**
     * Re-encodes at JPEG quality 80, halving the size until the longer side is at most 2048 px.
     * Null when the file is not a decodable picture.
     */
    private static File compressToJpeg(Context context, File source) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(source.getAbsolutePath(), bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > 2048) {
            options.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(source.getAbsolutePath(), options);
        if (bitmap == null) {
            return null;
        }
        File target = new File(context.getCacheDir(), "compress_" + System.nanoTime() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, COMPRESS_QUALITY, out);
            return target;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}
