/*
 * Backs an expandable job list. mGroups holds the section headers, and mChilds holds the jobs
 * under each header at the same index. Group headers are plain TextViews that getGenericView
 * builds fresh on every call. Job rows reuse JobItemView and show price, stops, distance, time,
 * type and suburbs. Tapping a job's price icon opens a fee dialog whose wording depends on whether
 * the job includes GST.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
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
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.JobItemView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import java.util.ArrayList;

public class BrowseJobSwipeAdapter extends BaseExpandableListAdapter {


    private Context mContext;

    private ArrayList<JobGroupEntity> mGroups;

    /**
     * mChilds.get(i) holds the jobs for mGroups.get(i), so both lists must be built in the same
     * order.
     */
    private ArrayList<ArrayList<JobItemViewEntity>> mChilds;

    public BrowseJobSwipeAdapter(Context context, ArrayList<JobGroupEntity> groups, ArrayList<ArrayList<JobItemViewEntity>> childs) {
        mContext = context;
        mGroups = groups;
        mChilds = childs;
    }

    @Override
    public int getGroupCount() {
        // A null group list counts as zero groups, so the list shows nothing.
        if (mGroups != null) return mGroups.size();
        else return 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mGroups.get(groupPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, and hasStableIds returns false, so the list does not rely on
        // them surviving data changes.
        return groupPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the outer list is null-checked. A group index with no matching inner list throws
        // here.
        if (mChilds != null) return mChilds.get(groupPosition).size();
        else return 0;
    }

    @Override
    public JobItemViewEntity getChild(int groupPosition, int childPosition) {
        return mChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The child id is the position within its group, so jobs in different groups can share an
        // id.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is ignored, so each header is a new TextView.
        TextView groupView = null;
        if (mGroups != null && !mGroups.isEmpty()) {
            JobGroupEntity groupEntity = mGroups.get(groupPosition);
            // A header with a null title shows an empty string, and an empty group list also
            // yields an empty header.
            String title = "";
            if (groupEntity.getTitle() != null) {
                title = groupEntity.getTitle();
            }
            groupView = getGenericView(title);
        } else {
            groupView = getGenericView("");
        }
        return groupView;
    }

    /**
     * Builds a header row 35dp high and full width, with 20dp left padding, 14dp text and the
     * shift header background colour. The dp values are converted to pixels with
     * Utils.dipToPixels.
     */
    public TextView getGenericView(String text) {
        // Layout parameters for the ExpandableListView
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 35));
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(lp);
        // Center the textView vertically
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setBackgroundColor(mContext.getResources().getColor(R.color.shift_head_background));
        // Set the textView paddingLeft
        textView.setPadding(Utils.dipToPixels(mContext, 20), 0, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(text);
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final JobItemViewEntity itemViewEntity = getChild(groupPosition, childPosition);
        JobItemView itemView;
        if (convertView == null) {
            itemView = new JobItemView(mContext);
        } else {
            itemView = (JobItemView) convertView;
        }
        // Net jobs show the price after the cut; all others show the full price.
        itemView.setPrice(itemViewEntity.isNet() ? itemViewEntity.getPriceAfterCut() : itemViewEntity.getPrice());
        itemView.setPriceDetail(itemViewEntity.getEarningDetails());
        itemView.setPriceLevies(itemViewEntity.getLevies());
        itemView.setStops(itemViewEntity.getStops());
        itemView.setDistance(itemViewEntity.getDistanceStr());
        itemView.setEwt(itemViewEntity.getDurationStr());
        itemView.setJobImgType(itemViewEntity.getType());
        itemView.setFromAddrAndToAddr(itemViewEntity.getSuburbs());
        // The listener is replaced on every bind so that a recycled row opens the dialog for the
        // job it now shows.
        itemView.setPriceIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPriceInfoDialog(itemViewEntity.isNet(), itemViewEntity.isIncGst());
            }
        });
        return itemView;
    }


    /**
     * Uses the GST-inclusive fee text when isIncGst is true and the no-GST text otherwise. Both
     * pass through StringUtils.formatAppName, and the dialog has a single OK button.
     */
    void showPriceInfoDialog(boolean isNet, boolean isIncGst) {
        String title = mContext.getString(R.string.fee);
        String msg = "";
        String feeMsg = StringUtils.formatAppName(mContext.getString(R.string.fee_nogst_msg));
        if (isIncGst) {
            feeMsg = StringUtils.formatAppName(mContext.getString(R.string.fee_inclGst_msg));
        }
        msg = feeMsg;

        // show info dialog
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, title, msg, null);
        commonDialog.setConfirmButton(Utils.getString(R.string.ok));
        commonDialog.show();
    }


    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Job rows must be selectable so that child clicks reach the list's listener.
        return true;
    }

}
