/*
 * A selectable city row: it shows a city name, swaps a check icon between the selected and
 * unselected drawables, and hands a click listener to the whole row layout so callers handle
 * selection themselves.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CitySettingItemView extends SCBaseView {

	@InjectView(id = R.id.city_item_layout)
	private RelativeLayout cityItemView;

	@InjectView(id = R.id.city_name_tv)
	private TextView cityNameTv;

	@InjectView(id = R.id.city_check_iv)
	private ImageView cityCheckIv;

	public CitySettingItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public CitySettingItemView(Context context) {
		super(context);
		initViews();
	}

	public void setCityName(String cityName) {
		// Empty names are skipped, so the row keeps whatever name it already shows.
		if (StringUtils.isNoneEmpty(cityName)) {
			cityNameTv.setText(cityName);
		}
	}

	public void setCityChecked(boolean checked) {
		cityCheckIv.setImageResource(checked ? R.drawable.ic_navigation_selected : R.drawable.ic_navigation_unselect);
	}

	public void setItemViewClickListener(OnClickListener listener) {
		// The listener goes on the inner row layout rather than on this view, so taps anywhere in
		// that layout reach it.
		cityItemView.setOnClickListener(listener);
	}

	void initViews() {

	}

}
