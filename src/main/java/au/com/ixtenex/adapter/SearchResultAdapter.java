/*
 * Lists address search results: one inflated search_result_item row per Address, showing its full
 * address text.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.Address;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class SearchResultAdapter extends SCBaseAdapter<View, Address>{

    private Context mContext;

    public SearchResultAdapter(Context mContext, List<Address> list){
        super(list);
        this.mContext = mContext;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflation happens only for new rows. Recycled rows keep their layout, and only the text
        // is replaced.
        if (convertView == null) {
            convertView = View.inflate(mContext, R.layout.search_result_item, null);
        }
        TextView stationText = convertView.findViewById(R.id.resultItemTV);
        stationText.setText(getItem(position).getFullAddress());
        return convertView;
    }

}
