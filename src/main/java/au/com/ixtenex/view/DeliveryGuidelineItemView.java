/*
 * Wraps a single guideline button and lets callers set its text, background or visibility, or take
 * the button itself.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class DeliveryGuidelineItemView extends SCBaseView {

    @InjectView(id = R.id.view_shift_delivery_guideline_btn)
    private Button view_shift_delivery_guideline_btn;

    public DeliveryGuidelineItemView(Context context, AttributeSet attrs) {
        super(context,attrs);
    }

    public DeliveryGuidelineItemView(Context context) {
        super(context);
    }



    public void setDeliveryGuidelineText(CharSequence text){
        view_shift_delivery_guideline_btn.setText(text);
    }

    /**
     * true picks the standard button background; false picks the yellow one.
     */
    public void setDeliveryGuidelineBtnBg(boolean isBg){
        view_shift_delivery_guideline_btn.setBackgroundResource(isBg ? R.drawable.background_button : R.drawable.background_yellow_button);
    }

    public void setShowDeliveryGuidelineBtn(boolean isShow){
        // Hiding uses GONE, so the button also gives up its space in the layout.
        view_shift_delivery_guideline_btn.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public Button getDeliveryGuidelineBtn(){
        return view_shift_delivery_guideline_btn;
    }


}
