package au.com.ixtenex.module.account.runnerId;

import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.Locale;

/**
 * Watches the media store while registered and reports each new screenshot file.
 */
public class ScreenShot {

    private static final String[] KEYWORDS = {"screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture", "screencap"};

    private static final String[] PROJECTION = {MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_ADDED};

    private static ScreenShot sInstance;

    private Context mContext;
    private CallbackListener mListener;
    private ContentObserver mObserver;
    private long mStartTime;
    private String mLastPath;

    private ScreenShot() {
    }

    public static ScreenShot getInstance() {
        if (sInstance == null) {
            synchronized (ScreenShot.class) {
                if (sInstance == null) {
                    sInstance = new ScreenShot();
                }
            }
        }
        return sInstance;
    }

    public interface CallbackListener {
        /**
         * @param path file of the screenshot
         */
        void onShot(String path);
    }

    /**
     * Only screenshots taken after this call are reported; a second call replaces the first.
     */
    public void register(Context context, CallbackListener listener) {
        unregister();
        mContext = context.getApplicationContext();
        mListener = listener;
        mStartTime = System.currentTimeMillis() / 1000;
        mObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
            @Override
            public void onChange(boolean selfChange, Uri uri) {
                handleMediaChange();
            }
        };
        mContext.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mObserver);
    }

    public void unregister() {
        if (mObserver != null && mContext != null) {
            mContext.getContentResolver().unregisterContentObserver(mObserver);
        }
        mObserver = null;
        mListener = null;
    }

    private void handleMediaChange() {
        Cursor cursor = null;
        try {
            cursor = mContext.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, PROJECTION,
                    null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc");
            if (cursor == null || !cursor.moveToFirst()) {
                return;
            }
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
            long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
            if (path == null || dateAdded < mStartTime || path.equals(mLastPath) || !isScreenShotPath(path)) {
                return;
            }
            mLastPath = path;
            if (mListener != null) {
                mListener.onShot(path);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    private boolean isScreenShotPath(String path) {
        String lowerPath = path.toLowerCase(Locale.ENGLISH);
        for (String keyword : KEYWORDS) {
            if (lowerPath.contains(keyword)) {
                return true;
            }
        }
        return false;
    }
}
