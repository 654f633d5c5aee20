/*
 * Builds the list rows for BaseItemViewEntity items. getView reuses a recycled BaseItemView when
 * the list passes one in, and otherwise creates one that is full width, content height and has the
 * item background. It then fills the row with a fixed icon and the entity's title and description.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.view.BaseItemViewEntity;
import au.com.ixtenex.view.BaseItemView;

import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.List;

public class BaseItemAdapter extends SCBaseAdapter<BaseItemView, BaseItemViewEntity> {

    private Context mContext;

    public BaseItemAdapter(Context context, List<BaseItemViewEntity> list) {
        super(list);
        mContext = context;
    }

    @Override
    public BaseItemView getView(int position, View convertView, ViewGroup parent) {
        BaseItemViewEntity itemEntity = getItem(position);
        BaseItemView itemView;
        // Background and layout params are applied only when the view is created, because a
        // recycled view keeps them. Anything that differs per row must be set after this branch,
        // as the icon, title and description are.
        if (convertView == null) {
            itemView = new BaseItemView(mContext);
            AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
            itemView.setBackgroundResource(R.color.background_item);
            itemView.setLayoutParams(layoutParams);
        } else {
            // The cast expects the list to hand back only views that this adapter created.
            itemView = (BaseItemView) convertView;
        }
        itemView.setIconImageResource(R.drawable.item_icon);
        itemView.setTitleText(itemEntity.getTitle());
        itemView.setDescriptionText(itemEntity.getDescription());
        return itemView;
    }
}
