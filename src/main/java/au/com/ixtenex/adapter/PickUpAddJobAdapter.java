/*
 * Drives the add-job RecyclerView over a list of AddJobNewBean entries that it shares with
 * AddJobNewActivity. Each row shows a status icon, the barcode number and the address, with red
 * placeholders when either is missing. Taps and delete taps go to an OnClickListenerFlag with the
 * bean and its bound position. deleteData and updateData change the list and then ask the activity
 * to refresh its data and map markers. Binding also writes into each bean its local id, its
 * empty-address flag and whether it is the last-data row.
 */
package au.com.ixtenex.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.MyJobDataManager;
import au.com.ixtenex.model.inpacket.base.AddJobNewBean;
import au.com.ixtenex.module.jobs.AddJobNewActivity;

import java.util.List;

public class PickUpAddJobAdapter extends RecyclerView.Adapter<PickUpAddJobAdapter.ViewHolder> {

	private boolean addJobDataProblemFlag = false;
	private List<AddJobNewBean> list;
	private AddJobNewActivity mActivity;
	private OnClickListenerFlag onClickListenerFlag;

    public PickUpAddJobAdapter(AddJobNewActivity mActivity, List<AddJobNewBean> list) {
        this.mActivity = mActivity;
        this.list = list;
    }

    public void setOnCLickListenerFlag(OnClickListenerFlag onClickListenerFlag) {
        this.onClickListenerFlag = onClickListenerFlag;
    }

    /**
     * Removes the row at position from the shared list. It then has the activity recompute its
     * data and redraw its markers, passing true to addMarkerToMap.
     */
    public void deleteData(AddJobNewBean bean, int position) {
        list.remove(position);

        notifyItemRemoved(position);
        // Rows after the removed one shift up while their click listeners still hold the old
        // positions, so they are rebound. For example, removing position 1 from five rows leaves
        // four and rebinds positions 1 to 3. Removing the last row skips this step because
        // position then equals the new size.
        if (position != list.size()) {
            notifyItemRangeChanged(position, list.size() - position);
        }
        mActivity.setDealData();
        mActivity.addMarkerToMap(true);
    }

    /**
     * Replaces the entry with a fresh bean built from ten of its values. Any state not passed to
     * that constructor, such as the local-edit flag, takes whatever that constructor gives it.
     */
    public void updateData(int position) {
        list.set(position, new AddJobNewBean(list.get(position).getShiftId(), list.get(position).getAddressId(), list.get(position).getJobId(),
                list.get(position).getNumber(), list.get(position).getAddress(), list.get(position).getShortAddress(), list.get(position).getLat(), list.get(position).getLng(),
                list.get(position).isLastData(), list.get(position).getCurrentTimeMillis()));
        notifyItemChanged(position);
        mActivity.setDealData();
        mActivity.addMarkerToMap(false);
        // Only an entry with a non-zero latitude and longitude makes the activity call
        // setBehaviorState(false).
        if (0 != list.get(position).getLat() && 0 != list.get(position).getLng()){
            mActivity.setBehaviorState(false);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pick_up_add_job_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int _position) {
        final AddJobNewBean addJobItem = list.get(_position);
        // The local id is rebuilt from the address on every bind, so it follows address edits.
        addJobItem.setLocalId("#L100-121-" + addJobItem.getAddress());

        // This adapter only ever sets the data manager's problem flag to true and never clears it,
        // so a single incomplete row leaves it set.
        if(TextUtils.isEmpty(addJobItem.getNumber()) || TextUtils.isEmpty(addJobItem.getAddress())) {
            MyJobDataManager.getInstance().setAddJobDataProblemFlag(true);
            holder.addJobStatusImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.add_job_error));
        } else {
            holder.addJobStatusImg.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.add_job_correct));
        }

        if(TextUtils.isEmpty(addJobItem.getNumber())) {
            holder.addJobNumberText.setText("No bar code");
            holder.addJobNumberText.setTextColor(mActivity.getResources().getColor(R.color.red));
        } else {
            holder.addJobNumberText.setText(addJobItem.getNumber());
            holder.addJobNumberText.setTextColor(mActivity.getResources().getColor(R.color.black));
        }

        if (TextUtils.isEmpty(addJobItem.getAddress())) {
            addJobItem.setEmpty(true);
            holder.addJobAddressText.setText("No Address");
            holder.addJobAddressText.setTextColor(mActivity.getResources().getColor(R.color.red));
        } else {
            addJobItem.setEmpty(false);
            holder.addJobAddressText.setText(addJobItem.getAddress());
            holder.addJobAddressText.setTextColor(mActivity.getResources().getColor(R.color.msg_hasread_color));
        }

        if (addJobItem.isLocalEdit()) {
        	holder.backBtn.setVisibility(View.GONE);
            holder.deleteBtn.setVisibility(View.VISIBLE);
        } else {
        	holder.backBtn.setVisibility(View.VISIBLE);
            holder.deleteBtn.setVisibility(View.GONE);
        }
        // Position 0 is marked as last data and every other row is cleared. Rebinding after a
        // removal therefore moves the mark to the new first row.
        if (_position == 0) {
        	addJobItem.setLastData(true);
        } else {
        	addJobItem.setLastData(false);
        }
		// The listeners capture _position at bind time, and the range rebind in deleteData keeps
		// these values in step after removals.
		holder.convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != onClickListenerFlag) {
					onClickListenerFlag.onClick(addJobItem, _position);
				}
			}
		});
		holder.deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != onClickListenerFlag) {
					onClickListenerFlag.onDeleteClick(addJobItem, _position);
				}
			}
		});
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnClickListenerFlag {
        void onClick(AddJobNewBean addJobItem, int _position);
        void onDeleteClick(AddJobNewBean addJobItem, int _position);
    }

	/**
	 * Looks up the row's widgets once, when the holder is created. convertView keeps the whole row
	 * so a click listener can be attached to it.
	 */
	static class ViewHolder extends RecyclerView.ViewHolder {

		View convertView;

		public LinearLayout addJobHeadViewLL;
		public ImageView addJobStatusImg;
		public ImageView backBtn;
		public ImageView deleteBtn;
		public TextView addJobNumberText;
		public TextView addJobAddressText;

		public ViewHolder(View itemView) {
			super(itemView);
			convertView = itemView;

			addJobHeadViewLL = (LinearLayout)itemView.findViewById(R.id.addJobHeadViewLL);
			addJobStatusImg = (ImageView)itemView.findViewById(R.id.addJobStatusImg);
			addJobNumberText = (TextView)itemView.findViewById(R.id.addJobNumberText);
			addJobAddressText = (TextView)itemView.findViewById(R.id.addJobAddressText);

			backBtn = (ImageView)itemView.findViewById(R.id.backBtn);
			deleteBtn = (ImageView)itemView.findViewById(R.id.deleteBtn);
		}
	}
}
