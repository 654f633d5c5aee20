/*
 * Previews a captured photo in a zoomable image view with retake and upload buttons whose click
 * handlers come from the caller. A single tap toggles between the fitted scale, recorded when the
 * bitmap is set, and twice that scale.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;
import it.sephiroth.android.library.imagezoom.ImageViewTouchBase;

public class VerificationImgPreviewView extends SCBaseView {

	@InjectView(id = R.id.preview_retake_btn)
	private Button retakeBtn;
	@InjectView(id = R.id.preview_upload_btn)
	private Button uploadBtn;
	@InjectView(id=R.id.preview_touch_iv)
	private ImageViewTouch previewTouchIv;

	//缩小显示的比例
	private float defaultScale;
	
	public VerificationImgPreviewView(Context context) {
		super(context);
		initViews();
	}

	public VerificationImgPreviewView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	/**
	 * Double-tap zoom is turned off, so the single-tap listener is the only tap zoom control.
	 */
	void initViews(){
		previewTouchIv.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
		previewTouchIv.setDoubleTapEnabled(false);
		previewTouchIv.setSingleTapListener(new ImageViewTouch.OnImageViewTouchSingleTapListener() {
			@Override
			public void onSingleTapConfirmed() {
				// With a fitted scale of 0.5, a tap zooms to 1.0 over 300 ms. Any other scale,
				// from that zoom or from a pinch, resets to the fitted view.
				if(previewTouchIv.getScale() == defaultScale ){
					previewTouchIv.zoomTo(defaultScale * 2.0f, 300);
				}else{
					previewTouchIv.resetMatrix();
				}
			}
		});
	}

	public void setRetakeClickListener(View.OnClickListener listener) {
		retakeBtn.setOnClickListener(listener);
	}

	public void setUploadClickListener(View.OnClickListener listener) {
		uploadBtn.setOnClickListener(listener);
	}

	/**
	 * Only whether clicks are handled changes here; the button's enabled state is left as it is.
	 */
	public void setUploadBEnable(boolean enable) {
		uploadBtn.setClickable(enable);
	}

	public void setImage(Bitmap bitmap) {
		previewTouchIv.setImageBitmap(bitmap);
		// The scale is read right after the bitmap is set, so it is the fitted scale that tap zoom
		// compares with. Calling setImage again resets it.
		defaultScale = previewTouchIv.getScale();
	}
}
