/*
 * Holds one slide's title, optional content text, click listener and image source. Each setter
 * stores the source in one inherited field (resId, resIdName, url or path) and records that choice
 * in imageResType, which the pager adapter switches on to decide how to load the image.
 */
package com.seldatix.framework.mvc.view.component.ImageSlide;

import android.view.View;

import com.seldatix.framework.mvc.model.image.ImageResType;
import com.seldatix.framework.mvc.model.image.SCImageResEntity;

/** 
 * 类: ImageSlideItemModel.java <br> 
 * 描述: ImageSlide组件的数据模型<br> 
 */
public class ImageSlideItemModel extends SCImageResEntity {
	/** serialVersionUID.*/
	private static final long serialVersionUID = -8601486363001893331L;
	
	/** titleInfo.*/
	public String titleInfo;
	/** contentInfo.*/
	public String contentInfo;
	/** imageResType.*/
	public ImageResType imageResType;
    
	/**
	 * Marks the item as a drawable-resource image; content text is set only by this setter.
	 */
	public void setImageTitleAndResId(String title, String content, int resId){
		titleInfo = title;
		this.resId = resId;
		contentInfo = content;
		imageResType = ImageResType.RES_ID_TYPE;
	}
	
	/**
	 * The pager adapter calls this listener first when the slide is clicked, then reports the page
	 * position to its own item listener.
	 */
	public View.OnClickListener onClickListener;
	
	public void setOnClickListener(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}
	
	public void setImageTitleAndResIdName(String title,String resIDName){
		titleInfo = title;
		resIdName = resIDName;
		imageResType = ImageResType.RES_IDName_TYPE;
	}
	/**
	 * isUrl picks the target field: true stores urlPath in url as URL_PATH_TYPE, false stores it
	 * in path as FILE_PATH_TYPE.
	 */
	public void setImageTitleAndPath(String title,String urlPath,boolean isUrl){
		this.titleInfo = title;
		if (isUrl) {//网络图片地址
			this.url = urlPath;
			imageResType = ImageResType.URL_PATH_TYPE;
		} else {//本地图片地址
			this.path = urlPath;
			imageResType = ImageResType.FILE_PATH_TYPE;
		}
	}
}
