/*
 * Shows suburb search results as single text rows of suburb and postcode. The adapter owns its own
 * list, and callers replace the results through notifyDataSetChanged with a list argument, which
 * refills that list and then refreshes the view.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.area.SuburbPostCodeSearchModel;

import java.util.ArrayList;
import java.util.List;

public class SuburbPostCodeSearchAdapter extends BaseAdapter {
    /**
     * Starts empty, so the list shows no rows until results are passed in.
     */
    private List<SuburbPostCodeSearchModel> dataList = new ArrayList<>();
    private LayoutInflater inflater;

    public SuburbPostCodeSearchAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuburbPostCodeSearchModel data = dataList.get(position);
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.browse_search_item, null);
            holder.txt = (TextView) convertView.findViewById(R.id.item_txt);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A suburb "Carlton" with postcode "3053" shows as "Carlton 3053".
        holder.txt.setText(data.getSuburb() + " " + data.getPostCode());
        // The tag is written on every bind, which also covers the first inflate where the holder
        // was just created.
        convertView.setTag(holder);
        return convertView;
    }

    public void notifyDataSetChanged(List<SuburbPostCodeSearchModel> dataList) {
        // Copies the items into the adapter's own list, so later changes to the caller's list are
        // not seen until the next call.
        this.dataList.clear();
        this.dataList.addAll(dataList);

        super.notifyDataSetChanged();
    }

    class ViewHolder {
        TextView txt;
    }
}
