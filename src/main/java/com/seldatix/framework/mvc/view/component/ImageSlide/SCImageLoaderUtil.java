/*
 * Static helpers around Universal Image Loader. initImageLoader configures the shared ImageLoader
 * singleton, and the two option builders produce display options. loadImage hands a URI, a view,
 * options and a listener to that singleton, so initImageLoader must run before any load.
 */
package com.seldatix.framework.mvc.view.component.ImageSlide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/** 
 * 类: SCImageLoaderUtil.java <br> 
 * 描述: UniversalImageLoader 工具类<br> 
 */
public class SCImageLoaderUtil {
	/** SAVE_IMAGE_LOG.*/
	private static final boolean SAVE_IMAGE_LOG = false;
	private static DisplayImageOptions options;
	
	/** 
	 * 功能说明: 初始com.nostra13.universalimageloader.core.DisplayImageOptions相关信息.<br> 
	 */
	public static DisplayImageOptions initOptions(int defaultImg) {
		// Uses one drawable for the loading, empty-URI and failure states. The bitmap is scaled to
		// the exact target size, decoded as RGB_565 at two bytes per pixel, faded in over 300 ms,
		// and cached in memory and on disk.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
			// 不设置圆角
		    .showImageOnLoading(defaultImg)	//设置图片在下载期间显示的图片
		    .showImageForEmptyUri(defaultImg)	//设置图片Uri为空或是错误的时候显示的图片
		    .showImageOnFail(defaultImg)	//设置图片加载/解码过程中错误时候显示的图片
		    .resetViewBeforeLoading(true)	//设置图片开始加载前把ImageView重置为初始状态
		    .imageScaleType(ImageScaleType.EXACTLY)	//设置图片以如何的编码方式显示
		    .bitmapConfig(Bitmap.Config.RGB_565)	//设置图片的解码类型
		    .considerExifParams(true)	//设置是否考虑JPEG图像EXIF参数（旋转，翻转）
		    .displayer(new FadeInBitmapDisplayer(300))	//是否图片加载好后渐入的动画时间
		    .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
		    .cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
		    .considerExifParams(true);	// 是否考虑JPEG图像EXIF参数（旋转，翻转）
		    return optionsBuilder.build();
	}
	
	/**
	 * 
	 * 功能说明: 初始化ImageLoader.<br> 
	 * @param context
	 */
	public static void initImageLoader(Context context) {
		ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(context); 
		// Load threads run at NORM_PRIORITY - 2. Memory keeps one cached size per image,
		// disk-cache files are named by the MD5 of the URI, and the newest request runs first
		// (LIFO).
		config.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO);
		ImageLoader.getInstance().init(config.build());
	}
 
	/**
	 * 
	 * 功能说明: 创建DisplayImageOptions.<br> 
	 * @return DisplayImageOptions
	 */
	public static DisplayImageOptions newImageLoaderOption(int stubImage,int emptyForUri, int failImg) {
		// Unlike initOptions, this takes a separate placeholder for each state and rounds corners
		// with a 6-pixel radius. It sets no scale type, bitmap config or view reset, so the
		// library defaults apply.
		DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder()
			.showImageOnLoading(stubImage)	// 设置图片在下载期间显示的图片
			.showImageForEmptyUri(emptyForUri)	// 设置图片Uri为空或是错误的时候显示的图片
			.showImageOnFail(failImg)	// 设置图片加载/解码过程中错误时候显示的图片
			.cacheInMemory(true) // 设置下载的图片是否缓存在内存中
			.cacheOnDisc(true) // 设置下载的图片是否缓存在SD卡中
			.considerExifParams(true) // 是否考虑JPEG图像EXIF参数（旋转，翻转）
			.displayer(new RoundedBitmapDisplayer(6)); // 设置成圆角图片,默认角度6
			return optionsBuilder.build();
	}


	/**
	 * Delegates to the singleton; the listener receives start, failure and completion callbacks
	 * for this load.
	 */
	public static void loadImage(String url,ImageView imageView,DisplayImageOptions options,ImageLoadingListener listener) {
		ImageLoader.getInstance().displayImage(url,imageView,options,listener);
	}
}
