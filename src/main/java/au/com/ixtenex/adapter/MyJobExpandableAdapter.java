/*
 * Feeds an ExpandableListView from two parallel lists: mGroups holds one header entity per group,
 * and mChilds holds that group's job rows at the same index. Group headers are plain TextViews
 * built on every call. Child rows reuse MyJobNewItemView instances and take their colours, status,
 * price and time fields from a JobItemViewEntity. Tapping a row's price icon opens a fee
 * explanation dialog, and tapping the job number's right drawable copies the number to the
 * clipboard and confirms with a dialog. Both lists are kept by reference, so a caller that changes
 * them must call notifyDataSetChanged afterwards.
 */
package au.com.ixtenex.adapter;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.view.JobGroupEntity;
import au.com.ixtenex.model.view.JobItemViewEntity;
import au.com.ixtenex.module.jobs.MyJobFragment;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.textView.XTextView;
import au.com.ixtenex.view.MyJobNewItemView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import java.util.ArrayList;

public class MyJobExpandableAdapter extends BaseExpandableListAdapter {
	/**
	 * Group headers; the entry at index i must line up with the child list at index i of mChilds.
	 */
	private ArrayList<JobGroupEntity> mGroups;
	/**
	 * One child list per group; getChild and getChildrenCount index it by group position, so it
	 * needs an entry for every group in mGroups.
	 */
	private ArrayList<ArrayList<JobItemViewEntity>> mChilds;

	private Context mContext;

	public MyJobExpandableAdapter(Context mContext, ArrayList<JobGroupEntity> mGroups, ArrayList<ArrayList<JobItemViewEntity>> mChilds) {
		this.mContext = mContext;
		this.mGroups = mGroups;
		this.mChilds = mChilds;
	}

	private MyJobFragment.AddressExpandListener mAddressExpandListener;

	public void setAddressExpandListener(MyJobFragment.AddressExpandListener mAddressExpandListener) {
		this.mAddressExpandListener = mAddressExpandListener;
	}

	@Override
	public int getGroupCount() {
		if (mGroups != null) {
			return mGroups.size();
		} else {
			return 0;
		}
	}

	@Override
	public Object getGroup(int groupPosition) {
		return mGroups.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions and hasStableIds returns false, so an id refers to a position,
		// not to a job, and changes when the lists are reordered.
		return groupPosition;
	}

	@Override
	public JobItemViewEntity getChild(int groupPosition, int childPosition) {
		return mChilds.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (mChilds != null) {
			return mChilds.get(groupPosition).size();
		} else {
			return 0;
		}
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// With no groups, an empty header is returned instead of reading from the list.
		if (mGroups == null || mGroups.isEmpty()) {
			return getGenericView("");
		} else {
			JobGroupEntity entity = mGroups.get(groupPosition);
			// A null title shows as an empty header rather than the text null.
			String groupTxt = entity.getTitle() != null ? entity.getTitle() : "";
			return getGenericView(groupTxt);
		}
	}


	/**
	 * Builds a new header each time and ignores convertView, so group headers are never recycled.
	 * The row height is 35dp converted to pixels for the current screen density.
	 */
	public TextView getGenericView(String str) {
		// Layout parameters for the ExpandableListView
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 35));

		TextView textView = new TextView(mContext);
		textView.setLayoutParams(lp);
		// Center the text vertically
		textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		textView.setBackgroundColor(mContext.getResources().getColor(R.color.shift_head_background));
		// Set the left padding
		textView.setPadding(Utils.dipToPixels(mContext, 20), 0, 0, 0);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		textView.setText(str);
		return textView;
	} // getGenericView()

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final JobItemViewEntity itemViewEntity = getChild(groupPosition, childPosition);

		MyJobNewItemView jobItemView;
		// A recycled child view is cast straight back; this works because getChildView is the only
		// source of child views in this adapter.
		if (convertView == null) {
			jobItemView = new MyJobNewItemView(mContext);
		} else {
			jobItemView = (MyJobNewItemView) convertView;
		}
		// Status 0 and any status of 3 or more get the completed colours, and every other status
		// gets the uncompleted ones; for example, status 2 is uncompleted and status 4 is
		// completed.
		if(itemViewEntity.getStatus() == 0){
			jobItemView.initCompleteTextColor();
		} else if(itemViewEntity.getStatus() >= 3){
			jobItemView.initCompleteTextColor();
		} else {
			jobItemView.initUnCompleteTextColor();
		}
		jobItemView.setJobStatus(itemViewEntity.getStatus());

		jobItemView.setMyJobCellFlagView(itemViewEntity.getStatus(), itemViewEntity.isAskReturn());
		// Net jobs show the price after the cut, and all other jobs show the full price.
		jobItemView.setPrice(itemViewEntity.isNet() ? itemViewEntity.getPriceAfterCut() : itemViewEntity.getPrice());
		jobItemView.setPriceDetail(itemViewEntity.getEarningDetails());
		jobItemView.setJobNumbers("#" + itemViewEntity.getNumber());
		jobItemView.setJobTitleText(itemViewEntity.getTitle());

		jobItemView.setIRNs(itemViewEntity.getInternalRef());
		jobItemView.setPickupAfterText(itemViewEntity.getPickupTimeStr());
		jobItemView.setPickedUpAtText(itemViewEntity.getActualPickupTimeStr());
		jobItemView.setDelivedBy(itemViewEntity.getDropOffTimeStr());
		jobItemView.setDelivedAt(itemViewEntity.getActualDropOffTimeStr());
		jobItemView.setFromAdd(itemViewEntity.getSuburbs());

		jobItemView.setPriceIVClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flags are read from the entity this row is bound to at click time. A
				// recycled view gets a new listener on each bind, so the dialog always matches the
				// row the user tapped.
				showPriceInfoDialog(itemViewEntity.isNet(), itemViewEntity.isIncGst());
			}
		});

		jobItemView.setJobNumberClickListener(new XTextView.DrawableRightListener() {

			@Override
			public void onDrawableRightClick(View view) {
				copyText(mContext,""+itemViewEntity.getNumber());
			}
		});
		return jobItemView;
	}

	/**
	 * The including-GST message replaces the default no-GST message only when isIncGst is true.
	 * Either message goes through StringUtils.formatAppName before it is shown.
	 */
	void showPriceInfoDialog(boolean isNet, boolean isIncGst) {
		String title = mContext.getString(R.string.fee);
		String msg = StringUtils.formatAppName(mContext.getString(R.string.fee_nogst_msg));
		if(isIncGst){
			msg = StringUtils.formatAppName(mContext.getString(R.string.fee_inclGst_msg));
		}

		CommonDialog dialog = DialogUtils.createCommonDialog(mContext, title, msg, null);
		dialog.setConfirmButton(Utils.getString(R.string.ok));
		dialog.show();
	}


	/**
	 * Puts the text on the system clipboard as a plain-text clip, replacing the previous clip, and
	 * then confirms with a dialog through showTip.
	 */
	public void copyText(Context context,String copyTxt){
		ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		cmb.setPrimaryClip(ClipData.newPlainText("ru", copyTxt));
		showTip(null, "Copy Success", false);
	}

	public void showTip(String title, String tip, boolean neutral){
		// A null or blank title falls back to the app name string resource.
		title = StringUtils.isBlank(title) ? mContext.getString(R.string.ppost_name) : title;
		CommonDialog dialog = DialogUtils.createCommonDialog(mContext, title, tip, null);
		dialog.setConfirmButton(mContext.getString(R.string.ok));
		if(neutral) {
			dialog.setConfirmListener(new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			});
		}
		dialog.setCanceledOnTouchOutside(false);// will not cancel dialog when touch its background
		dialog.show();
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets child click callbacks on the ExpandableListView fire for every row.
		return true;
	}


}
