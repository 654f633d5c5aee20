package com.seldatix.framework.util.file;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.util.log.SCPrint;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 文件操作工具类。
 * Relative paths (such as "/images/a.png" or "GoPeople/net_log/x.txt") are resolved under the
 * app's external pictures folder, the same folder the app builds its own image paths in. A path
 * that already starts with that folder is used as it is.
 */
public class SCFileOperationUtil {

    private static final String TAG = "SCFileOperationUtil";

    /**
     * Falls back to the internal files folder when no external storage is mounted.
     */
    private static String getRootPath() {
        SCBaseFrameworkApp app = SCBaseFrameworkApp.getApp();
        File dir = app.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = app.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    private static String getFullPath(String path) {
        String root = getRootPath();
        if (path.startsWith(root)) {
            return path;
        }
        return root + (path.startsWith(File.separator) ? "" : File.separator) + path;
    }

    /**
     * Saves the bitmap (PNG unless the name ends in .jpg/.jpeg) and returns its full path, or null
     * when it could not be written.
     */
    public static String saveBitmapFile(String fileName, Bitmap bitmap) {
        String fullPath = getFullPath(fileName);
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        String lowerName = fileName.toLowerCase();
        if (lowerName.endsWith(".jpg") || lowerName.endsWith(".jpeg")) {
            format = Bitmap.CompressFormat.JPEG;
        }
        FileOutputStream fos = null;
        try {
            File file = new File(fullPath);
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            fos = new FileOutputStream(file);
            bitmap.compress(format, 100, fos);
            fos.flush();
            return fullPath;
        } catch (Exception e) {
            SCPrint.e(TAG, "saveBitmapFile failed: " + e.getMessage());
            return null;
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 保存图片到SD卡
     */
    public static String saveBitmapToSDCard(String fileName, Bitmap bitmap) {
        return saveBitmapFile(fileName, bitmap);
    }

    /**
     * Failures are only logged (used for the request/response logs).
     */
    public static void saveToSDCard(String fileName, byte[] data) {
        try {
            saveFile(fileName, data, 0);
        } catch (IOException e) {
            SCPrint.e(TAG, "saveToSDCard failed: " + e.getMessage());
        }
    }

    /**
     * mode is a Context file mode: Context.MODE_APPEND appends, anything else overwrites.
     */
    public static void saveFile(String filePath, byte[] data, int mode) throws IOException {
        File file = new File(getFullPath(filePath));
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        FileOutputStream fos = new FileOutputStream(file, (mode & Context.MODE_APPEND) != 0);
        try {
            fos.write(data);
            fos.flush();
        } finally {
            fos.close();
        }
    }

    /**
     * Full path of a saved file, or null when it does not exist.
     */
    public static String getFilePath(String fileName) {
        String fullPath = getFullPath(fileName);
        if (new File(fullPath).exists()) {
            return fullPath;
        }
        return null;
    }

    /**
     * Full path of a folder, created if missing.
     */
    public static String getFileSDPath(String dirName) {
        String fullPath = getFullPath(dirName);
        File dir = new File(fullPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return fullPath;
    }

    public static boolean checkFileIsExist(String filePath) {
        return new File(filePath).exists() || new File(getFullPath(filePath)).exists();
    }

    /**
     * 读取图片的旋转角度（EXIF），读取失败为0
     */
    public static int readPictureDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return degree;
    }

    /**
     * File path of a file:// or content:// Uri (content Uris through the media DATA column);
     * null when it cannot be told.
     */
    public static String getRealFilePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        String data = null;
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        return data;
    }
}
