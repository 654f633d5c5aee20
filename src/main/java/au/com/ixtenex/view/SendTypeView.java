/*
 * A four-option selector for what is being sent: a letter, a parcel, a box or something else.
 * Selecting an option, by click or by setSelectedItem, restyles the options, sets the attribute
 * caption and overwrites the short description. It then notifies the OnTabChangeListener with the
 * chosen view and index. An embedded item-count view is exposed through setItemNum, getItemNum and
 * setJobNumChange.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * 发单时，【送什么】选项view
 */
public class SendTypeView extends SCBaseView implements View.OnClickListener {

    @InjectView(id = R.id.job_num_item_view)
    private CreateJobNumItemView numItemView;
    @InjectView(id = R.id.letter_send_tv)
    private TextView letterView;
    @InjectView(id = R.id.parcel_send_tv)
    private TextView parcelView;
    @InjectView(id = R.id.box_send_tv)
    private TextView boxView;
    @InjectView(id = R.id.other_send_tv)
    private TextView otherView;
    @InjectView(id = R.id.short_description_etv)
    private ClearEditTextView descriptionView;
    @InjectView(id = R.id.type_attr_tv)
    private TextView typeAttrTv;
    /**
     * The selected option, from 0 to 3. It stays 0 until a click or setSelectedItem, and the UI is
     * not restyled at construction.
     */
    private int currentIdx;
    private OnTabChangeListener onTabChangeListener;

    public SendTypeView(Context context) {
        super(context);
        initViews();
    }

    public SendTypeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Each option's tag is its Integer index, and onClick reads it back as the selection.
     */
    public void initViews() {
        letterView.setOnClickListener(this);
        // Each tag must be an Integer: onClick casts getTag() to Integer, so any other type throws
        // ClassCastException.
        letterView.setTag(0);
        parcelView.setOnClickListener(this);
        parcelView.setTag(1);
        boxView.setOnClickListener(this);
        boxView.setTag(2);
        otherView.setOnClickListener(this);
        otherView.setTag(3);
    }

    @Override
    public void onClick(View v) {
        int idx = (Integer) v.getTag();
        // The index is stored before changeTab, so a listener calling getCurrentIdx during
        // onChange sees the new value.
        currentIdx = idx;
        changeTab(idx);
    }

    /**
     * 设置选中的项
     *
     * @param idx
     */
    public void setSelectedItem(int idx) {
        // Only 0 to 3 are applied, and other values are just logged. changeTab runs before
        // currentIdx is updated, so a listener reading getCurrentIdx inside onChange still sees
        // the previous index here.
        if (idx >= 0 && idx < 4) {
            changeTab(idx);
            currentIdx = idx;
        } else {
            L.e("SegmentView", "out of array... index=" + idx);
        }
    }

    /**
     * 改变选中tab
     *
     * @param idx
     */
    private void changeTab(int idx) {
        // Every option is first reset to enabled and gray. Then only the chosen one is disabled
        // and highlighted, so exactly one option looks selected and it cannot be clicked again.
        View v = letterView;
        letterView.setEnabled(true);
        letterView.setTextColor(mContext.getResources().getColor(R.color.gray));
        parcelView.setEnabled(true);
        parcelView.setTextColor(mContext.getResources().getColor(R.color.gray));
        boxView.setEnabled(true);
        boxView.setTextColor(mContext.getResources().getColor(R.color.gray));
        otherView.setEnabled(true);
        otherView.setTextColor(mContext.getResources().getColor(R.color.gray));
        typeAttrTv.setVisibility(View.VISIBLE);
        switch (idx) {
            case 0:
                v = letterView;
                letterView.setEnabled(false);
                letterView.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
                typeAttrTv.setText(Utils.getString(R.string.document_attr));
                // Each switch replaces the short description, discarding anything the user typed
                // there. Option 3 clears it to an empty string.
                descriptionView.setText("Envelopes");
                break;
            case 1:
                v = parcelView;
                v.setEnabled(false);
                parcelView.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
                typeAttrTv.setText(Utils.getString(R.string.standard_package_attr));
                descriptionView.setText("Standard Parcel");
                break;
            case 2:
                v = boxView;
                v.setEnabled(false);
                boxView.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
                typeAttrTv.setText(Utils.getString(R.string.overweight_item));
                descriptionView.setText(Utils.getString(R.string.over_weight));
                break;
            case 3:
                v = otherView;
                v.setEnabled(false);
                otherView.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
                typeAttrTv.setText(Utils.getString(R.string.other_type_attr));
                descriptionView.setText("");
                break;
        }
        // The listener fires even if the same option is chosen again through setSelectedItem.
        if (onTabChangeListener != null) {
            onTabChangeListener.onChange(SendTypeView.this, v, idx);
        }
    }

    public void setJobNumChange(CreateJobNumItemView.JobNumChange change) {
        numItemView.setJobNumChange(change);
    }

    public String getShortDescription() {
        return descriptionView.getText().toString();
    }

    public void setShortDescription(String val) {
        descriptionView.setText(val);
    }

    /**
     * Gives callers direct access to the description field, bypassing this class's setter.
     */
    public ClearEditTextView getShortDescriptionTv() {
        return descriptionView;
    }

    public void setItemNum(int num) {
        numItemView.setItemNum(num);
    }

    public int getItemNum() {
        return numItemView.getItemNum();
    }

    public OnTabChangeListener getOnTabChangeListener() {
        return onTabChangeListener;
    }

    public void setOnTabChangeListener(OnTabChangeListener onTabChangeListener) {
        this.onTabChangeListener = onTabChangeListener;
    }

    public int getCurrentIdx() {
        return currentIdx;
    }

    public interface OnTabChangeListener {
        public void onChange(View parent, View selectView, int position);
    }
}
