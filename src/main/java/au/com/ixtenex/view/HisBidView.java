/*
 * Shows one bid history entry as three text fields: price, note and time. Each is filled by its
 * own setter, which writes the given text straight into an injected TextView; initViews adds no
 * setup.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class HisBidView extends SCBaseView {

    /**
     * 构造方法
     *
     * @param context
     */
    public HisBidView(final Context context, final AttributeSet attrs) {
        super(context,attrs);
        this.initViews();
    }

    /**
     * 构造方法
     *
     * @param context
     */
    public HisBidView(final Context context) {
        super(context);
        this.initViews();
    }

    @InjectView(id = R.id.hisBidPriceView)
    private TextView hisBidPriceView;

    @InjectView(id = R.id.noteVeiw)
    private TextView noteVeiw;

    @InjectView(id = R.id.timeView)
    private TextView timeView;

    private void initViews() {

    }

    /**
     * The setters may be called in any order; each one changes only its own field.
     */
    public void setHisBid(CharSequence text) {
        this.hisBidPriceView.setText(text);
    }

    public void setNote(CharSequence text) {
        this.noteVeiw.setText(text);
    }

    public void setTime(CharSequence text) {
        this.timeView.setText(text);
    }
}
