/*
 * Presents a checkable list of names built from maps, reusing CitySettingItemView rows. Each map
 * supplies "name" for the label and "isCheck" for the check state.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import au.com.ixtenex.view.CitySettingItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.HashMap;
import java.util.List;

public class SendSmsAdapter extends SCBaseAdapter<CitySettingItemView, HashMap<String,String>>{
    private Context mContext;
    public SendSmsAdapter(Context context, List<HashMap<String, String>> dataSource) {
        super(dataSource);
        this.mContext = context;
    }

    @Override
    public CitySettingItemView getView(int position, View convertView, ViewGroup parent) {
        CitySettingItemView view;
        if(convertView == null){
            view = new CitySettingItemView(mContext);
        }else{
            view = (CitySettingItemView)convertView;
        }
        HashMap<String, String> map = getItem(position);
        view.setCityName(map.get("name"));
        // Only the exact string "1" checks the row. A missing key, null or any other value leaves
        // it unchecked, and calling equals on the constant avoids a null dereference.
        view.setCityChecked("1".equals(map.get("isCheck")));
        return view;
    }
}
