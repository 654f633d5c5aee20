/*
 * Pager adapter that turns a list of ImageSlideItemModel into one full-size, center-cropped
 * ImageView per item, all built in the constructor. URL items start loading through
 * SCImageLoaderUtil at that point, and resource-id items get their drawable directly.
 * instantiateItem adds the prebuilt view and installs a click handler that runs the item's
 * listener and then reports the position. The data list is shared with the owning view, so
 * clearing it lowers the page count.
 */
package com.seldatix.framework.mvc.view.component.ImageSlide;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.seldatix.framework.mvc.model.image.ImageResType;
import com.seldatix.framework.util.log.SCPrint;

import java.util.ArrayList;

/** 
 * 类: SCImageSlidePagerAdapter.java <br> 
 * 描述: ImageSlide页面<br> 
 */
public class SCImageSlidePagerAdapter extends PagerAdapter {
	/** context.*/
	private final Context context;
	/** imageViewList.*/
	private final ArrayList<ImageView> imageViewList;
    /** mItemClickListener.*/
    private ImageItemClickListener mItemClickListener;
    /** dataList.*/
    private final ArrayList<ImageSlideItemModel> dataList;
	
	/**
	 * 创建一个新的实例 SCImageSlidePagerAdapter.
	 */
	public SCImageSlidePagerAdapter(Context context,ArrayList<ImageSlideItemModel> dataList) {
		super();
		this.context = context;
		this.dataList = dataList;
		this.imageViewList = new ArrayList<ImageView> ();
		// Views are built only for the items present now. Each item must have imageResType set by
		// one of its setters, since a switch on null throws.
		for (int i = 0; i < dataList.size(); i++) {
            final ImageView imageView = new ImageView(context);
			ViewGroup.LayoutParams lParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			imageView.setLayoutParams(lParams);
			ImageSlideItemModel model = dataList.get(i);
			ImageResType imageResType = model.imageResType;
			// instantiateItem later sets its own click listener on this view, which calls this one first.
			imageView.setOnClickListener(model.onClickListener);
			switch (imageResType) {
                case URL_PATH_TYPE:
                    // The item's resId serves as the loading, empty-URI and failure placeholder
                    // for the remote image.
                    SCImageLoaderUtil.loadImage(model.url, imageView, SCImageLoaderUtil.initOptions(model.resId), new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String uri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String uri, View view, FailReason failReason) {
                            // Maps the library's failure type to a log message; any type not
                            // listed leaves the message null.
                            String message = null;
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
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        }
                    });
                    break;
                // Falls through into the next case, which only breaks. Resource-name and file-path
                // items get no image here.
                case RES_ID_TYPE:
                    imageView.setImageResource(model.resId);
				case RES_IDName_TYPE:
					break;
				case FILE_PATH_TYPE:
					break;
				default:
					break;
			}
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageViewList.add(imageView);
		}

    }
	
    public void setImageItemClickListener(ImageItemClickListener listener) {
		mItemClickListener = listener;
	}
    
    @Override
    public int getCount() {
        // Never past the views built at construction; a cleared list shows no pages.
        return Math.min(dataList.size(), imageViewList.size());
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; it stays in imageViewList for the next instantiateItem at this
        // position.
        container.removeView((View) object);
    }

    /**
     * Receives the zero-based page position passed by instantiateItem.
     */
    public interface ImageItemClickListener {
		public void onItemClickListener(int id);
	}

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // Reuses the prebuilt view instead of creating a new one on each call.
        ImageView imageView = imageViewList.get(position);
        container.addView(imageView);
        final View.OnClickListener modelClickListener = dataList.get(position).onClickListener;
        // Calls the item's own listener, then reports the page position to the item listener.
        imageView.setOnClickListener(new View.OnClickListener() {
        
            @Override
            public void onClick(View v) {
                if(modelClickListener != null) {
                    modelClickListener.onClick(v);
                }
                if(mItemClickListener != null) {
                    mItemClickListener.onItemClickListener(position);
                }
            }
        });
        // The view itself is the page key, which isViewFromObject compares by identity.
        return imageViewList.get(position);
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == arg1;
    }

}
