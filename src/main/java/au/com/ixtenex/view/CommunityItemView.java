/*
 * A list row showing an image, a title and a time. The text setters write their values directly
 * into the views. setImageUrl loads a picture from a URL into the image view through the loopj
 * image helpers. initViews is empty, so both constructors do nothing beyond the base class.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;

import com.loopj.android.image.ImageViewUtils;
import com.loopj.android.image.SmartImageTask;
import com.loopj.android.image.WebImage;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CommunityItemView extends SCBaseView{
	@InjectView(id=R.id.community_img)
	private ImageView communityImg;
	@InjectView(id=R.id.community_title_tv)
	private TextView communityTitleTv;
	@InjectView(id=R.id.community_time_tv)
	private TextView communityTimeTv;
	public CommunityItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	
	public CommunityItemView(Context context) {
		super(context);
		initViews();
	}
	
	void initViews(){
	}
	
	public void setTitle(String title){
		communityTitleTv.setText(title);
	}
	
	public void setTime(String time){
		communityTimeTv.setText(time);
	}
	
	public void setImageUrl(String url){
	    WebImage image = new WebImage(url);
        // Only completion is logged. The image view keeps whatever it showed until the load
        // finishes.
        ImageViewUtils.setImage(image, communityImg, new SmartImageTask.OnCompleteListener() {
            @Override
            public void onComplete() {
                L.e(TAG, "Image load success");
            }
        });
	}
}
