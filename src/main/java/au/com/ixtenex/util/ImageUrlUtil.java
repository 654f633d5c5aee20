/*
 * Turns server-relative image paths into full and thumbnail URLs, and hands network, local-file or
 * arbitrary URIs to the image loader wrapper, which displays them in ImageViews. A separate helper
 * decodes a content URI straight into a Bitmap. The URL builders compose: loadSmallImage runs a
 * relative path through getFullUrlPath and then getThumbnailImage before loading. The class holds
 * no state, and the host prefix comes from the implemented constants interface.
 */
package au.com.ixtenex.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import au.com.ixtenex.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seldatix.framework.mvc.view.component.ImageSlide.SCImageLoaderUtil;
import com.seldatix.framework.util.log.SCPrint;
import com.seldatix.task.constant.FileNameConstant;
import com.seldatix.task.constant.NetConstant;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class ImageUrlUtil implements NetConstant, FileNameConstant {

    /**
     * 获取web端大图片全路径路径
     * 传入的是大图片相对路径
     *
     * @param subUrl 大图片相对路径
     */
    public static String getFullUrlPath(String subUrl) {
        // Plain concatenation with no separator, so subUrl must supply any slash the host constant
        // lacks; a null subUrl becomes the text "null".
        return HOST_BASE_URL + subUrl + "";
    }

    /**
     * 传入的是大图片全路径
     *
     * @param fullUrl 大图片全路径
     */
    public static String getThumbnailImage(String fullUrl) {
        // Example: "x/a.jpg" becomes "x/a.jpg?show=thumbnail".
        return fullUrl + "?show=thumbnail";
    }

    public static String getFileBasePath(String fileName) {
        // Returns a relative path with the app name as two nested folders, e.g. "p.png" gives
        // "<app name>/<app name>/p.png"; the caller decides which storage root it sits under.
        return "ParcelApp" + "/" + "ParcelApp" + "/" + fileName;
    }

    /**
     * 传入的是小图片相对路径
     *
     * @param subUrl
     * @param imageView
     */
    public static void loadSmallImage(String subUrl, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        // The same launcher drawable is passed for all three image slots of the loader options.
        DisplayImageOptions options = SCImageLoaderUtil.newImageLoaderOption(R.drawable.ic_launcher,
                R.drawable.ic_launcher, R.drawable.ic_launcher);
        // Example: "img/1.jpg" becomes HOST_BASE_URL + "img/1.jpg?show=thumbnail", and the
        // caller's listener receives the loader's callbacks.
        SCImageLoaderUtil.loadImage(getThumbnailImage(getFullUrlPath(subUrl)), imageView, options, imageLoadingListener);
    }


    public static void loadLocalSmallImage(String absSubUrl, ImageView imageView, ImageLoadingListener imageLoadingListener) {
        DisplayImageOptions options = SCImageLoaderUtil.newImageLoaderOption(R.drawable.ic_launcher,
                R.drawable.ic_launcher, R.drawable.ic_launcher);
        SCImageLoaderUtil.loadImage("file://" + absSubUrl, imageView, options, imageLoadingListener);
    }

    /**
     * 使用第三方框架加载图片
     *
     * @param imgUrl       可为网络图片或者本地图片
     * @param imageView    添加图片的容器
     * @param defaultImage 默认图片id
     */
    public static void asyncLoadImage(String imgUrl, final ImageView imageView,
                                      int defaultImage) {
        // Options come from initOptions with the caller's default drawable; the listener only logs
        // failures and does nothing on start or completion.
        SCImageLoaderUtil.loadImage(imgUrl, imageView, SCImageLoaderUtil.initOptions(defaultImage), new SimpleImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                String message = null;
                // Maps each failure type to a log text; a type not listed here leaves message
                // null, which is logged as "null".
                switch (failReason.getType()) {
                    case IO_ERROR:
                        message = "文件无法读取";
                        break;
                    case DECODING_ERROR:
                        message = "图片文件错误，无法显示。";
                        break;
                    case NETWORK_DENIED:
                        message = "下载被拒绝。";
                        break;
                    case OUT_OF_MEMORY:
                        message = "内存溢出错误";
                        break;
                    case UNKNOWN:
                        message = "Unknown error";
                        break;
                }
                SCPrint.e(this, "图片加载失败--->" + message);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
            }
        });
    }

    /*
     * 将uri类型的图片转为Bitmap并返回。
     */
    public static Bitmap decodeUriAsBitmap(Context context, Uri uri) {
        Bitmap bitmap = null;
        // try-with-resources closes the stream whether decoding succeeds or not; decodeStream
        // returns null when the data is not a decodable image.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            // A URI that cannot be opened yields null; an IOException, such as one thrown on
            // close, falls through and returns whatever was decoded.
            return null;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
