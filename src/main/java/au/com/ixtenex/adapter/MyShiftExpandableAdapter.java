/*
 * Feeds an expandable list in which ShiftGroupItem headings are the groups and InPacketEntity5_6_5
 * shift entries are the children, with mChilds running parallel to mGroups so that child list i
 * belongs to group i. Group rows are plain TextViews built new on each call. Child rows reuse a
 * ShiftItemView when one is passed in, and every field is refilled from the entry. Tapping an info
 * icon on a child row opens a one-button dialog through showDialog, with text from string
 * resources or from the entry. Price, earnings and cancellation-fee parts are filled only when the
 * current user is not an own driver.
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
import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.model.inpacket.base.ShiftGroupItem;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.ShiftItemView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import java.util.ArrayList;

public class MyShiftExpandableAdapter extends BaseExpandableListAdapter {

    /**
     * Group headings in display order; a null list gives an empty adapter.
     */
    private ArrayList<ShiftGroupItem> mGroups;
    /**
     * One inner list per group, in the same order as mGroups; the count and child lookups index it
     * by group position.
     */
    private ArrayList<ArrayList<InPacketEntity5_6_5>> mChilds;
    private Context mContext;

    public MyShiftExpandableAdapter(Context context, ArrayList<ShiftGroupItem> groups, ArrayList<ArrayList<InPacketEntity5_6_5>> child) {
        this.mContext = context;
        this.mGroups = groups;
        this.mChilds = child;
    }

    @Override
    public int getGroupCount() {
        return mGroups != null ? mGroups.size() : 0;
    }

    @Override
    public Object getGroup(int i) {
        return mGroups.get(i);
    }

    @Override
    public InPacketEntity5_6_5 getChild(int i, int i1) {
        return mChilds.get(i).get(i1);
    }

    @Override
    public long getGroupId(int i) {
        // Ids are just positions; since hasStableIds returns false, the list does not rely on them
        // surviving data changes.
        return i;
    }

    @Override
    public long getChildId(int i, int i1) {
        return i1;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public int getChildrenCount(int i) {
        // Only the outer list is null-checked, so every group index must have a non-null inner
        // list.
        return mChilds != null ? mChilds.get(i).size() : 0;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup viewGroup) {
        // The recycled view is ignored and a fresh header is built each time; a null group name
        // shows as an empty heading.
        ShiftGroupItem item = mGroups.get(i);

        String groupName = item.getGroupName() != null ? item.getGroupName() : "";

        return getGenericView(groupName);
    }

    /**
     * Builds the header as a full-width, 35dp-high TextView that is left aligned and vertically
     * centred, with 20dp left padding, 14dp text and the shift_head_background colour.
     */
    public TextView getGenericView(String title){
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext,35));
        TextView textView = new TextView(mContext);
        textView.setLayoutParams(layoutParams);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        textView.setBackgroundColor(mContext.getResources().getColor(R.color.shift_head_background));
        textView.setPadding(Utils.dipToPixels(mContext, 20), 0, 0, 0);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
        textView.setText(title);
        return textView;
    }

    @Override
    public View getChildView(final int i, final int i1, boolean b, View view, ViewGroup viewGroup) {
        final ShiftJob item = getChild(i, i1);

        ShiftItemView shiftItemView;

        // The cast relies on any recycled child view being one this method returned.
        if (view == null) {
            shiftItemView = new ShiftItemView(mContext);
        }else {
            shiftItemView = (ShiftItemView)view;
        }

        // The avatar is hidden when the sender, its avatar or the thumbnail URL is missing or
        // blank; the verified flag is set only when an avatar is shown.
        if (item.getSender() == null || item.getSender().getAvatar() == null
                || StringUtils.isBlank(item.getSender().getAvatar().getThumbnail())) {
            shiftItemView.setAvatorIconGone();
        }else {
            shiftItemView.setAvatorImg(item.getSender().getAvatar().getThumbnail());
            shiftItemView.setIsVerified(item.getSender().isVerified());
        }

        shiftItemView.setTitle(item.getTitle());

        // Return-to-depot shifts show that marker in place of the local payment mode.
        if (item.isReturnToDepot()) {
            shiftItemView.setIsReturnToDepot(true);
        }else {
            shiftItemView.setLocalPayment(item.getPaymentMode());
        }

        shiftItemView.setReturnIVOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reads the same flag as the row display, so the dialog explains whichever marker
                // the row shows.
                if (item.isReturnToDepot()) {
                    showDialog(mContext.getString(R.string.return_shift), mContext.getString(R.string.return_shift_msg));
                }else {
                    showDialog(mContext.getString(R.string.local_shift), mContext.getString(R.string.local_shift_msg));
                }
            }
        });

        shiftItemView.setHourlyRateIVOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the entry has no payment-mode note, the tap does nothing.
                if (item.getPaymentModeNote() != null) {
                    showDialog(item.getPaymentModeNote().getTitle(), item.getPaymentModeNote().getText());
                }
            }
        });

        shiftItemView.setIsPagerManifest(item.isPaperManifest());

        shiftItemView.setPagerManifestClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialog(mContext.getString(R.string.paper_manifest), mContext.getString(R.string.paper_manifest_msg));
            }
        });

        shiftItemView.setShiftStatus(item.getStatus());

        shiftItemView.setStartTime(Utils.formatUpperHourAndMinDate(item.getDateStart()));

        // The hours value is followed by " hours", so 8 gives "8 hours".
        shiftItemView.setWorkingHours(item, item.getWorkingHours() + " hours");

        shiftItemView.setVehicleName(item.getVehicleLabel());

        shiftItemView.setVehicleDrawable(mContext.getResources().getDrawable(item.getVehicleResId()));

        // Own drivers get no price block and no cancellation fee line.
        if (User.getInstance().isOwnDriver()) {
            shiftItemView.setIsShowPriceInfo(false);
            shiftItemView.setCancellationFee(false, "");
        }else {
            // Two decimal places with a dollar sign, so 12.5 becomes "$12.50".
            shiftItemView.setPrice(String.format("$%.2f",item.getMinEarning()));

            shiftItemView.setPriceNetInfo(String.format("(%s)", item.getEarningDetails()));

            shiftItemView.showEwtView(item, item.getWorkingHours() + " hour");

            shiftItemView.setHourlyEstimatedDrops(item.getItemRange());

            shiftItemView.setHourlyRateIv(item);

            // If the info text is non-blank, a status 3 shift with a group number shows it as
            // plain bottom text. A status 3 shift with a positive fee and a cancellation note
            // shows it as a tappable fee line that opens the note. Any other case shows it as
            // plain text. With no info text, the fee line is turned off.
            if (!Utils.isBlankStr(item.getInfoText())) {
                if (item.getStatus() == 3 && !Utils.isBlankStr(item.getGroupNumber())) {
                    shiftItemView.setShiftBottomInfoText(item.getInfoText());
                }else if (item.getStatus() == 3 && item.getCancellationFee() > 0.00f
                        && !Utils.isBlankStr(item.getCancellationNote())) {
                    shiftItemView.setCancellationFee(true, item.getInfoText());
                    shiftItemView.setCancelationFeeClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            showDialog(mContext.getString(R.string.shift_cancel_fee_title), item.getCancellationNote());
                        }
                    });
                }else {
                    shiftItemView.setShiftBottomInfoText(item.getInfoText());
                }
            }else {
                shiftItemView.setCancellationFee(false, "");
            }
        }

        shiftItemView.setPriceIVClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String title = mContext.getString(R.string.fee);
                String contents = StringUtils.formatAppName(mContext.getString(R.string.minimum_amount_tip_msg));
                showDialog(title, contents);
            }
        });

        shiftItemView.setIsTakeDirectly(item.isInFav());
        shiftItemView.setDividerViewVisible(View.VISIBLE);

        return shiftItemView;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        return true;
    }

    /**
     * Shows a dialog with only an OK button that does not close on outside taps; null is passed as
     * the dialog's listener argument.
     */
    void showDialog(String title, String msg) {
        CommonDialog commonDialog = DialogUtils.createCommonDialog(mContext, title, msg, null);
        commonDialog.setConfirmButton(mContext.getResources().getString(R.string.ok));
        commonDialog.setCanceledOnTouchOutside(false);
        commonDialog.show();
    }
}
