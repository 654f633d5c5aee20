/*
 * List adapter that shows each city entity as a CitySettingItemView with its name and checked
 * state. A recycled row is reused when one is passed in, otherwise a new one is created. A change
 * listener can be registered through the setter and is kept in a field.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.model.inpacket.InPacketEntity1_5;
import au.com.ixtenex.view.CitySettingItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

/**
 * CityContainer Listview Adapter Use AddressContainerAdapter for display city
 * string on screen.
 * 
 */
public class AddressContainerAdapter extends SCBaseAdapter<CitySettingItemView, InPacketEntity1_5> {

	/**
	 * City option checked change listener
	 * 
	 */
	public interface AdapterBlockCityChangeListener {
		/**
		 * Receives the city that changed and an integer state describing the change.
		 */
		public void onChanged(InPacketEntity1_5 city, int state);
	}

	private AdapterBlockCityChangeListener mChangeListener;

	public void setAdapterBlockCityChangeListener(AdapterBlockCityChangeListener listener) {
		mChangeListener = listener;
	}

	/**
	 * Param Constructor
	 * 
	 * @param context
	 * @param data
	 */
	public AddressContainerAdapter(Context context, List<InPacketEntity1_5> data) {
		super(data);
		mContext = context;
	}
	

	@Override
	public CitySettingItemView getView(final int position, View convertView, ViewGroup parent) {
		CitySettingItemView cityView = null;
		if (null == convertView) {
			cityView = new CitySettingItemView(mContext);
		} else {
			cityView = (CitySettingItemView) convertView;

		}
		final InPacketEntity1_5 city = getItem(position);
		cityView.setCityName(city.getName());
		// Checked state comes from the entity on every bind, so a recycled row shows the new
		// item's state and not the old one.
		cityView.setCityChecked(city.isCheck());
		 
		return cityView;
	}

	private Context mContext;
}
