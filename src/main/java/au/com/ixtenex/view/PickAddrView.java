/*
 * A pickup/destination pair of item views with an exchange button between them. The exchange
 * action itself comes entirely from the listener the caller supplies.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PickAddrView extends SCBaseView {
    public PickAddrView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PickAddrView(Context context) {
        super(context);
        initViews();
    }

    @InjectView(id = R.id.fromView)
    public BaseItemView fromView;
    @InjectView(id = R.id.toView)
    public BaseItemView toView;
    @InjectView(id = R.id.exchangeButton)
    private View exchangeButton;

    private void initViews() {
    }

    /**
     * Replaces any earlier listener; the exchange button must be injected before this is called.
     */
    public void setExchangeListener(OnClickListener onClickListener) {
        exchangeButton.setOnClickListener(onClickListener);
    }

}
