/*
 * A small action tile showing an icon, a title and an optional flag badge, all set by the caller.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ShiftActionItemView extends SCBaseView{

    @InjectView(id = R.id.shift_action_iv)
    private ImageView actionIv;
    @InjectView(id = R.id.shift_action_flag_iv)
    private ImageView actionFlagIv;
    @InjectView(id = R.id.shift_action_title_tv)
    private TextView actionTitleTv;

    /**
     * Only a Context constructor exists, so this view can be created only from code, not inflated
     * from XML.
     */
    public ShiftActionItemView(Context context) {
        super(context);
    }

    /**
     * 设置动作图片
     * @param icon
     */
    public void setActionImage(int icon){
        // The argument is a drawable resource ID, not a bitmap.
        actionIv.setImageResource(icon);
    }

    /**
     * 是否显示标记
     * @param flag
     */
    public void setActionFlag(boolean flag){
        actionFlagIv.setVisibility(flag?VISIBLE:GONE);
    }

    public void setTitle(String title){
        actionTitleTv.setText(title);
    }
}
