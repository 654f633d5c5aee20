/*
 * Wraps a layout holding one button, btn_add, injected by id and left public so code outside the
 * class reads it directly; both constructors run initView, which adds no setup.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class FootButtonView extends SCBaseView {


    @InjectView(id = R.id.btn_add)
    public Button btn_add;

    /**
     * 构造方法
     *
     * @param context
     */
    public FootButtonView(final Context context, final AttributeSet attrs) {
        super(context,attrs);
        this.initView();
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public FootButtonView(final Context context) {
        super(context);
        this.initView();
    }

    private void initView() {

    }


}
