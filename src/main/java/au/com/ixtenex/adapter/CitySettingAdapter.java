/*
 * Shows each InPacketEntity1_5 as a CitySettingItemView row with the city name and its checked
 * state, reusing a recycled row when the list passes one in. AdapterBlockCityChangeListener,
 * registered through setAdapterBlockCityChangeListener, carries an entity and its position to its
 * holder.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.InPacketEntity1_5;
import au.com.ixtenex.view.CitySettingItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class CitySettingAdapter extends SCBaseAdapter<CitySettingItemView, InPacketEntity1_5> {
    private Context mContext;
    private AdapterBlockCityChangeListener mChangeListener;

    public void setAdapterBlockCityChangeListener(AdapterBlockCityChangeListener listener) {
        mChangeListener = listener;
    }

    public CitySettingAdapter(Context context, List<InPacketEntity1_5> list) {
        super(list);
        mContext = context;
    }

    @Override
    public CitySettingItemView getView(final int position, View convertView, ViewGroup parent) {
        CitySettingItemView itemView;
        if (convertView == null) {
            itemView = new CitySettingItemView(mContext);
        } else {
            // The cast expects recycled views to be CitySettingItemViews created by this adapter.
            itemView = (CitySettingItemView) convertView;

        }
        final InPacketEntity1_5 item = getItem(position);
        itemView.setCityName(item.getName());
        // The checked state is set on every bind so a recycled row does not keep the previous
        // city's tick.
        itemView.setCityChecked(item.isCheck());
        return itemView;
    }

    public interface AdapterBlockCityChangeListener {
        public void onChanged(InPacketEntity1_5 entity, int position);
    }
}
