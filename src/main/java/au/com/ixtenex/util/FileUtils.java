/*
 * Static helpers for local files and images: recursive delete and size, stream reading, writing
 * bytes or a PNG to storage, and resolving content URIs to file paths. saveOfflineBitmap decodes a
 * photo inside an SCAsynTask, scales it when it is 1080 pixels wide or more, and saves it under a
 * name from createFileName. On success it hands the path, bitmap, latitude, longitude and date to
 * a CallBack. The compressLuban methods instead let the Luban library compress into the storage
 * images folder and report the result File through the same CallBack. They show and hide progress
 * when the caller object is an IProgressHandler. Sizes are summed in bytes and converted by
 * FormetFileSize using the SIZETYPE constants.
 */
package au.com.ixtenex.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import androidx.exifinterface.media.ExifInterface;

import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.module.user.User;

import com.seldatix.framework.mvc.controller.IProgressHandler;
import com.seldatix.framework.task.SCAsynTask;
import com.seldatix.framework.util.file.SCFileOperationUtil;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

public class FileUtils {

	/**
	 * Unit selectors for getFileOrFilesSize; any other value makes FormetFileSize return 0.
	 */
	public final static int SIZETYPE_B = 1;// get b

	public final static int SIZETYPE_KB = 2;// get kb

	public final static int SIZETYPE_MB = 3;// get mb

	public final static int SIZETYPE_GB = 4;// get gb

	/**
	 * Null-tolerant existence check; false for a null path as well as for a missing file.
	 */
	public static boolean exists(String path) {
		if (path == null) {
			return false;
		}
		File file = new File(path);
		return file.exists();
	}

	public static void deleteDirectory(String path) {
		if (path != null) {
			deleteDirectory(new File(path));
		}
	}

	/**
	 * Deletes depth-first: children go before their directory, because File.delete fails on a
	 * directory that still has entries. A plain file is simply deleted, and delete failures are
	 * not reported.
	 */
	public static void deleteDirectory(File dir) {
		if (dir == null) {
			return;
		}

		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				deleteDirectory(file);
			}
			deleteFile(dir);
		} else {
			deleteFile(dir);
		}
	}

	/**
	 * Creates only the parent directories of path, not path itself; e.g. "/a/b/images" makes
	 * "/a/b" if it is missing. Nothing happens when path already exists or has no parent.
	 */
	public static void createFileDir(String path) {
		if (exists(path)) {
			return;
		}
		final File file = new File(path);
		final File parentFile = file.getParentFile();
		if (parentFile != null && !parentFile.exists()) {
			parentFile.mkdirs();
		}
	}

	public static void deleteFilesInDirectory(String path) {
		if (path != null) {
			deleteFilesInDirectory(new File(path));
		}
	}

	/**
	 * Empties a directory but keeps it: each child goes through deleteDirectory. If dir is a plain
	 * file, that file itself is deleted.
	 */
	public static void deleteFilesInDirectory(File dir) {
		if (dir == null) {
			return;
		}

		if (dir.isDirectory()) {
			File[] files = dir.listFiles();
			for (File file : files) {
				deleteDirectory(file);
			}
		} else {
			deleteFile(dir);
		}
	}

	public static void deleteFile(String path) {
		if (path != null) {
			deleteFile(new File(path));
		}
	}

	/**
	 * The boolean from File.delete is ignored, so a failed delete is silent; only thrown
	 * exceptions are logged.
	 */
	public static void deleteFile(File file) {
		if (file != null) {
			try {
				file.delete();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Decodes the stream as UTF-8 one char at a time into a single string. Both the reader and the
	 * stream are closed before returning; an IOException while reading leaves them open.
	 */
	public static String readInputStreamToString(InputStream is)
			throws IOException {
		StringBuilder response = new StringBuilder();
		InputStreamReader inputStreamReader = new InputStreamReader(is, "UTF-8");
		BufferedReader reader = new BufferedReader(inputStreamReader);
		int temp;
		while ((temp = reader.read()) != -1) {
			response.append((char) temp);
		}

		reader.close();
		if (is != null) {
			is.close();
			is.close();
		}
		return response.toString();
	}

	/**
	 * Copies the stream into memory in reads of up to 1 KB. After each read it posts a message
	 * with what 2222 and arg2 set to the running byte total, e.g. 1024, 2048, then 2500 for a
	 * 2500-byte stream read in full buffers. Because of this, handler must not be null. Both
	 * streams are closed only on normal completion.
	 */
	public static byte[] readInputStreamToBytes(InputStream inStream,
			Handler handler) throws IOException {
		ByteArrayOutputStream outStream = new ByteArrayOutputStream();
		byte[] buffer = new byte[1024];
		int len = 0;
		int nowByte = 0;
		while ((len = inStream.read(buffer)) != -1) {
			outStream.write(buffer, 0, len);
			nowByte += len;
			Message msg = handler.obtainMessage();
			msg.what = 2222;
			msg.arg2 = nowByte;
			handler.sendMessage(msg);
		}
		outStream.close();
		inStream.close();
		return outStream.toByteArray();
	}

	/**
	 * Writes b to outputFile, creating parent directories and the file when missing and replacing
	 * any existing content. Errors are only logged, so the returned File can be non-null even when
	 * nothing was written; it is null only if building the File itself failed.
	 */
	public static File getFileFromBytes(byte[] b, String outputFile) {
		File ret = null;
		BufferedOutputStream stream = null;
		try {
			ret = new File(outputFile);
			if (!ret.exists()) {
				ret.getParentFile().mkdirs();
				ret.createNewFile();
			}
			FileOutputStream fstream = new FileOutputStream(ret);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return ret;
	}


	/**
	 * save picture to the sdcard
	 * 
	 * @param dir
	 * @param filename
	 * @param bitmap
	 */
	public static void savePhotoToSDCard(String dir, String filename,
			Bitmap bitmap) {
		// Does nothing unless external storage is mounted.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			File path = new File(dir);
			if (!path.exists()) {
				path.mkdirs();
			}
			File file = new File(dir, filename);
			FileOutputStream fos = null;
			try {

				fos = new FileOutputStream(file);
				// PNG is lossless, so the quality 100 has no effect. A null bitmap still leaves an
				// empty file behind.
				if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
					fos.flush();
				}
			} catch (FileNotFoundException e) {
				// Removes the partial file so a failed write does not leave a truncated image.
				file.delete();
				e.printStackTrace();

			} catch (IOException e) {
				file.delete();
				e.printStackTrace();

			} finally {
				try {
					if (fos != null) {
						fos.close();
					}
				} catch (IOException e) {

					e.printStackTrace();
				}
			}

		}
	}
	
	/**
	 * Scales the image at the given path, saves it and reports the saved path,
	 * the bitmap, the current location and the current time.
	 */
	public static void saveOfflineBitmap(final Object obj, final Context context, final String realPath,
			final CallBack cb) {
		SCAsynTask scAsynTask = new SCAsynTask(obj, "Loading...", false,
				false) {

			// Runs off the UI thread and returns a five-element array in the fixed order path,
			// bitmap, latitude, longitude, date, which onSuccess unpacks.
			@Override
			public Object onBackground(Object... params) throws Exception {
				// get original bitmap
				String savePath = "";
				String openRealPath = realPath;
				Bitmap bitmap = BitmapFactory.decodeFile(realPath);
				if (bitmap == null) {
					// An undecodable file sends an empty path, a null bitmap and empty strings to
					// the callback.
					return new Object[] { savePath, null, "", "", "" };
				}
				int degree = SCFileOperationUtil.readPictureDegree(openRealPath);
				L.d("log_file", "raw bitmap.getWidth=", Integer.valueOf(bitmap.getWidth()), "height=", Integer.valueOf(bitmap.getHeight()));
				int scaleSize = Math.max(bitmap.getWidth(), bitmap.getHeight()) / User.getInstance().getScaleCompressMath();
				Bitmap bitmap1 = null;
				String dateTake = "";
				String latitude = "";
				String longitude = "";
				try {
					// Images narrower than 1080 pixels keep their size and only pass the
					// orientation degree to Utils.zoomBitmap.
					if (bitmap.getWidth() < 1080 ) {
						bitmap1 = Utils.zoomBitmap(bitmap, degree, bitmap.getWidth(), bitmap.getHeight());
					} else {
						// Wider images are scaled to the configured width with the aspect ratio
						// kept. minSacle is width / getScaleCompressMath() rounded to two
						// decimals. E.g. a 4000x3000 image with a configured 1000 gives minSacle
						// 4.0 and a 1000x750 target.
						double minSacle = Math.round((float) (bitmap.getWidth() * 100) / User.getInstance().getScaleCompressMath()) / 100.0;
						bitmap1 = Utils.zoomBitmap(bitmap, degree, User.getInstance().getScaleCompressMath(), (int) Math.round(bitmap.getHeight() / minSacle));
						L.d("AlexKim", "new bitmap.getWidth=", Integer.valueOf(bitmap1.getWidth()), "height=", Integer.valueOf(bitmap1.getHeight()));
					}
					savePath = SCFileOperationUtil.saveBitmapFile(createFileName(), bitmap1);
					dateTake = Utils.formatDateLongToString(Calendar.getInstance().getTimeInMillis(),	"yyyy-MM-dd HH:mm:ss");
					// Uses the live location when it is non-zero, otherwise the last route
					// position stored in preferences. The date is the save time, not when the
					// photo was taken.
					latitude = 0.0D != DataManager.getInstance().getLatitude() ? DataManager.getInstance().getLatitude() + "" : SharePrefUtils.get().getDouble("lastRouteLat",0.0D) + "";
					longitude = 0.0D != DataManager.getInstance().getLongitude() ? DataManager.getInstance().getLongitude() + "" : SharePrefUtils.get().getDouble("lastRouteLng",0.0D) + "";
				} catch (final Exception e) {
					e.printStackTrace();
				}
				// fall back to the original image when saving gave no path
				if (savePath == null || savePath.length() == 0) {
					savePath = openRealPath;
					bitmap1 = bitmap;
				}
				// The original is recycled only when a scaled copy was saved. On fallback it is
				// the bitmap handed to the callback and must stay usable.
				if (!savePath.equals(realPath)) {
					bitmap.recycle();
				}
				
				return new Object[] { savePath, bitmap1, latitude, longitude, dateTake };
			}

			@Override
			public void onSuccess(Object obj) {
				final Object[] datas = (Object[]) obj;
				if (null != cb) {
					// The callback does not run if onBackground throws, since onFailure is empty.
					cb.onCallBack((String) datas[0], datas[1], datas[2], datas[3], datas[4]);
				}
			}

			@Override
			public void onFailure(Exception e) {

			}
		};
		scAsynTask.execute();
	}

	/**
	 * Defaults isCropPhoto to true.
	 */
	public static void saveOfflineBitmap(final Object obj, final Context context, final Intent intent,
			final CallBack cb) {
		saveOfflineBitmap(obj, context, intent, cb, true);
	}
	
	/**
	 * Scales the picked image, saves it and reports the saved path, the bitmap
	 * and the EXIF location and date.
	 */
	public static void saveOfflineBitmap(final Object obj, final Context context, final Intent intent,
			final CallBack cb, boolean isCropPhoto) {
		SCAsynTask scAsynTask = new SCAsynTask(obj, "Loading...", true,
				isCropPhoto, true) {

			@Override
			public Object onBackground(Object... params) throws Exception {
				// get original bitmap
				String savePath = "";
				final ContentResolver resolver = context.getContentResolver();
				final Uri originalUri = intent.getData();
				String dateTake = "";
				String latitude = "";
				String longitude = "";
				Bitmap bitmap = null;
				try {
					// Decodes the full image from the content URI picked by the caller.
					Bitmap originalBitmap = MediaStore.Images.Media.getBitmap(resolver, originalUri); 
					int scaleSize = Math.max(originalBitmap.getWidth(), originalBitmap.getHeight()) / User.getInstance().getScaleCompressMath();
					L.d("log_file", "raw bitmap.getWidth=", Integer.valueOf(originalBitmap.getWidth()), "height=", Integer.valueOf(originalBitmap.getHeight()));
					if (null != originalBitmap) {
						String openRealPath = SCFileOperationUtil.getRealFilePath(context,
								originalUri);
						int degree = SCFileOperationUtil.readPictureDegree(openRealPath);
						// Date and GPS values are raw EXIF strings: the GPS tags are stored as
						// rational triples, not decimal degrees, and default to "0" when absent.
						// dateTake stays null if its tag is missing.
						ExifInterface exifInterface = new ExifInterface(openRealPath);  
						dateTake = exifInterface.getAttribute(ExifInterface.TAG_DATETIME);  
						latitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE) != null ? exifInterface.getAttribute(ExifInterface.TAG_GPS_LATITUDE) : "0";
						longitude = exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) != null ? exifInterface.getAttribute(ExifInterface.TAG_GPS_LONGITUDE) : "0";
						 
						if (originalBitmap.getWidth() < 1080 ) {
							bitmap = Utils.zoomBitmap(originalBitmap, degree, originalBitmap.getWidth(), originalBitmap.getHeight());
						} else {
							// Same scaling as the path overload: e.g. 4000x3000 with a configured
							// 1000 gives minSacle 4.0 and a 1000x750 result.
							double minSacle = Math.round((float) (originalBitmap.getWidth() * 100) / User.getInstance().getScaleCompressMath()) / 100.0;
							int dstWidth = (int) Math.round(originalBitmap.getWidth() / minSacle);
							int dstHeight = (int) Math.round(originalBitmap.getHeight() / minSacle);
							bitmap = Utils.zoomBitmap(originalBitmap, degree, User.getInstance().getScaleCompressMath(), dstHeight);
						}
						L.d("AlexKim", "new bitmap.getWidth=", Integer.valueOf(bitmap.getWidth()), "height=", Integer.valueOf(bitmap.getHeight()));
						
						// Unlike the path overload, there is no fallback here: if anything above
						// throws, savePath stays empty and the EXIF fields keep whatever was read.
						savePath = SCFileOperationUtil.saveBitmapToSDCard(
								createFileName(), bitmap);
						// The original is freed after saving; the scaled bitmap is what the
						// callback receives.
						originalBitmap.recycle();
					}
				} catch (final Exception e) {
					e.printStackTrace();
				}
				return new Object[] { savePath, bitmap, latitude, longitude, dateTake };
			}

			@Override
			public void onSuccess(Object obj) {
				final Object[] datas = (Object[]) obj;
				if (null != cb) {
					cb.onCallBack((String) datas[0], datas[1], datas[2], datas[3], datas[4]);
				}
			}

			@Override
			public void onFailure(Exception e) {

			}
		};
		scAsynTask.execute();
	}

	/**
	 * Resolves the picked URI to a file path and lets Luban compress it into the images folder.
	 * Files under 100 KB are left uncompressed by ignoreBy, and blank or .gif paths are skipped by
	 * the filter. The progress shown in onStart is hidden on success only when isStopLoading is
	 * true; otherwise the caller must dismiss it. On error it is always hidden and cb is not
	 * called.
	 */
	public static void compressLubanImage(final Object obj, final Context context, final Intent intent,
			final CallBack cb, final boolean isStopLoading) {
		final String originalPath = SCFileOperationUtil.getRealFilePath(context,
				intent.getData());
		String targetDir = SCFileOperationUtil
				.getFileSDPath("/images");
		createFileDir(targetDir);
		Luban.with(context)
				.load(originalPath)
				.ignoreBy(100)
				.setTargetDir(targetDir)
				.filter(new CompressionPredicate() {
					@Override
					public boolean apply(String path) {
						return !Utils.isBlankStr(path) && !path.toLowerCase().endsWith(".gif");
					}
				})
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {
						// 压缩开始前调用，可以在方法内启动 loading UI
						if (obj instanceof IProgressHandler) {							
							((IProgressHandler)obj).showProgress("");
						}
					}

					@Override
					public void onSuccess(File file) {
						// 压缩成功后调用，返回压缩后的图片文件
						if (obj instanceof IProgressHandler && isStopLoading) {							
							((IProgressHandler)obj).dismissProgress();
						}
						final String dataPath = file.getAbsolutePath();
						if (null != cb) {
							// Passes the compressed file's absolute path, plus the File itself as
							// the only data item.
							cb.onCallBack(dataPath, file);
						}
					}

					@Override
					public void onError(Throwable e) {
						// 当压缩过程出现问题时调用
						if (obj instanceof IProgressHandler) {							
							((IProgressHandler)obj).dismissProgress();
						}
						e.printStackTrace();
					}
				}).launch();    //启动压缩
	}
	
	/**
	 * Same flow as compressLubanImage, for a path the caller already has and with an 80 KB ignore
	 * threshold.
	 */
	public static void compressLubanPathImage(final Object obj, final Context context, final String originalPath,
			final CallBack cb, final boolean isStopLoading) {
		String targetDir = SCFileOperationUtil
				.getFileSDPath("/images");
		createFileDir(targetDir);
		Luban.with(context)
				.load(originalPath)
				.ignoreBy(80)
				.setTargetDir(targetDir)
				.filter(new CompressionPredicate() {
					@Override
					public boolean apply(String path) {
						return !Utils.isBlankStr(path) && !path.toLowerCase().endsWith(".gif");
					}
				})
				.setCompressListener(new OnCompressListener() {
					@Override
					public void onStart() {
						// 压缩开始前调用，可以在方法内启动 loading UI
						if (obj instanceof IProgressHandler) {							
							((IProgressHandler)obj).showProgress("");
						}
					}

					@Override
					public void onSuccess(File file) {
						// 压缩成功后调用，返回压缩后的图片文件
						if (obj instanceof IProgressHandler && isStopLoading) {							
							((IProgressHandler)obj).dismissProgress();
						}
						final String dataPath = file.getAbsolutePath();
						if (null != cb) {
							cb.onCallBack(dataPath, file);
						}
					}

					@Override
					public void onError(Throwable e) {
						// 当压缩过程出现问题时调用
						if (obj instanceof IProgressHandler) {							
							((IProgressHandler)obj).dismissProgress();
						}
						e.printStackTrace();
					}
				}).launch();    //启动压缩
	}

	/**
	 * Builds a relative name such as "/images/IMG_New_Job_yyyyMMdd_HHmmss.png" with the current
	 * time filled in; the quoted part is literal. Names have one-second resolution, so two calls
	 * in the same second give the same name.
	 */
	public static String createFileName() {
		final Date currentTime = new Date(System.currentTimeMillis()); // 获取当前时间
		final SimpleDateFormat formatter = new SimpleDateFormat(
				"'IMG_New_Job'_yyyyMMdd_HHmmss"); // 转换成指定格式的时间字符串
		return "/images" + File.separator
				+ formatter.format(currentTime) + ".png";
	}

	/**
	 * Result sink for the image methods. The saveOfflineBitmap variants pass bitmap, latitude,
	 * longitude and date after the path; the Luban methods pass the compressed File.
	 */
	public interface CallBack {
		void onCallBack(String path, Object ...datas);
	}

	/**
	 * Looks up the MediaStore DATA column for the URI. Returns "" for a null URI or an empty
	 * result, and the cursor is closed even if the query or read throws.
	 */
	public static String getImageRealPath(Context context, Uri contentURI) {
		String result;
		if (contentURI != null) {
			// We have to use a String array for what we want to return
			// in the cursor
			String[] proj = { MediaStore.Images.Media.DATA };

			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(contentURI, proj, null, null, null);
				// Move to first row
				if (cursor != null && cursor.moveToFirst()) {
					// Get data column
					int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
					result = cursor.getString(column_index);
				} else {
					result = "";
				}
			} finally {
				if (cursor != null) {
					// Close cursor
					cursor.close();
				}
			}
		} else {
			result = "";
		}

		return result;
	}

	/**
	 * Sums a directory recursively or takes one file's length, then converts with FormetFileSize.
	 * A missing path or any exception yields 0.
	 */
	public static double getFileOrFilesSize(String filePath, int sizeType) {
		File file = new File(filePath);
		long blockSize = 0;
		try {
			if (file.isDirectory()) {
				blockSize = getFileSizes(file);
			} else {
				blockSize = getFileSize(file);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return FormetFileSize(blockSize, sizeType);
	}

	// 获取指定文件大小
	private static long getFileSize(File file) throws Exception {
		long size = 0;
		if (file.exists()) {
			size = file.length();
		}
		return size;
	}

	// 获取指定文件夹
	private static long getFileSizes(File f) throws Exception {
		long size = 0;
		try {
			// An exception partway through is logged and the total so far is returned, so a nested
			// failure gives a partial size rather than an error.
			File flist[] = f.listFiles();
			for (int i = 0; i < flist.length; i++) {
				if (flist[i].isDirectory()) {
					size = size + getFileSizes(flist[i]);
				} else {
					size = size + getFileSize(flist[i]);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return size;
	}

	/**
	 * 判断字符串是否是数字
	 */
	public static boolean isNumeric(String str) {
		// The pattern allows zero digits, so an empty string counts as numeric; signs, decimal
		// points and spaces do not.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		if (!isNum.matches()) {
			return false;
		}
		return true;
	}
	
	/**
	 * 转换文件大小
	 */
	private static double FormetFileSize(long fileS, int sizeType) {
		// US symbols force a dot as the decimal separator, so Double.valueOf can parse the
		// formatted text on any device locale. Values round to two decimals: e.g. 1536 bytes as
		// SIZETYPE_KB is 1536/1024 = 1.5, formatted "1.50" and returned as 1.5.
		DecimalFormat df = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
		double fileSize = 0;
		switch (sizeType) {
		case SIZETYPE_B:
			fileSize = Double.valueOf(df.format((double) fileS));
			break;
		case SIZETYPE_KB:
			fileSize = Double.valueOf(df.format((double) fileS / 1024));
			break;
		case SIZETYPE_MB:
			fileSize = Double
					.valueOf(df.format((double) fileS / 1048576));
			break;
		case SIZETYPE_GB:
			fileSize = Double.valueOf(df
					.format((double) fileS / 1073741824));
			break;
		// An unknown sizeType returns 0.
		default:
			break;
		}
		return fileSize;
	}
}
