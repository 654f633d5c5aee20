/*
 * Shows delivery guideline rows by passing each DeliveryGuidelineItem's text and read state to a
 * DeliveryGuidelineItemView. The row's button sends the position and the item's URL to the
 * DeliveryGuidelineClickListener given through setClickListener.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.base.DeliveryGuidelineItem;
import au.com.ixtenex.view.DeliveryGuidelineItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class DeliveryGuidelineAdapter extends SCBaseAdapter<DeliveryGuidelineItemView, DeliveryGuidelineItem> {

    private Context mContext;

    private DeliveryGuidelineClickListener deliveryGuidelineClickListener;


    public DeliveryGuidelineAdapter(Context context, List<DeliveryGuidelineItem> objects) {
        super(objects);
        mContext = context;
    }

    public void setClickListener(DeliveryGuidelineClickListener listener){
        this.deliveryGuidelineClickListener = listener;
    }

    @Override
    public DeliveryGuidelineItemView getView(final int position, View convertView, ViewGroup parent) {
        final DeliveryGuidelineItem itemEntity = getItem(position);
        DeliveryGuidelineItemView view;
        if (convertView == null) {
            view = new DeliveryGuidelineItemView(mContext);
        } else {
            view = (DeliveryGuidelineItemView) convertView;
        }


        // Joining with an empty string turns a null text into the word "null" instead of throwing.
        view.setDeliveryGuidelineText(""+itemEntity.getText());

        // The button background follows isRead on every bind, so a recycled row shows its current
        // item's state.
        view.setDeliveryGuidelineBtnBg(itemEntity.isRead());
        Log.e("DeliveryGuidelineAdapter","DeliveryGuideline:isRead--->"+itemEntity.isRead());
        // Each bind replaces the old listener with one holding this call's position and item. With
        // no listener set, taps do nothing.
        view.getDeliveryGuidelineBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (deliveryGuidelineClickListener != null) {
                    deliveryGuidelineClickListener.onClick(position,itemEntity.getUrl());
                }
            }
        });


        return view;
    }

    /**
     * 指南按钮点击事件
     */
    public interface DeliveryGuidelineClickListener {
        void onClick(int position, String url);
    }

}
