/*
 * Sub-job row with title, address, type icon, plan time, alcohol flag, size text and divider line,
 * each driven by its own setter with no shared state. JobDetailNewInfoView uses it with only the
 * title set, and hides the address, icon and line.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.HtmlUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobDetailSubjobAddressView extends SCBaseView {

    @InjectView(id = R.id.subJobAddressValueTv)
    private TextView subJobAddressValueTv;

    @InjectView(id = R.id.subJobTypeImg)
    private ImageView subJobTypeImg;

    @InjectView(id = R.id.subJobTitleTv)
    private TextView subJobTitleTv;

    @InjectView(id = R.id.subJobLineView)
    private View subJobLineView;

    @InjectView(id = R.id.subJobPlanTimeTv)
    private TextView subJobPlanTimeTv;

    @InjectView(id = R.id.subJobIncludesAlcoholTv)
    private TextView subJobIncludesAlcoholTv;

    @InjectView(id = R.id.subJobSizeTv)
    private TextView subJobTypeSizeTv;


    public JobDetailSubjobAddressView(Context context) {
        super(context);
    }

    public JobDetailSubjobAddressView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public void setAddressInfo(String address){
        subJobAddressValueTv.setText(address);
    }

    /**
     * The size is in scaled pixels, so 14 becomes 14sp and follows the user's font scale.
     */
    public void setSubJobTitleTextSize(int textSize){
        subJobTitleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }

    /**
     * Same rule as the note view: empty keeps the old title, and detected markup is rendered as
     * HTML.
     */
    public void setSubJobAddressTitle(String title){
        if (!TextUtils.isEmpty(title)) {
            if (HtmlUtils.getInstance().checkHtml(title)) {
                subJobTitleTv.setText(Html.fromHtml(title));
            } else {
                subJobTitleTv.setText(title);
            }
        }
    }

    public void setSubJobAddressTypeImg(int imgResId){
        subJobTypeImg.setImageResource(imgResId);
    }

    public void setAddressTypeIVClickListener(OnClickListener onClickListener) {
        subJobTypeImg.setOnClickListener(onClickListener);
    }

    public void setSubJobIncludesAlcoholTv(boolean isShow){
        // GONE rather than INVISIBLE, so the label takes no space when it is off.
        subJobIncludesAlcoholTv.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setSubJobPlanTime(String subJobPlanTime){
        subJobPlanTimeTv.setText(subJobPlanTime);
    }

    /**
     * Takes a View visibility constant such as VISIBLE, INVISIBLE or GONE.
     */
    public void setSubJobAddressTypeImgVisible(int visible){
        subJobTypeImg.setVisibility(visible);
    }

    /**
     * Always makes the label visible, even for an empty string; this setter cannot hide it.
     */
    public void setSubJobTypeSize(String sizeText){
        subJobTypeSizeTv.setText(sizeText);
        subJobTypeSizeTv.setVisibility(VISIBLE);
    }

    /**
     * Passing GONE removes the address from the layout, as the summary row does.
     */
    public void setSubJobAddressTvVisible(int visible){
        subJobAddressValueTv.setVisibility(visible);
    }

    public void setSubJobLineVisible(int visible){
        subJobLineView.setVisibility(visible);
    }
}
