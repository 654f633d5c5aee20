/*
 * Binds vehicle entries to swipeable rows that show make and model, number and expiry date. The
 * user cannot drag rows open; each bind opens or closes the row from the entry's local-edit state,
 * and a swipe listener reports those changes to the registered OnSwipeOperationListener. The row's
 * remove button raises a yes/no dialog on the current activity, and only yes forwards the entry
 * and position to onDelete. Each row's swipe listener is kept in a view tag so that the next bind
 * of the recycled row can detach it first.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.view.VehicleInformationListEntity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.vehicle.VehicleInformationListItemView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.mvc.view.adapter.SCBaseSwipeAdapter;

import java.util.List;

public class VehicleInformationListAdapter extends SCBaseSwipeAdapter<VehicleInformationListItemView, VehicleInformationListEntity> {

    public VehicleInformationListAdapter(Context context, List<VehicleInformationListEntity> objects) {
        super(context, objects);
    }

    public void setOnSwipeOperationListener(OnSwipeOperationListener mOnSwipeOperationListener) {
        this.mOnSwipeOperationListener = mOnSwipeOperationListener;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        // Row views are recycled, so every listener below is rebuilt to capture this position's
        // item.
        final VehicleInformationListEntity item = getItem(position);
        final SwipeLayout swipeLayout = convertView.findViewById(getSwipeLayoutResourceId(position));
        ImageView vehicleInformationBtn = convertView.findViewById(R.id.vehicleInformationBtn);
        vehicleInformationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickDeleteConfirm(swipeLayout, item, position);
            }
        });

        VehicleInformationListItemView vehicleItemView = convertView.findViewById(R.id.vehicle_item_view);
        // Make and model are joined by a single space; for example, maker "A" and model "B" show
        // as "A B".
        vehicleItemView.setModelText(item.getMaker() + " " + item.getModel());
        vehicleItemView.setNumberText(item.getNumber());
        vehicleItemView.setInsuranceText(item.getExpiryDate());

        // The tag keyed by the item view id holds the listener from this layout's previous bind;
        // removing it before the open or close below stops this row's swipe events from reaching a
        // listener that still holds an earlier item and position.
        Object previousListener = swipeLayout.getTag(R.id.vehicle_item_view);
        if (previousListener instanceof SwipeLayout.SwipeListener) {
            swipeLayout.removeSwipeListener((SwipeLayout.SwipeListener) previousListener);
        }
        // Disables dragging by the user, so open and close follow only the entry's local-edit
        // flag.
        swipeLayout.setSwipeEnabled(false);
        if (item.isLocalEdit()) {
            swipeLayout.open();
        } else {
            swipeLayout.close();
        }
        SimpleSwipeListener swipeListener = new SimpleSwipeListener() {
            @Override
            public void onOpen(SwipeLayout layout) {
                super.onOpen(layout);
                if (mOnSwipeOperationListener != null) {
                    mOnSwipeOperationListener.onSwipeLayoutOpen(layout, item, position);
                }
            }

            @Override
            public void onClose(SwipeLayout layout) {
                super.onClose(layout);
                if (mOnSwipeOperationListener != null) {
                    mOnSwipeOperationListener.onSwipeLayoutClose(layout, item, position);
                }
            }
        };
        swipeLayout.addSwipeListener(swipeListener);
        // Saved so the next fillValues call on this recycled layout can find and remove it.
        swipeLayout.setTag(R.id.vehicle_item_view, swipeListener);
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // The same id is returned for every position, so all rows share one swipe layout id.
        return R.id.vehicle_item_swipe;
    }

    /**
     * Optional; while it is null, swipe and delete events are dropped.
     */
    private OnSwipeOperationListener mOnSwipeOperationListener;

    public interface OnSwipeOperationListener {
        void onSwipeLayoutOpen(SwipeLayout layout, VehicleInformationListEntity item, int position);

        void onSwipeLayoutClose(SwipeLayout layout, VehicleInformationListEntity item, int position);

        void onDelete(VehicleInformationListEntity item, int position);
    }

    void clickDeleteConfirm(final SwipeLayout layout, final VehicleInformationListEntity selectedItem, final int position) {
        // Restores the app reference from the application context when it is null, because the
        // dialog is attached to the app's current activity rather than to mContext.
        if (PPostApp.getApp() == null) {
            PPostApp.setApp((SCBaseFrameworkApp) mContext.getApplicationContext());
        }

        // Choosing yes calls onDelete; no has no listener, so the entry and row are left
        // unchanged.
        DialogUtils.createCommonDialog(PPostApp.getApp().mCurrentActivity,
                Utils.getString(R.string.remove_vehicle_list_title), Utils.getString(R.string.remove_vehicle_list_msg),
                Utils.getString(R.string.yes), Utils.getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnSwipeOperationListener != null) {
                            mOnSwipeOperationListener.onDelete(selectedItem, position);
                        }
                    }
                }, null).show();
    }

    @Override
    public View generateView(int position, ViewGroup parent) {
        // Inflated without a parent, so the root's layout parameters are not resolved against a
        // container here.
        return LayoutInflater.from(mContext).inflate(R.layout.view_swipe_vehicle_information_item, null);
    }
}
