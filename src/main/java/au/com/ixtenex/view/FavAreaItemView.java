/*
 * A selectable list item with an auto-scrolling name label. setIsLike switches its text colour and
 * background between a selected look and a default look.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.widget.SCTextView;

@SuppressWarnings("ALL")
public class FavAreaItemView extends SCBaseView {
    @InjectView(id = R.id.area_name_tv)
    private SCTextView areaNameTv;

    public FavAreaItemView(Context context) {
        super(context);
        initViews();
    }

    public FavAreaItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Both constructors call this, so auto-scroll is enabled on every instance.
     */
    void initViews(){
        areaNameTv.setSupportAutoScroll();
    }

    public void setName(String name){
        areaNameTv.setText(name);
    }



    /**
     * True gives white text on the selected background. False gives the default text colour and
     * background. Each call sets both, so the last call wins.
     */
    public void setIsLike(boolean isLike){
        if(isLike){
            areaNameTv.setTextColor(mContext.getResources().getColor(R.color.white));
            areaNameTv.setBackground(mContext.getResources().getDrawable(R.drawable.background_fav_area_select));
        } else {
            areaNameTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
            areaNameTv.setBackground(mContext.getResources().getDrawable(R.drawable.background_fav_area_default));
        }
    }
}
