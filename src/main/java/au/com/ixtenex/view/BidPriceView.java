/*
 * A bid form panel that gathers a price from a SlicePriceView, a response time, a free-text note
 * and a tracking-permission checkbox. Callers read and set each value through the getters and
 * setters. These delegate to the child views, so the panel itself keeps no state. The note row
 * opens the shared text-input flow when tapped.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.module.common.CommonInputUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class BidPriceView extends SCBaseView {
    @InjectView(id = R.id.responseTime)
    private BaseItemView responseTime;
    @InjectView(id = R.id.sendNote)
    private BaseItemView sendNote;
    @InjectView(id = R.id.slicePriceView)
    private SlicePriceView slicePriceView;

    /**
     * Public, so callers may change the checkbox directly as well as through getAllowTracking and
     * setCheckAllowTracking.
     */
    @InjectView(id = R.id.allowTracking)
    public CheckBox allowTracking;

    @InjectView(id = R.id.bidJobAddtionalInfoLayout)
    private ViewGroup bidJobAddtionalInfoLayout;

    public BidPriceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public BidPriceView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Both rows hide their icon and show the accessory. Only the note row gets a tap handler here,
     * so the response time is filled only through setResponseTime.
     */
    private void initViews() {
        responseTime.setIconVisibility(View.GONE);
        responseTime.setAccessoryVisibility(View.VISIBLE);
        responseTime.setTitleText("Response time");

        sendNote.setIconVisibility(View.GONE);
        sendNote.setAccessoryVisibility(View.VISIBLE);
        sendNote.setTitleText("Send note");
        configNeedCommonInputView(sendNote);
    }

    public String getPrice() {
        return slicePriceView.getPrice();
    }

    public void setPrice(String price) {
        slicePriceView.setPrice(price);
    }

    public boolean getAllowTracking() {
        return allowTracking.isChecked();
    }

    public void setCheckAllowTracking(boolean isCheck) {
        allowTracking.setChecked(isCheck);
    }

    public void setResponseTime(String time) {
        responseTime.setDescriptionText(time);
    }

    public String getResponseTime() {
        return responseTime.getDescriptionText();
    }

    public String getNote() {
        return sendNote.getDescriptionText();
    }

    /**
     * On tap, opens CommonInputUtils over the app's current activity with this row as the target,
     * so a text input screen can fill the row. getNote later reads the row's description.
     */
    private void configNeedCommonInputView(final BaseItemView baseItemView) {

        baseItemView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                CommonInputUtils.inputToView(PPostApp.getApp().mCurrentActivity, baseItemView);

            }
        });
    }
}
