/*
 * Configures the Universal Image Loader singleton, then builds display options and starts loads
 * against it. initImageLoader must run before loadImage, since displayImage needs an initialised
 * instance; newImageLoaderOption supplies placeholders, caching and rounding, and loadImage passes
 * those options and a listener straight through.
 */
package com.seldatix.task.util;

import android.content.Context;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.seldatix.task.constant.LogTagConstant;

/**
 * 图片加载工具类
 */
public class SCImageLoaderUtil implements LogTagConstant {

    /**
     * 初始化ImageLoader
     */
    public static void initImageLoader(Context context) {
        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(context);
        // Runs loader threads below normal priority, 5 - 2 = 3, so image work yields to the UI
        // thread.
        builder.threadPriority(Thread.NORM_PRIORITY - 2);
        // Keeps one decoded size of each image in memory, so the same URL shown at different sizes
        // does not fill the cache.
        builder.denyCacheImageMultipleSizesInMemory();
        // Names disk cache files by the MD5 of the URL, turning any URL into a fixed-length,
        // file-safe name.
        builder.discCacheFileNameGenerator(new Md5FileNameGenerator());
        // Last in, first out: the most recently requested image loads first, which suits
        // fast-scrolling lists.
        builder.tasksProcessingOrder(QueueProcessingType.LIFO);
        if (SAVE_IMAGE_LOG) {// Initialize UIL with debug configuration
            builder.writeDebugLogs();
        }
        ImageLoaderConfiguration configuration = builder.build();// Builds configuration with configured parameters
        ImageLoader.getInstance().init(configuration);
    }

    /**
     * 初始化图片显示options
     */
    public static DisplayImageOptions newImageLoaderOption(int loadingId, int loadUriId, int loadFailId) {
        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(loadingId);
        builder.showImageForEmptyUri(loadUriId);
        builder.showImageOnFail(loadFailId);
        builder.cacheInMemory(true);// 图片缓存在内存
        builder.cacheOnDisc(true);
        builder.considerExifParams(true);
        // Every image shown with these options gets corners rounded by 6 pixels.
        builder.displayer(new RoundedBitmapDisplayer(6));//（int roundPixels）设置图片的显示为圆角的
        return builder.build();// Builds options with configured parameters
    }


    /**
     * 加载图片
     */
    public static void loadImage(String imageUrl, ImageView imageView, DisplayImageOptions options, ImageLoadingListener listener) {
        ImageLoader.getInstance().displayImage(imageUrl, imageView, options, listener);
    }
}
