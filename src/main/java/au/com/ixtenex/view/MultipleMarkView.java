/*
 * A badge whose background, text colour and label show a stop's status: 1 shows a pickup style and
 * 2 a dropoff style, both labelled "Multiple", and 3 shows the dropoff style labelled "Not
 * planned".
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class MultipleMarkView extends SCBaseView{

    @InjectView(id= R.id.multiple_content_layout)
    private LinearLayout contentLayout;
    @InjectView(id= R.id.multiple_tv)
    private TextView multipleTv;

    public MultipleMarkView(Context context) {
        super(context);
        initViews();
    }

    public MultipleMarkView(Context context,
                                      AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    void initViews(){
    }


    /**
     * 多点标识背景
     * @param status 1、pick，2、drop 3：、not planned
     */
    public void setStatusBg(int status){
        // Any other status value leaves the badge as it was.
        if(status == 1){
            contentLayout.setBackgroundResource(R.drawable.background_multiple_pickup_mark);
            multipleTv.setTextColor(mContext.getResources().getColor(R.color.c1_main_color));
            multipleTv.setText("Multiple");
        }else if(status == 2){
            contentLayout.setBackgroundResource(R.drawable.background_multiple_dropoff_mark);
            multipleTv.setTextColor(mContext.getResources().getColor(R.color.red));
            multipleTv.setText("Multiple");
        }else if(status == 3){
            contentLayout.setBackgroundResource(R.drawable.background_multiple_dropoff_mark);
            multipleTv.setTextColor(mContext.getResources().getColor(R.color.red));
            multipleTv.setText("Not planned");
        }
    }

    /**
     * Replaces the label set by setStatusBg but keeps its colour; whichever call comes last wins.
     */
    public void setText(String msg){
        multipleTv.setText(msg);
    }
}
