/*
 * Shows a number on top of an image, used as a job marker badge. Callers set the picture and the
 * count after construction.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobNumMarkView extends SCBaseView {

    @InjectView(id = R.id.mark_num_bg)
    private View markBg;

    @InjectView(id = R.id.job_mark_tv)
    private TextView jobMarkTv;

    @InjectView(id = R.id.mark_num_img)
    private ImageView markNumImg;

    public JobNumMarkView(Context context) {
        super(context);

        initView();
    }

    public JobNumMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * Both overloads change the image view, not the background view.
     */
    public void setMarkBg(int resId) {
        markNumImg.setImageResource(resId);
    }

    public void setMarkBg(Drawable drawable) {
        markNumImg.setImageDrawable(drawable);
    }

    public void setTextNum(int num) {
        jobMarkTv.setText(num + "");
    }

    /**
     * Both constructors call this. It does nothing for now and is left for subclasses or later
     * setup.
     */
    public void initView() {
    }

}
