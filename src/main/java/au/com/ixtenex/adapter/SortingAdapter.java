/*
 * Feeds a list view with either run rows or item rows, picked once by the boolean given to the
 * constructor, so one adapter instance shows only one kind. getCount, getItem and getView all
 * branch on that same flag and read the matching list. getView binds a shared row layout whose
 * header block appears only above the first row. In run mode a tap on a row hands its run to the
 * listener set through setOnCLickListenerFlag, so that listener has to be set before rows are
 * tapped; item rows get no click handler.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity6_0_2;

import java.util.List;

public class SortingAdapter extends BaseAdapter {
    private Context context;
    private List<InPacketEntity6_0_2.RunsBean> runsBeansList;
    private List<InPacketEntity6_0_2.RunsBean.ItemsBean> itemsBeanList;
    /**
     * True selects runsBeansList for every method and false selects itemsBeanList; it is set only
     * in the constructor.
     */
    private boolean isFromFlag;
    private OnClickListenerFlag onClickListenerFlag;

    public SortingAdapter(Context context, List<InPacketEntity6_0_2.RunsBean> runsBeansList, List<InPacketEntity6_0_2.RunsBean.ItemsBean> itemsBeanList, boolean isFromFlag) {
        this.context = context;
        this.runsBeansList = runsBeansList;
        this.itemsBeanList = itemsBeanList;
        this.isFromFlag = isFromFlag;
    }

    public void setOnCLickListenerFlag(OnClickListenerFlag onClickListenerFlag) {
        this.onClickListenerFlag = onClickListenerFlag;
    }

    @Override
    public int getCount() {
        // A null list for the chosen mode yields zero rows rather than failing, so the list view
        // simply shows nothing.
        if (isFromFlag) {
            if (runsBeansList != null) {
                return runsBeansList.size();
            }
        } else if (itemsBeanList != null) {
            return itemsBeanList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int position) {
        if (isFromFlag) {
            if (runsBeansList != null) {
                return runsBeansList.get(position);
            }
        } else if (itemsBeanList != null) {
            return itemsBeanList.get(position);
        }
        // Reached when the list for the chosen mode is null.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHold hold;
        if (convertView == null) {
            hold = new ViewHold();
            convertView = LayoutInflater.from(context).inflate(R.layout.sorting_item, null);
            convertView.setTag(hold);
        } else {
            hold = (ViewHold) convertView.getTag();
        }

        // Views are looked up again on every bind, so the holder only carries references between
        // these lookups and the bindings below.
        hold.sortHeadViewLL = convertView.findViewById(R.id.sortHeadViewLL);
        hold.barcodeHeadText = convertView.findViewById(R.id.barcodeHeadText);
        hold.describeHeadText = convertView.findViewById(R.id.describeHeadText);
        hold.sortHeadBackBtn = convertView.findViewById(R.id.sortHeadBackBtn);
        hold.sortContentLL = convertView.findViewById(R.id.sortContentLL);
        hold.barcodeTitleText = convertView.findViewById(R.id.barcodeTitleText);
        hold.sortContentText = convertView.findViewById(R.id.sortContentText);
        hold.sortBackBtn = convertView.findViewById(R.id.sortBackBtn);

        // Only position 0 shows the header block, so it reads as one heading over the whole list.
        hold.sortHeadViewLL.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        if (isFromFlag) {
            InPacketEntity6_0_2.RunsBean model = runsBeansList.get(position);
            // With a back key the header button is INVISIBLE, keeping its space while showing
            // nothing, and the row button is VISIBLE; without one both are GONE.
            hold.sortHeadBackBtn.setVisibility(model.isBackKey() ? View.INVISIBLE : View.GONE);
            hold.sortBackBtn.setVisibility(model.isBackKey() ? View.VISIBLE : View.GONE);
            hold.barcodeHeadText.setText(TextUtils.isEmpty(model.getBarcodeHead()) ? "" : model.getBarcodeHead());
            hold.describeHeadText.setText(TextUtils.isEmpty(model.getDescribeHead()) ? "" : model.getDescribeHead());
            // The zone run line is hidden when empty and its text cleared, so a recycled row does
            // not show a previous row's value.
            hold.barcodeTitleText.setVisibility(!TextUtils.isEmpty(model.getZoneRun()) ? View.VISIBLE : View.GONE);
            hold.barcodeTitleText.setText(!TextUtils.isEmpty(model.getZoneRun()) ? model.getZoneRun() : "");
            // For 3 scanned of 5 this reads "Scanned 3 / Total 5" in the non-green colour; at 5 of
            // 5 the text turns green.
            String scannedCount = "Scanned " + model.getScannedItemsCount() + " / Total " + model.getItemsCount();
            boolean isFinishScan = model.getScannedItemsCount() == model.getItemsCount();
            hold.sortContentText.setTextColor(isFinishScan ? context.getResources().getColor(R.color.green_btn_color) : context.getResources().getColor(R.color.picture_color_fa632d));
            hold.sortContentText.setText(scannedCount);
            // A fresh listener is set on each bind so a recycled row reports the run now at this
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClickListenerFlag.onClick(model);
                }
            });
        } else {
            InPacketEntity6_0_2.RunsBean.ItemsBean model = itemsBeanList.get(position);
            hold.sortHeadBackBtn.setVisibility(model.isBackKey() ? View.INVISIBLE : View.GONE);
            hold.sortBackBtn.setVisibility(model.isBackKey() ? View.VISIBLE : View.GONE);
            hold.barcodeHeadText.setText(TextUtils.isEmpty(model.getBarcodeHead()) ? "" : model.getBarcodeHead());
            hold.describeHeadText.setText(TextUtils.isEmpty(model.getDescribeHead()) ? "" : model.getDescribeHead());
            // Same pattern as run mode, but the title shows the item number and the status line is
            // a single Scanned or Missing word coloured by the scanned flag.
            hold.barcodeTitleText.setVisibility(!TextUtils.isEmpty(model.getNumber()) ? View.VISIBLE : View.GONE);
            hold.barcodeTitleText.setText(!TextUtils.isEmpty(model.getNumber()) ? model.getNumber() : "");
            hold.sortContentText.setTextColor(model.isScanned() ? context.getResources().getColor(R.color.green_btn_color) : context.getResources().getColor(R.color.picture_color_fa632d));
            hold.sortContentText.setText(model.isScanned() ? "Scanned" : "Missing");
        }

        return convertView;
    }

    /**
     * Stored as the row's tag when the row is first inflated and fetched back when the row is
     * reused.
     */
    static class ViewHold {
        private LinearLayout sortHeadViewLL;
        private TextView barcodeHeadText;
        private TextView describeHeadText;
        private ImageView sortHeadBackBtn;

        public LinearLayout sortContentLL;
        public TextView barcodeTitleText;
        public TextView sortContentText;
        public ImageView sortBackBtn;
    }

    /**
     * Implemented by the screen that owns the adapter to receive the tapped run.
     */
    public interface OnClickListenerFlag {
        void onClick(InPacketEntity6_0_2.RunsBean runsBean);
    }
}
