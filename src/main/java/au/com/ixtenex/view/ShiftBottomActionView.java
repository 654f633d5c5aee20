/*
 * Shows shift actions as a grid and passes the tapped ShiftActionItem to a listener. The
 * constructor builds an inner adapter over actionItemList and registers this view as the grid's
 * item-click handler. setActionsData swaps the items in that same list and refreshes the grid. A
 * click looks up the item by grid position and forwards it to the listener set with
 * setActionListener.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.ShiftActionItem;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.mvc.view.adapter.SCBaseAdapter;

import java.util.ArrayList;
import java.util.List;

public class ShiftBottomActionView extends SCBaseView implements AdapterView.OnItemClickListener {

    @InjectView(id = R.id.shift_action_grid_view)
    private GridView actionGridView;

    private ShiftBottomActionAdapter adapter;
    private Context mContext;
    /**
     * This list is handed to the adapter in initView, so setActionsData changes it in place
     * instead of replacing it.
     */
    private List<ShiftActionItem> actionItemList = new ArrayList<ShiftActionItem>();

    private ShiftActionListener mActionListener;

    public ShiftBottomActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    void initView() {
        adapter = new ShiftBottomActionAdapter(getContext(), actionItemList);
        actionGridView.setAdapter(adapter);
        actionGridView.setOnItemClickListener(this);
    }

    public void setActionListener(ShiftActionListener actionListener) {
        this.mActionListener = actionListener;
    }

    /**
     * Passing null makes addAll throw a NullPointerException after the list has already been
     * cleared.
     */
    public void setActionsData(List<ShiftActionItem> actionItems) {
        actionItemList.clear();
        actionItemList.addAll(actionItems);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long arg3) {
        // The grid position matches the list index because the adapter is built over this list.
        ShiftActionItem actionItem = actionItemList.get(position);

        // With no listener set, taps are ignored.
        if (mActionListener != null) {
            mActionListener.onActionListener(actionItem);
        }
    }

    public interface ShiftActionListener {
        public void onActionListener(ShiftActionItem actionItem);
    }

    class ShiftBottomActionAdapter extends SCBaseAdapter<ShiftActionItemView, ShiftActionItem> {

        private Context mContext;

        public ShiftBottomActionAdapter(Context context, List<ShiftActionItem> dataList) {
            super(dataList);
            mContext = context;
        }

        @Override
        public ShiftActionItemView getView(int position, View convertView, ViewGroup parent) {

            ShiftActionItemView itemView = null;
            ShiftActionItem item = getItem(position);

            if (convertView == null) {
                itemView = new ShiftActionItemView(mContext);
            } else {
                itemView = (ShiftActionItemView) convertView;
            }
            itemView.setTitle(item.getTitle());
            itemView.setActionImage(item.getResId());
            itemView.setActionFlag(item.isCancel());

            return itemView;
        }
    }
}
