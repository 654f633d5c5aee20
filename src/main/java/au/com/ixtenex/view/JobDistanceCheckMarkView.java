/*
 * A marker view whose container can be resized and whose container and content row can be shown or
 * hidden, with a settable marker image. Each public setter acts on exactly one injected child, so
 * callers combine them in any order.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobDistanceCheckMarkView extends SCBaseView{

	@InjectView(id=R.id.mark_img_view)
	private ImageView markerIv;
	
	@InjectView(id=R.id.mark_content_view)
	private LinearLayout markContentView;
	
	@InjectView(id=R.id.container_layout)
	private LinearLayout containerLayout;
	
	public JobDistanceCheckMarkView(Context context) {
		super(context);
		initViews();
	}

	public JobDistanceCheckMarkView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	private void initViews(){

	}
	
	/**
	 * Replaces the container's layout params outright with a fixed width and height, centred by
	 * gravity. Any margins or weights on the old params are dropped.
	 */
	public void setSizeParams(int width, int height){
		FrameLayout.LayoutParams params =  new FrameLayout.LayoutParams(width, height);
		params.gravity = Gravity.CENTER;
		containerLayout.setLayoutParams(params);
	}
	
	/**
	 * GONE rather than INVISIBLE, so a hidden container takes no space in the layout; the same
	 * holds for the content row below.
	 */
	public void setContainerBgVisible(boolean showContainerBg){
		containerLayout.setVisibility(showContainerBg?View.VISIBLE:View.GONE);
	}
	
	public void setMarkContentVisible(boolean markContentVisible){
		markContentView.setVisibility(markContentVisible?View.VISIBLE:View.GONE);
	}
	
	public void setMarkerImage(int resId){
		markerIv.setImageResource(resId);
	}

}
