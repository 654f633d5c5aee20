/*
 * One row in the pick-run job list. Each setter fills one part of the row: an auto-scrolling
 * address line, the price with its detail and levies, the stop count, the estimated time, the
 * distance and a job-type icon. setPrice and setPriceLevies also change visibility. Taps on the
 * price area go to a listener supplied by the caller, and setLongPressBackground switches between
 * a pressed and a normal background colour.
 */
package au.com.ixtenex.view.pickRun;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.common.CommonData;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.SCBaseView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.widget.SCTextView;

/**
 * 运单列表 item view
 */
public class PickRunItemView extends SCBaseView {

    @InjectView(id = R.id.itemContentView)
    private RelativeLayout itemContentView;

    @InjectView(id = R.id.addrInfoView)
    private SCTextView addrInfoView;

    @InjectView(id = R.id.priceLayoutView)
    private LinearLayout priceContentView;

    @InjectView(id = R.id.priceIV)
    private ImageView priceIV;

    @InjectView(id = R.id.pricedDetailTv)
    private TextView pricedDetailTv;

    @InjectView(id = R.id.priceLeviesTv)
    private TextView priceLeviesTv;

    @InjectView(id = R.id.jobPriceTv)
    private TextView jobPriceTv;    // 运单价格

    @InjectView(id = R.id.job_stop_tv)
    private TextView stopsTv;   // 地址起始点的个数

    @InjectView(id = R.id.job_ewt_tv)
    private TextView ewtTv;  // 耗时

    @InjectView(id = R.id.job_distance_tv)
    private TextView distanceTv;  // 距离

    @InjectView(id = R.id.job_type_iv)
    private ImageView typeIv;   // 运单类型 icon

    public PickRunItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PickRunItemView(Context context) {
        super(context);
        initView();
    }

    /**
     * Called from both constructors after super, so it relies on the base constructor having bound
     * addrInfoView; otherwise this call would throw.
     */
    private void initView() {
        addrInfoView.setSupportAutoScroll();
    }

    public void setName(CharSequence name) {
    }

    /**
     * 设置起始地址
     * @param address
     */
    public void setFromAddrAndToAddr(CharSequence address) {
        addrInfoView.setText(address);
    }

    /**
     * 设置价格
     * @param price
     */
    public void setPrice(double price) {
        // Made visible on every call, so the price reappears as soon as a price is set, even if it
        // was hidden before.
        jobPriceTv.setVisibility(View.VISIBLE);
        jobPriceTv.setText(Utils.formatPMoney(price));
    }

    public void setPriceDetail(String pricedDetail) {
        // Wraps the detail in parentheses, so "GST" shows as "(GST)"; a null argument shows as
        // "(null)".
        pricedDetailTv.setText(String.format("(%s)", pricedDetail));
    }

    public void setPriceLevies(String num) {
        // An empty value hides the levies field and takes it out of the layout. Otherwise the text
        // is set first and the field is then shown.
        if (StringUtils.isEmpty(num)) {
            priceLeviesTv.setVisibility(View.GONE);
            return;
        } else {
            priceLeviesTv.setText(num);
            priceLeviesTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 设置起始点个数
     * @param stops
     */
    public void setStops(int stops) {
        // Formats with the device's default locale, so 3 shows as "3" in the default digits.
        stopsTv.setText(String.format("%d", stops));
    }

    /**
     * 设置距离
     * @param distance
     */
    public void setDistance(String distance) {
        distanceTv.setText(distance);
    }

    /**
     * 设置ewt时间
     * @param timeLogic
     */
    public void setEwt(String timeLogic) {
        ewtTv.setText(timeLogic);
    }

    /**
     * 设置运单类型
     * @param jobType
     */
    public void setJobImgType(int jobType) {
        // The icon resource comes from the shared CommonData instance, keyed by job type.
        typeIv.setImageResource(CommonData.getInstance().getJobTypeImgRes(jobType));
    }

    public void setPriceIVClickListener(View.OnClickListener listener) {
        // The listener is attached to the whole price layout rather than only priceIV, so a tap
        // anywhere in that layout triggers it.
        priceContentView.setOnClickListener(listener);
    }

    public void setLongPressBackground(boolean isPressed) {
        // true applies the dark pressed colour; false restores the c4 colour.
        if (isPressed) {
            setBackgroundColor(getResources().getColor(R.color.list_item_press_dark));
        } else {
            setBackgroundColor(getResources().getColor(R.color.c4));
        }
    }
}
