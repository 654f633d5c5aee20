/*
 * A button-like view with an icon slot and a text label inside a content layout whose background,
 * size and minimum width callers can change once the views are injected.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CircleMarginBtnView extends SCBaseView {
    @InjectView(id=R.id.left_iv)
    private ImageView leftIV;
    @InjectView(id=R.id.text_tv)
    private TextView textView;
    @InjectView(id=R.id.circle_content_layout)
    LinearLayout contentView;
    public CircleMarginBtnView(Context context) {
        super(context);
    }

    public CircleMarginBtnView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLeftImg(int resId){
        // The icon becomes visible only when an image is set, and no method here hides it again.
        leftIV.setVisibility(View.VISIBLE);
        leftIV.setImageResource(resId);
    }

    public void setContentBgResId(int resId){
        contentView.setBackgroundResource(resId);
    }

    public void setContentSize(int width , int height){
        // Replaces the layout params with new LinearLayout params, dropping any margins or weight
        // set earlier.
        LinearLayout.LayoutParams tmpParams = new LinearLayout.LayoutParams(width,height);
        contentView.setLayoutParams(tmpParams);
    }

    public void setContentMinWidth(int minWidth){
        contentView.setMinimumWidth(minWidth);
    }

    public void setText(String text){
        textView.setText(text);
    }
}
