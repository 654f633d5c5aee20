/*
 * One thumbnail cell in a picked-pictures list, exposing its image view and delete button for the
 * caller to fill and wire. It adds no behaviour of its own.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PickPictureItemView  extends SCBaseView{
	public PickPictureItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}
	public PickPictureItemView(Context context) {
		super(context);
		initViews();
	}
	
    private void initViews() {
    	
    }


    @InjectView(id = R.id.imageView)
    public ImageView imageView;
    @InjectView(id = R.id.deleteButton)
    public View deleteButton;
}
