/*
 * One row of a fee breakdown: a title, an amount and an optional info icon. setIsLastTotalView
 * switches both labels between total-row styling and regular-row styling.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

@SuppressWarnings("ALL")
public class FeeItemView extends SCBaseView {
    @InjectView(id = R.id.fee_title_tv)
    private TextView feeTitleTv;
    @InjectView(id = R.id.fee_item_info_iv)
    private ImageView feeInfoIV;
    @InjectView(id = R.id.fee_item_price_tv)
    private TextView feePriceTv;

    public FeeItemView(Context context) {
        super(context);
    }

    public FeeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * True gives 16sp text in the default text colour for the total row. False gives 14sp in
     * colour c6. Title and price always change together, so they stay matched.
     */
    public void setIsLastTotalView(boolean isLastTotalView){
        if(isLastTotalView){
            feeTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            feePriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);//字号16,
            feeTitleTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
            feePriceTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        } else {
            feeTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            feePriceTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);//字号14,
            feeTitleTv.setTextColor(mContext.getResources().getColor(R.color.c6));
            feePriceTv.setTextColor(mContext.getResources().getColor(R.color.c6));
        }
    }

    public void setFeeItemTitle(String title){
        feeTitleTv.setText(title);
    }

    /**
     * GONE removes the icon's space as well, so the row reflows without it.
     */
    public void setFeeInfoImgVisible(boolean isVisible){
        feeInfoIV.setVisibility(isVisible?View.VISIBLE:View.GONE);
    }

    public void setFeeItemAmount(String amount){
        feePriceTv.setText(amount);
    }

    /**
     * information about fee
     * @param clickListener
     */
    public void setFeeInfoIvClickListener(OnClickListener clickListener) {
        feeInfoIV.setOnClickListener(clickListener);
    }
}
