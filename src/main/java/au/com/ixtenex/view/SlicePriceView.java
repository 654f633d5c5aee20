package au.com.ixtenex.view;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * Price field of the bid form. The price is kept as the text typed, e.g. "25.50".
 */
public class SlicePriceView extends SCBaseView {

    @InjectView(id = R.id.enterPriceView)
    private ClearEditTextView enterPriceView;

    public SlicePriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public SlicePriceView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        enterPriceView.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    public String getPrice() {
        return enterPriceView.getText();
    }

    public void setPrice(String price) {
        enterPriceView.setText(price == null ? "" : price);
    }
}
