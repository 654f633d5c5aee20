/*
 * Feeds an ExpandableListView of shifts: each ShiftGroupItem is a group header, and the child list
 * at the same index holds that group's InPacketEntity5_6_1 shifts. Group headers are plain
 * TextViews built in getGenericView, sized and coloured by the group's highlight flag. Child rows
 * reuse ShiftItemView and are filled with time, pay, vehicle, badges and info icons, several of
 * which open an informational dialog through showDialog. Groups and child lists must stay
 * index-aligned, since group i reads its children from position i.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_1;
import au.com.ixtenex.model.inpacket.base.ShiftGroupItem;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.ShiftItemView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import java.util.ArrayList;

public class ShiftExpandableAdapter extends BaseExpandableListAdapter {
    //group arraylist
    private ArrayList<ShiftGroupItem> mGroups;
    //child arrayList
    private ArrayList<ArrayList<InPacketEntity5_6_1>> mChilds;
    private Context mContext;

    /**
     * Both lists are held by reference, so changes made to them show after notifyDataSetChanged.
     */
    public ShiftExpandableAdapter(Context context, ArrayList<ShiftGroupItem> groups, ArrayList<ArrayList<InPacketEntity5_6_1>> childs) {
        this.mContext = context;
        this.mGroups = groups;
        this.mChilds = childs;
    }

    @Override
    public int getGroupCount() {
        return mGroups != null ? mGroups.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Expects a non-null group list and a position below getGroupCount.
        return mGroups.get(groupPosition);
    }

    @Override
    public InPacketEntity5_6_1 getChild(int groupPosition, int childPosition) {
        return mChilds.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are positions, and hasStableIds returns false. Child ids repeat across groups: every
        // group's first child has id 0.
        return groupPosition;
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
        // Only a null mChilds is checked. When it is non-null, it needs an entry for every group
        // position, or this lookup throws.
        return mChilds != null ? mChilds.get(groupPosition).size() : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ShiftGroupItem item = mGroups.get(groupPosition);
        // A null group name becomes an empty header, because getGenericView builds a
        // SpannableStringBuilder from the text and calls length() on it.
        return getGenericView(item.getGroupName() != null ? item.getGroupName() : "", item.isHighlight());
    }

    /**
     * Builds a 35dp header padded 20dp on the left. When highlighted, the first two characters are
     * 16sp and the rest 14sp, so a 10-character name gets indices 0–1 large and 2–9 small.
     * Highlighted names shorter than two characters are shown wholly at 16sp.
     */
    public TextView getGenericView(String dateStr, boolean isHigh) {
        // Layout parameters for the ExpandableListView
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                Utils.dipToPixels(mContext, 35));

        TextView textView = new TextView(mContext);
        textView.setLayoutParams(lp);
        Spannable spannable = new SpannableStringBuilder(dateStr);
        if (isHigh) {
            // For an empty name, split is 0, so both spans cover 0 to 0.
            int split = Math.min(2, dateStr.length());
            spannable.setSpan(new AbsoluteSizeSpan(Utils.spToPx(mContext, 16)), 0, split, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            spannable.setSpan(new AbsoluteSizeSpan(Utils.spToPx(mContext, 14)), split, dateStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.shift_group_hot_bgcolor));
            textView.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        } else {
            spannable.setSpan(new AbsoluteSizeSpan(Utils.spToPx(mContext, 14)), 0, dateStr.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            textView.setBackgroundColor(mContext.getResources().getColor(R.color.shift_head_background));
            textView.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        }

        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setPadding(Utils.dipToPixels(mContext, 20), 0, 0, 0);
        textView.setText(spannable);
        return textView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean b, View view, ViewGroup viewGroup) {
        final InPacketEntity5_6_1 item = getChild(groupPosition, childPosition);
        ShiftItemView itemView;
        if (view == null) {
            itemView = new ShiftItemView(mContext);
        } else {
            itemView = (ShiftItemView) view;
        }
        // The avatar and verified badge are set only when the sender, its avatar and a non-blank
        // thumbnail are all present; otherwise the avatar icon is hidden.
        if (item.getSender() != null && item.getSender().getAvatar() != null && !StringUtils.isBlank(item.getSender().getAvatar().getThumbnail())) {
            itemView.setAvatorImg(item.getSender().getAvatar().getThumbnail());
            itemView.setIsVerified(item.getSender().isVerified());
        } else {
            itemView.setAvatorIconGone();
        }
        itemView.setStartTime(Utils.formatUpperHourAndMinDate(item.getDateStart()));
        // Money uses two decimals, so a minimum earning of 85.5 shows as "$85.50" and an hourly
        // rate of 30 as "Start from $30.00/hr".
        itemView.setPrice(String.format("$%.2f", item.getMinEarning()));
        itemView.setPriceNetInfo(String.format("(%s)", item.getEarningDetails()));
        itemView.setVehicleName(item.getVehicleLabel());
        itemView.setVehicleDrawable(mContext.getResources().getDrawable(item.getVehicleResId()));
        itemView.setHourlyRateAndBonus(String.format("Start from $%.2f/hr", item.getHourlyRate()));
        // The price range appears only for status 0 with non-blank info text. Tapping it shows a
        // fixed description, not the info text.
        if (!Utils.isBlankStr(item.getInfoText()) && item.getStatus() == 0) {
            itemView.setPriceRange(true, item.getInfoText());
            itemView.setPriceRangeClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDialog(mContext.getString(R.string.ppost_name), mContext.getString(R.string.price_range_desc_text));
                }
            });
        } else {
            itemView.setPriceRange(false, "");
        }
        itemView.setTitle(item.getTitle());
        // A shift is shown either as return-to-depot or with its local payment mode; this branch
        // never sets both.
        if (item.isReturnToDepot()) {
            itemView.setIsReturnToDepot(true);
        } else {
            itemView.setLocalPayment(item.getPaymentMode());
        }
        // The dialog is chosen at tap time from the same return-to-depot flag, matching the branch
        // above.
        itemView.setReturnIVOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isReturnToDepot()) {
                    showDialog(mContext.getString(R.string.return_shift), mContext.getString(R.string.return_shift_msg));
                } else {
                    showDialog(mContext.getString(R.string.local_shift), mContext.getString(R.string.local_shift_msg));
                }
            }
        });
        itemView.setHourlyRateIVOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No dialog opens when the shift has no payment mode note.
                if (item.getPaymentModeNote() != null) {
                    showDialog(item.getPaymentModeNote().getTitle(), item.getPaymentModeNote().getText());
                }
            }
        });
        itemView.setIsPagerManifest(item.isPaperManifest());
        itemView.setPagerManifestClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(mContext.getString(R.string.paper_manifest), mContext.getString(R.string.paper_manifest_msg));
            }
        });
        itemView.setIsTakeDirectly(item.isInFav());
        itemView.setHighLightView(item.isHighlight());
        // Highlighted shifts show their formatted start date. Others show working hours, so 4
        // becomes "4 hour".
        if (item.isHighlight()) {
            itemView.showDateView(item, Utils.formatShiftDate(item.getDateStart()));
        } else {
            itemView.showEwtView(item, item.getWorkingHours() + " hour");
        }
        itemView.setHourlyEstimatedDrops(item.getItemRange());
        itemView.setHourlyRateIv(item);
        itemView.setPriceIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialog(mContext.getString(R.string.fee), StringUtils.formatAppName(mContext.getString(R.string.minimum_amount_tip_msg)));
            }
        });
        itemView.setDividerViewVisible(View.VISIBLE);
        return itemView;
    }

    /**
     * Shows a one-button dialog with a confirm label from R.string.ok and no callback. It stays
     * open when the user touches outside it.
     */
    void showDialog(String title, String msg) {
        CommonDialog dialog = DialogUtils.createCommonDialog(mContext, title, msg, null);
        dialog.setConfirmButton(mContext.getResources().getString(R.string.ok));
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child is reported as selectable.
        return true;
    }


}
