/*
 * Gives the app one place to resolve storage roots and to create, read, write and delete files
 * under them. A static initializer runs once when the class loads and caches absolute root paths
 * in static fields. It uses the external storage state, a volume table or the mount list, and the
 * application context. getRootDir maps each StorageMedia value to one of those cached roots, and
 * nearly every path helper builds "root + folder + separator + name" from it. The write helpers
 * check StatFs free space before creating anything. They return null when the data would not fit,
 * and most I/O failures surface as AppException.
 */
package au.com.ixtenex.util.audio;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.StatFs;

import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.util.L;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Scanner;

public class FileHelper {

    private final static String TAG = FileHelper.class.getSimpleName();
    private static String InternalSdRoot; // 内置SD卡根目录
    private static String ExternalSdRoot;// 外置SD卡根目录
    /**
     * This and the next five roots are filled only when PPostApp.getApp() is non-null at class
     * load; otherwise they stay null and getRootDir throws for their media.
     */
    private static String DataFilesRoot;
    private static String DataRoot;
    private static String DataFilesSharePreRoot;
    private static String DataFilesDataBaseRoot;
    private static String DataLibRoot;
    private static String DataCacheRoot;
    /**
     * Written by hasSdCard on each call; nothing else in this class reads it.
     */
    private static String SDState;
    /**
     * Cached once during class initialization; unlike hasSdCard, it is not refreshed if the card
     * is later mounted or removed.
     */
    private static boolean hasSd;// 是否有内置SD卡
    private static boolean hasExternalSd;// 是否有外置SD卡

    public static enum StorageMedia {
        INTERNAL_SD, EXTERNAL_SD, DATA_SHARE_PRE, DATA_DATABASE, DATA_FILES, DATA_LIB, DATA, DATA_CACHE
    }

    static {
        // An AppException thrown from the mount-list branch escapes class initialization, so the
        // class cannot be used on that device.
        initDeviceSdCardPath();
    }

    /**
     * The enum is matched to a cached root, and a null root is reported as missing storage. Media
     * whose roots were never set always fail here, for example data roots resolved before the
     * application object existed.
     */
    public static String getRootDir(StorageMedia storageMedia) {
        String StorageMediaRoot = null;
        if (storageMedia == StorageMedia.INTERNAL_SD) {
            StorageMediaRoot = InternalSdRoot;
        } else if (storageMedia == StorageMedia.EXTERNAL_SD) {
            StorageMediaRoot = ExternalSdRoot;
        } else if (storageMedia == StorageMedia.DATA_SHARE_PRE) {
            StorageMediaRoot = DataFilesSharePreRoot;
        } else if (storageMedia == StorageMedia.DATA_DATABASE) {
            StorageMediaRoot = DataFilesDataBaseRoot;
        } else if (storageMedia == StorageMedia.DATA_FILES) {
            StorageMediaRoot = DataFilesRoot;
        } else if (storageMedia == StorageMedia.DATA_LIB) {
            StorageMediaRoot = DataLibRoot;
        } else if (storageMedia == StorageMedia.DATA) {
            StorageMediaRoot = DataRoot;
        } else if (storageMedia == StorageMedia.DATA_CACHE) {
            StorageMediaRoot = DataCacheRoot;
        }

        if (StorageMediaRoot == null) {
            throw new AppException(TAG, "SD卡不存在");
        }
        return StorageMediaRoot;
    }

    public static File getRootDirForFile(StorageMedia storageMedia) {
        return new File(getRootDir(storageMedia));
    }

    /**
     * Both SD roots start as the primary external storage directory with a trailing separator, and
     * the external one is moved only if another removable mount is found. After that, the
     * app-private roots are derived, and both SD roots fall back to the app files directory when
     * no card is mounted.
     */
    private static void initDeviceSdCardPath() {
        // 注意：根目录使用Environment.getExternalStorageDirectory().getAbsolutePath()
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            hasSd = true;
        }

        // 默认内置SD路径
        String sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        InternalSdRoot = sdPath + File.separator;
        // 默认外置SD路径
        ExternalSdRoot = InternalSdRoot;

        // If the volume table exists, it is the only source consulted; the /proc/mounts branch
        // runs only when it is absent.
        File vfstab = new File("/system/etc/vold.fstab");
        if (vfstab.exists()) {
            BufferedReader bufferedReader = null;
            try {
                bufferedReader = new BufferedReader(new FileReader(vfstab));
                String line = null;
                List<String[]> dev_mount = new ArrayList<String[]>();
                while ((line = bufferedReader.readLine()) != null) {
                    if (line.startsWith("dev_mount")) {
                        // Tokens come from a split on single spaces. Index 2 is used as the mount
                        // point, and index 4 must contain "mmc". A line with fewer than five
                        // tokens throws, which is caught and logged below, and the roots keep
                        // their defaults.
                        String[] temp = line.trim().split(" ");
                        if (temp[4].indexOf("mmc") > -1) {
                            dev_mount.add(temp);
                            // At most the first two matching entries are kept, so a third card
                            // slot is never considered.
                            if (dev_mount.size() == 2) {
                                break;
                            }
                        }
                    }
                }

                // The first kept entry whose mount point differs from the primary storage path
                // becomes the external root. When every entry equals it, ExternalSdRoot stays
                // equal to InternalSdRoot and hasExternalSd stays false.
                for (String[] element : dev_mount) {
                    String tempString = element[2];
                    if (tempString.equals(sdPath)) {
                        continue;
                    }
                    ExternalSdRoot = tempString + File.separator;
                    hasExternalSd = true;
                    break;
                }

            } catch (Exception e) {
                L.d(TAG, e.getMessage());
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                } catch (IOException e) {
                    L.d(TAG, e.getMessage());
                }
            }

        } else {
            List<String> tempList = new ArrayList<String>();
            try {
                File f = new File("/proc/mounts");
                if (f.exists()) {
                    Scanner scanner = new Scanner(f);
                    try {
                        while (scanner.hasNext()) {
                            String line = scanner.nextLine();
                            // Only volume-daemon block devices are considered, and the second
                            // space-separated token of each such line is the mount point.
                            if (line.startsWith("/dev/block/vold/")) {
                                String[] lineElements = line.split(" ");
                                tempList.add(lineElements[1]);
                            }
                        }
                    } finally {
                        scanner.close();
                    }

                    for (String tempString : tempList) {
                        if (tempString.equals(sdPath)) {
                            continue;
                        }
                        ExternalSdRoot = tempString + File.separator;
                        hasExternalSd = true;
                        break;
                    }
                }
            } catch (Exception e) {
                // Unlike the volume-table branch, which only logs, a failure reading the mount
                // list is rethrown.
                throw new AppException(TAG, "SD卡不存在");
            }
        }

        if (PPostApp.getApp() != null) {
            DataFilesRoot = PPostApp.getApp().getFilesDir().getAbsolutePath() + File.separator;
            // The sibling app directories are derived by text substitution on the files path. For
            // example, "/data/data/app/files/" becomes "/data/data/app/shared_prefs/", and with
            // "files/" removed, DataRoot becomes "/data/data/app/".
            DataFilesSharePreRoot = DataFilesRoot.replaceAll("files", "shared_prefs");
            DataFilesDataBaseRoot = DataFilesRoot.replaceAll("files", "databases");
            DataLibRoot = DataFilesRoot.replaceAll("files", "lib");
            // getAbsoluteFile() is concatenated with a String here, so the File's toString path is
            // used.
            DataCacheRoot = PPostApp.getApp().getCacheDir().getAbsoluteFile() + File.separator;
            DataRoot = DataFilesRoot.replaceAll("files/", "");

            // Without a mounted card, INTERNAL_SD and EXTERNAL_SD callers are silently redirected
            // to app-private storage, so their writes still have a directory.
            if (!hasSd) {
                ExternalSdRoot = InternalSdRoot = DataFilesRoot;
            }
        }
    }

    // 判断SD卡是否存在
    public static boolean hasSdCard() {
        // The state is queried again on every call, so this can differ from the hasSd value cached
        // at class load.
        SDState = Environment.getExternalStorageState();

        if (Environment.MEDIA_MOUNTED.equals(SDState)) { // 可读写模式
            return true;
        }

        return false;
    }

    // 是否有外置SD卡
    public static boolean hasExternalSdCard() {
        return hasExternalSd;
    }

    /**
     * This checks the primary external storage directory directly, regardless of the StorageMedia
     * roots or the fallback applied when no card is mounted.
     */
    public static boolean isCanWrite() {
        File sdCardDirectory = Environment.getExternalStorageDirectory();
        return sdCardDirectory.canWrite();
    }

    /**
     * The folder is created first, and the file is then created with createNewFile. If the file
     * already exists, it is left as is and its handle is returned. An IOException becomes an
     * AppException, but a null result from createDir is not checked.
     */
    public static File createFile(String savePath, String fileName, StorageMedia storageMedia) {
        if (!StringHelper.hasLength(savePath)) {
            savePath = "";
        }

        createDir(savePath, storageMedia);

        File file = new File(getRootDir(storageMedia) + savePath + File.separator + fileName);
        try {
            file.createNewFile();
        } catch (IOException e) {
            throw new AppException(TAG, e);
        }

        return file;
    }

    /**
     * Returns null when mkdirs could not create the folder. A null or empty savePath resolves to
     * the media root itself.
     */
    public static File createDir(String savePath, StorageMedia storageMedia) {
        if (!StringHelper.hasLength(savePath)) {
            savePath = "";
        }

        File saveFile = new File(getRootDir(storageMedia) + savePath + File.separator);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }

        return saveFile.exists() ? saveFile : null;
    }

    public static File getFilePathForFile(String savePath, String fileName, StorageMedia storageMedia) {
        return new File(getFilePath(savePath, fileName, storageMedia));
    }

    /**
     * 输入流
     */
    public static FileInputStream getFilePathForFileInputStream(String savePath, String fileName, StorageMedia storageMedia) {
        // A missing or unopenable file yields null instead of an exception, so callers must
        // null-check. The target folder is created as a side effect of getFilePath.
        File file = new File(getFilePath(savePath, fileName, storageMedia));
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 输入流
     */
    public static FileInputStream getFilePathForFileInputStream(String filePath) {
        File file = new File(filePath);
        try {
            return new FileInputStream(file);
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /**
     * 获取文件存放路径
     */
    public static String getFilePath(String savePath, String fileName, StorageMedia storageMedia) {
        if (!StringHelper.hasLength(savePath)) {
            savePath = "";
        }

        File file = new File(getRootDir(storageMedia) + savePath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return getRootDir(storageMedia) + savePath + File.separator + fileName;
    }

    /**
     * 获取文件存放路径
     */
    public static String getDirPath(String storageForder, StorageMedia storageMedia) {
        if (!StringHelper.hasLength(storageForder)) {
            storageForder = "";
        }

        String foderPath = getRootDir(storageMedia) + storageForder;
        File saveFile = new File(foderPath);
        if (!saveFile.exists()) {
            saveFile.mkdirs();
        }
        return foderPath;
    }

    public static File getDirPathForFile(String storageForder, StorageMedia storageMedia) {
        return new File(getDirPath(storageForder, storageMedia));
    }

    /**
     * The text before the last "/" is taken and created as a folder. For example, "/a/b/c.txt"
     * gives "/a/b". A path with no "/" makes lastIndexOf return -1, and substring then throws.
     */
    public static String getSaveFileDir(String filePath) {
        String urlPath = filePath.substring(0, filePath.lastIndexOf("/"));
        File file = new File(urlPath);
        if (!file.exists()) {
            file.mkdirs();
        }
        return urlPath;
    }

    /**
     * For "/a/b/c.wav" with "/", the result is "c.wav". With no separator present, lastIndexOf is
     * -1, so the whole string is returned.
     */
    public static String getFilename(String filepath, String separatorChar) {
        return filepath.substring(filepath.lastIndexOf(separatorChar) + 1);
    }

    /**
     * Free bytes are available blocks times block size, multiplied as longs. For example, 1000
     * blocks of 4096 bytes give 4,096,000.
     */
    public static long getAvailableSize(StorageMedia storageMedia) {
        File path = new File(getRootDir(storageMedia));
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long availableBlocks = stat.getAvailableBlocks();
        return availableBlocks * blockSize;
    }

    public static long getTotalSize(StorageMedia storageMedia) {
        File path = new File(getRootDir(storageMedia));
        StatFs stat = new StatFs(path.getPath());
        long blockSize = stat.getBlockSize();
        long totalBlocks = stat.getBlockCount();
        return totalBlocks * blockSize;
    }

    /**
     * 进行文件的写操作，如果可用空间不足，则返回null
     *
     * @param savePath savePath
     * @param fileName fileName
     * @param bytes    bytes
     * @return file
     */
    public static File write(String savePath, String fileName, byte[] bytes, StorageMedia storageMedia) {
        return write(savePath, fileName, bytes, storageMedia, false);
    }

    /**
     * Space is checked before any folder or file is created, so a null return leaves nothing on
     * disk. The check compares only the new bytes, even when append is true. Any failure after
     * that, including from createFile, is wrapped in an AppException.
     */
    public static File write(String savePath, String fileName, byte[] bytes, StorageMedia storageMedia, boolean append) {
        if (!StringHelper.hasLength(savePath)) {
            savePath = "";
        }

        if (bytes == null) {
            throw new AppException(TAG, "bytes不能为空");
        }

        File newFile = null;
        OutputStream outputStream = null;
        try {
            // 可用空间
            long availableSize = getAvailableSize(storageMedia);
            if (bytes.length >= availableSize) { // 如果写入的文件超过可用空间，则返回null
                return null;
            }

            createDir(savePath, storageMedia);
            newFile = createFile(savePath, fileName, storageMedia);

            // createFile has just ensured the file exists, so with append false, FileOutputStream
            // truncates it before writing.
            outputStream = new BufferedOutputStream(new FileOutputStream(newFile, append));
            outputStream.write(bytes);
            outputStream.flush();
        } catch (Exception e) {
            throw new AppException(TAG, e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return newFile;
    }

    /**
     * The caller supplies the file. storageMedia is used only to pick the volume for the
     * free-space check, and nothing checks that the file actually lives there.
     */
    public static File write(File newFile, byte[] bytes, StorageMedia storageMedia) {
        if (bytes == null) {
            throw new AppException(TAG, "bytes不能为空");
        }

        OutputStream outputStream = null;
        try {
            // 可用空间
            long availableSize = getAvailableSize(storageMedia);
            if (bytes.length >= availableSize) { // 如果写入的文件超过可用空间，则返回null
                return null;
            }

            outputStream = new BufferedOutputStream(new FileOutputStream(newFile, false));
            outputStream.write(bytes);
            outputStream.flush();
        } catch (Exception e) {
            throw new AppException(TAG, e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return newFile;
    }

    /**
     * A missing file returns null here, whereas read(File) throws. A failure while closing is only
     * printed, not rethrown.
     */
    public static byte[] read(String savePath, String fileName, StorageMedia storageMedia) {
        if (!StringHelper.hasLength(savePath)) {
            savePath = "";
        }

        File newFile = new File(getRootDir(storageMedia) + savePath + File.separator + fileName);
        if (!newFile.exists()) {
            return null;
        }

        InputStream inputStream = null;
        byte[] bytes = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(newFile));
            // The buffer is sized from the stream's available() estimate, and a single read call
            // fills it.
            bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
        } catch (Exception e) {
            throw new AppException(TAG, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }

    public static byte[] read(String path) {
        return read(new File(path));
    }

    /**
     * A missing file throws an AppException naming its absolute path, and a failure while closing
     * is also rethrown.
     */
    public static byte[] read(File path) {
        if (!path.exists()) {
            throw new AppException(TAG, "文件不存在：" + path.getAbsolutePath());
        }

        InputStream inputStream = null;
        byte[] bytes = null;
        try {
            inputStream = new BufferedInputStream(new FileInputStream(path));
            bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
        } catch (Exception e) {
            throw new AppException(TAG, e);
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    throw new AppException(TAG, e);
                }
            }
        }

        return bytes;
    }

    /**
     * The path goes through getFilePath, so the folder is created if absent. The read then throws
     * because the file itself is missing.
     */
    public static String readForBase64(String savePath, String fileName, StorageMedia storageMedia) {
        return readForBase64(getFilePath(savePath, fileName, storageMedia));
    }

    public static String readForBase64(String filePath) {
        byte[] bytes = read(filePath);
        return StringHelper.bytesToBase64(bytes);
    }

    public static String readForBase64(File file) {
        byte[] bytes = read(file);
        return StringHelper.bytesToBase64(bytes);
    }

    /**
     * 显示图片
     */
    public static Bitmap readForBitmap(String filePath) {
        return BitmapFactory.decodeFile(filePath);
    }

    /**
     * 读取大图片
     */
    public static Bitmap readForBitmapCut(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inDither = false;
        // A null preferred config leaves the pixel format to BitmapFactory. A sample size of 4
        // quarters each dimension, so a 4000x3000 image decodes as 1000x750 with 1/16 of the
        // pixels.
        options.inPreferredConfig = null;
        options.inSampleSize = 4;

        return BitmapFactory.decodeFile(filePath, options);
    }

    /**
     * The caller keeps ownership of inputStream; this method reads it to the end but never closes
     * it. Free space is judged from available(), and the data is copied in 4 KB chunks.
     */
    public static File write(String savePath, String fileName, InputStream inputStream, StorageMedia storageMedia) {
        File newFile = null;
        OutputStream outputStream = null;
        try {
            // 可用空间
            long availableSize = getAvailableSize(storageMedia);
            if (inputStream.available() >= availableSize) { // 如果写入的文件超过可用空间，则返回null
                return null;
            }

            createDir(savePath, storageMedia);
            newFile = createFile(savePath, fileName, storageMedia);

            outputStream = new BufferedOutputStream(new FileOutputStream(newFile));
            byte[] bytes = new byte[4 * 1024];
            int i = -1;
            while ((i = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, i);
            }
            outputStream.flush();
        } catch (Exception e) {
            throw new AppException(TAG, e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    throw new AppException(TAG, e);
                }
            }
        }

        return newFile;
    }

    /**
     * Each short is written as two bytes in high-byte-first order via toBytes. The space check
     * therefore doubles the count; for example, 1000 samples need 2000 free bytes.
     */
    public static File write(String savePath, String fileName, short[] bytes, StorageMedia storageMedia) {
        File newFile = null;
        OutputStream outputStream = null;
        try {
            // 可用空间
            long availableSize = getAvailableSize(storageMedia);
            if ((bytes.length) * 2 >= availableSize) { // 如果写入的文件超过可用空间，则返回null
                return null;
            }

            createDir(savePath, storageMedia);
            newFile = createFile(savePath, fileName, storageMedia);

            outputStream = new BufferedOutputStream(new FileOutputStream(newFile));
            // A two-byte array is allocated per sample, and the buffered stream batches these
            // small writes.
            for (short b : bytes) {
                outputStream.write(toBytes(b));
            }
            outputStream.flush();
        } catch (Exception e) {
            throw new AppException(TAG, e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    throw new AppException(TAG, e);
                }
            }
        }

        return newFile;
    }

    /**
     * fileName is used as a full path and is not joined with any root, while storageMedia only
     * selects the volume for the space check. Parent folders are not created, so a missing parent
     * makes createNewFile fail, and the failure becomes an AppException.
     */
    public static File write(String fileName, InputStream inputStream, StorageMedia storageMedia, boolean append) {
        File newFile = new File(fileName);
        OutputStream outputStream = null;
        try {
            // 可用空间
            long availableSize = getAvailableSize(storageMedia);
            if (inputStream.available() < availableSize) { // 空间不足时不写入，仍返回文件
                if (!newFile.exists()) {
                    newFile.createNewFile();
                }

                outputStream = new BufferedOutputStream(new FileOutputStream(newFile, append));
                byte[] bytes = new byte[4 * 1024];
                int i = -1;
                while ((i = inputStream.read(bytes)) != -1) {
                    outputStream.write(bytes, 0, i);
                }
                outputStream.flush();
            }
        } catch (Exception e) {
            throw new AppException(TAG, e);
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (Exception e) {
                    throw new AppException(TAG, e);
                }
            }
        }

        return newFile;
    }

    /**
     * The high byte comes first. For example, 0x1234 becomes {0x12, 0x34}, and -1 becomes {0xFF,
     * 0xFF}, because the arithmetic shift keeps the sign bits that the mask then trims.
     */
    private static byte[] toBytes(short s) {
        byte[] buf = new byte[2];
        buf[0] = (byte) ((s >> 8) & 0xff);
        buf[1] = (byte) (s & 0xff);
        return buf;
    }

    /**
     * Returns false for a null path, a missing path or a directory; otherwise it returns the
     * result of File.delete.
     */
    public static boolean deleteFile(String filepath) {
        if (filepath == null) {
            return false;
        } else {
            File pathFile = new File(filepath);
            return pathFile.exists() && !pathFile.isDirectory() ? pathFile.delete() : false;
        }
    }

    public static boolean deleteFile(String storageForder, String fileName, StorageMedia storageMedia) {
        if (!StringHelper.hasLength(storageForder)) {
            storageForder = "";
        }

        // getDirPath creates the folder if it is missing, so deleting from an absent folder leaves
        // an empty folder behind.
        String filePath = getDirPath(storageForder, storageMedia);
        File pathFile = new File(filePath + "/" + fileName);
        return pathFile.exists() && !pathFile.isDirectory() ? pathFile.delete() : false;
    }

    /**
     * Children are removed depth first so each folder is empty before its own delete. Given a
     * plain file, listFiles returns null, and the file itself is deleted. Failed deletes are
     * ignored.
     */
    public static void deleteDirectory(File file) {
        if (file.exists()) { // 判断文件是否存在
            File[] files = file.listFiles(); // 声明目录下所有的文件 files[];
            if (files != null) {
                for (int i = 0; i < files.length; i++) { // 遍历目录下所有的文件
                    if (files[i].isDirectory()) {
                        deleteDirectory(files[i]);
                        files[i].delete();
                    } else if (files[i].isFile()) {
                        files[i].delete();
                    }
                }
            }

            file.delete();
        }
    }

    public static boolean exists(String filepath) {
        File pathFile = new File(filepath);
        if (pathFile.exists()) {
            return true;
        }

        return false;
    }

    /**
     * Only direct children are deleted, and the directory itself is kept. A non-empty subfolder
     * survives because File.delete removes only empty directories.
     */
    public static void removeDirFile(File dir) {
        if (dir.exists() && dir.isDirectory()) {
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    file.delete(); // 删除所有文件
                }
            }
        }
    }

    /**
     * Returns null when the path is not a readable directory. Otherwise it sorts newest first by
     * comparing the sign of the difference instead of casting the long to int. For example, times
     * 2000 and 1000 give a difference of 1000, so -1 is returned and the 2000 file comes first.
     */
    public static File[] getFileFolderChildorderByDateDesc(String filePath) {
        File fileFolder = new File(filePath);
        File[] files = fileFolder.listFiles();
        if (files != null) {
            Arrays.sort(files, new Comparator<File>() {
                public int compare(File f1, File f2) {
                    long diff = f1.lastModified() - f2.lastModified();
                    if (diff < 0) {
                        return 1;
                    } else if (diff == 0) {
                        return 0;
                    } else {
                        return -1;
                    }
                }

                public boolean equals(Object obj) {
                    return true;
                }
            });
        }

        return files;
    }
}
