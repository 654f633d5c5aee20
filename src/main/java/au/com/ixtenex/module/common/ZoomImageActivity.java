/*
 * Shows one image from a URL full screen with zoom and closes on a single tap. open puts the URL
 * and a type code in the intent. onCreate sets up the ImageViewTouch and its listeners, then
 * loadImage starts an asynchronous load whose placeholder depends on the type code.
 */
package au.com.ixtenex.module.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;

import au.com.ixtenex.R;
import au.com.ixtenex.util.ImageUrlUtil;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.ViewUtils;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class ZoomImageActivity extends Activity {
	public static final String LOG_TAG = ZoomImageActivity.class.getSimpleName();
	
	private ImageViewTouch mImage;
	
	public static final String URL_KEY = "ZoomImageActivity_URL_KEY";
	
	private String imageUrl;
	
	private String showType;
	
	/**
	 * type is a string code: "0", "1" or "2" picks a mail, parcel or box placeholder, and any
	 * other value, null included, picks the launcher icon.
	 */
	public static void open(Context context,String url, String type){
		Intent intent =new Intent(context,ZoomImageActivity.class);
		Bundle bundle=new Bundle();
		bundle.putString(ZoomImageActivity.URL_KEY, url);
		bundle.putString("showType", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
		
	}
	@Override
	protected void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		setContentView( R.layout.activity_zoom_image );
		
		mImage = (ImageViewTouch)ViewUtils.getView(this, R.id.image);
		// Fit-to-screen scales the whole image to the view on first display, before the user
		// zooms.
		mImage.setDisplayType( ImageViewTouchBase.DisplayType.FIT_TO_SCREEN );
		
		mImage.setSingleTapListener(
			new ImageViewTouch.OnImageViewTouchSingleTapListener() {
				
				@Override
				public void onSingleTapConfirmed() {
					L.d( LOG_TAG, "onSingleTapConfirmed" );
					// A single tap anywhere on the image closes the viewer.
					finish();
				}
			}
		);
		
		mImage.setDoubleTapListener(
			new ImageViewTouch.OnImageViewTouchDoubleTapListener() {
				
				@Override
				public void onDoubleTap() {
					L.d( LOG_TAG, "onDoubleTap" );
				}
			}
		);
		
		mImage.setOnDrawableChangedListener(
			new ImageViewTouchBase.OnDrawableChangeListener() {
				
				@Override
				public void onDrawableChanged( Drawable bitmap ) {
					L.d( LOG_TAG, "onBitmapChanged: " + bitmap );
				}
			}
		);
		
		imageUrl = getIntent().getStringExtra(ZoomImageActivity.URL_KEY);
		showType = getIntent().getStringExtra("showType");
		// With no URL nothing is loaded and the view stays empty.
		if (imageUrl != null)
			loadImage();
	}
	
	// 按showType选择占位图并加载图片
	public void loadImage() {
		// The constant comes first in each equals, so a null showType reaches the last branch
		// instead of throwing.
		if ("0".equals(showType)) {
			ImageUrlUtil.asyncLoadImage(imageUrl, mImage, R.drawable.icon_upload_mail);
		}else if ("1".equals(showType)) {
			ImageUrlUtil.asyncLoadImage(imageUrl, mImage, R.drawable.icon_upload_parcel);
		}else if ("2".equals(showType)) {
			ImageUrlUtil.asyncLoadImage(imageUrl, mImage, R.drawable.icon_upload_box);
		}else {
			ImageUrlUtil.asyncLoadImage(imageUrl, mImage, R.drawable.ic_launcher);
		}
	}
	

	Matrix imageMatrix;
	static int displayTypeCount;
}
