/*
 * A list row for a pickup or drop-off scan item. It fills its injected text fields with
 * destination, suburb, title, sequence, address, IRN and number. When its switch marks the item
 * picked up, the row fades those fields, and it restores them when the item is not picked up. The
 * setPickedUp overloads link the switch to a caller listener and to setPickUpBgColor, which also
 * hides or shows the remove area unless initDropOffView has set drop-off mode. setNotReadyView
 * swaps that remove area between a remove look and a revert look.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PickUpScanInfoItemView extends SCBaseView {

    @InjectView(id = R.id.item_content)
    private LinearLayout contentView;
    @InjectView(id = R.id.to_suburb_tv)
    private TextView toSuburbTv;
    @InjectView(id = R.id.to_tv)
    private TextView toTv;
    @InjectView(id = R.id.title_tv)
    private TextView titleTv;
    @InjectView(id = R.id.address_detail_tv)
    private TextView addressDetailTv;
    @InjectView(id = R.id.seq_tv)
    private TextView seqTv;
    @InjectView(id = R.id.my_switch)
    private Switch pickUpSwitch;
    @InjectView(id = R.id.irn_info_iv)
    private ImageView irnInfoIV;
    @InjectView(id = R.id.irn_tv)
    private TextView irnTv;
    @InjectView(id = R.id.irn_layout)
    private RelativeLayout irnLayout;
    @InjectView(id = R.id.number_tv)
    private TextView numberTv;
    @InjectView(id = R.id.middle_content)
    private RelativeLayout middleContentRLayout;
    @InjectView(id = R.id.scanInfoLeftIv)
    private ImageView scanInfoLeftIv;
    @InjectView(id = R.id.scanInfoTextTv)
    private TextView scanInfoTextTv;
    @InjectView(id = R.id.scanInfoView)
    private LinearLayout scanInfoView;
    /**
     * Set only by initDropOffView and never cleared here; once true, setPickUpBgColor leaves the
     * remove area's visibility alone.
     */
    private boolean isDropOff;
    /**
     * The caller's listener is kept in a field so the switch's inner listener always reads the
     * latest one. Each setPickedUp call replaces it, and null is allowed, since the inner listener
     * checks for it.
     */
    private CompoundButton.OnCheckedChangeListener mChangeListener;

    public PickUpScanInfoItemView(Context context) {
        super(context);
        init();
    }

    public void initViews() {

    }

    public PickUpScanInfoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors and dereferences injected views at once, so they must already be
     * bound when the super constructor returns. It starts the row with the not-ready icon and
     * fake-bolds the suburb and address text.
     */
    void init() {
        scanInfoLeftIv.setImageResource(R.drawable.ic_pickup_item_not_ready);
        toSuburbTv.getPaint().setFakeBoldText(true);
        addressDetailTv.getPaint().setFakeBoldText(true);
    }

    public void setSwithBackgroud(int resId) {
        pickUpSwitch.setBackgroundResource(resId);
    }

    /**
     * Sets the switch state and matching look before attaching a new inner listener. Later toggles
     * call the caller's listener first, then restyle the row to the new checked state.
     */
    public void setPickedUp(boolean isPickedup,
                            CompoundButton.OnCheckedChangeListener listener) {
        pickUpSwitch.setChecked(isPickedup);
        setPickUpBgColor(isPickedup);
        mChangeListener = listener;
        pickUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != mChangeListener) {
                    mChangeListener.onCheckedChanged(buttonView, isChecked);
                }
                setPickUpBgColor(isChecked);
            }
        });

    }

    /**
     * Hides both the switch and the remove area. A later setPickUpBgColor(false) outside drop-off
     * mode shows the remove area again.
     */
    public void setFixAddressView() {
        pickUpSwitch.setVisibility(GONE);
        scanInfoView.setVisibility(GONE);
    }

    /**
     * With an empty address the switch starts off and the row unfaded, whatever isPickedUp says.
     * isEmptyAddress is final because the inner listener captures it.
     */
    public void setPickedUp(final boolean isEmptyAddress, boolean isPickedUp,
                            CompoundButton.OnCheckedChangeListener listener) {
        if (isEmptyAddress) {
            pickUpSwitch.setChecked(false);
            setPickUpBgColor(false);
        } else {
            pickUpSwitch.setChecked(isPickedUp);
            setPickUpBgColor(isPickedUp);
        }
        mChangeListener = listener;
        pickUpSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (null != mChangeListener) {
                    mChangeListener.onCheckedChanged(buttonView, isChecked);
                }

                // Once the listener has run, the switch is always turned back off. CompoundButton
                // calls no listener for a change made while it is calling one, so the listener
                // sees only true.
                pickUpSwitch.setChecked(false);
                // The switch has just been forced off. With an empty address the row is restyled
                // as unfaded. Otherwise it takes the look of isChecked, so a switch turned on
                // leaves the row faded while the switch shows off.
                if (isEmptyAddress) {
                    setPickUpBgColor(false);
                } else {
                    setPickUpBgColor(isChecked);
                }
            }
        });

    }

    /**
     * For true, the content fades to 0.5 alpha and the text turns the half-alpha colour. For
     * false, it returns to 1.0 alpha and the default colour state list. Outside drop-off mode,
     * true also hides the remove area and false shows it, so a picked-up item loses its remove
     * button.
     */
    public void setPickUpBgColor(boolean isChecked) {
        if (isChecked) {
            contentView.setAlpha(0.5f);
            toTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
            toSuburbTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
            addressDetailTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
            titleTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
            irnTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
            numberTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
        } else {
            contentView.setAlpha(1.0f);
            toTv.setTextColor(mContext.getResources().getColorStateList(R.color.default_text_color));
            toSuburbTv.setTextColor(mContext.getResources().getColorStateList(R.color.default_text_color));
            addressDetailTv.setTextColor(mContext.getResources().getColorStateList(R.color.default_text_color));
            titleTv.setTextColor(mContext.getResources().getColorStateList(R.color.default_text_color));
            irnTv.setTextColor(mContext.getResources().getColorStateList(R.color.default_text_color));
            numberTv.setTextColor(mContext.getResources().getColorStateList(R.color.default_text_color));
        }

        if (!isDropOff) {
            setRemoveBtnVisibility(isChecked);
        }

    }

    /**
     * When true, the suburb line is hidden, but both texts are still set.
     */
    public void setToInfo(String to, String suburb, boolean isShowMainPostCode) {
        if (isShowMainPostCode) {
            toSuburbTv.setVisibility(GONE);
        } else {
            toSuburbTv.setVisibility(VISIBLE);
        }
        toTv.setText(to);
        toSuburbTv.setText(suburb);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    public void setTitleVisible(boolean isVisible) {
        titleTv.setVisibility(isVisible ? VISIBLE : GONE);
    }

    /**
     * A blank seq hides the label. Otherwise the text gets a prefix, so "12" shows as "Seq: 12".
     */
    public void setSeq(String seq) {
        if (Utils.isBlankStr(seq)) {
            seqTv.setVisibility(GONE);
        } else {
            seqTv.setVisibility(VISIBLE);
            seqTv.setText("Seq: " + seq);
        }
    }

    /**
     * The text is set even when the view is hidden.
     */
    public void setAddressDetail(String addressDetail, boolean isNeedShowAddress) {
        addressDetailTv.setVisibility(isNeedShowAddress ? VISIBLE : GONE);
        addressDetailTv.setText(addressDetail);
    }

    /**
     * An empty address is shown by bold italic on the suburb and address; otherwise they are plain
     * bold.
     */
    public void setEmptyAddress(boolean isEmptyAddress) {
        if (isEmptyAddress) {
            toSuburbTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
            addressDetailTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD_ITALIC);
        } else {
            toSuburbTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
            addressDetailTv.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
        }
    }

    /**
     * An empty irn hides the whole IRN layout, info icon included. Otherwise the text shows as
     * "IRN: " followed by the value.
     */
    public void setIrn(String irn) {
        if (StringUtils.isNotEmpty(irn)) {
            irnLayout.setVisibility(VISIBLE);
            irnTv.setText("IRN: " + irn);
        } else {
            irnLayout.setVisibility(GONE);
        }

    }

    public void setIrnIVClickListener(OnClickListener clickListener) {
        irnInfoIV.setOnClickListener(clickListener);
    }

    /**
     * A null or empty number clears the text, so a reused row shows no earlier value. Visibility
     * follows isNeedShow alone.
     */
    public void setNumber(String number, boolean isNeedShow) {
        numberTv.setVisibility(isNeedShow ? VISIBLE : GONE);
        if (StringUtils.isNotEmpty(number)) {
            numberTv.setText(number);
        } else {
            numberTv.setText("");
        }
    }

    /**
     * Always shows the number view.
     */
    public void setNumber(String number) {
        setNumber(number, true);
    }

    /**
     * The warn state fades the content, shows the recovery icon on a green background with the
     * revert text, and hides the switch. The other branch restores only the icon, the red
     * background, the remove text and the switch. Alpha and text colours stay as they were until
     * setPickUpBgColor runs.
     */
    public void setNotReadyView(boolean isWarnState) {
        if (isWarnState) {
            contentView.setAlpha(0.5f);
            scanInfoLeftIv.setImageResource(R.drawable.ic_pickup_item_recovery);
            scanInfoView.setBackgroundResource(R.drawable.ic_phone_background_green);
            scanInfoTextTv.setText(mContext.getString(R.string.revert));
            pickUpSwitch.setVisibility(GONE);
            toTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
            toSuburbTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
            addressDetailTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
            titleTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
            irnTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
            numberTv.setTextColor(mContext.getResources().getColor(R.color.text_color_half_alpha));
        } else {
            scanInfoLeftIv.setImageResource(R.drawable.ic_pickup_item_not_ready);
            scanInfoView.setBackgroundResource(R.drawable.ic_phone_background_red);
            scanInfoTextTv.setText(mContext.getString(R.string.remove));
            pickUpSwitch.setVisibility(VISIBLE);
        }
    }

    public void setNotReadyClickListener(OnClickListener clickListener) {
        scanInfoView.setOnClickListener(clickListener);
    }


    /**
     * true hides the remove area and false shows it.
     */
    public void setRemoveBtnVisibility(boolean hide) {
        scanInfoView.setVisibility(hide ? GONE : VISIBLE);
    }

    /**
     * Puts the row into drop-off mode and hides the remove area. From then on, pickup state
     * changes no longer show it.
     */
    public void initDropOffView() {
        isDropOff = true;
        scanInfoView.setVisibility(GONE);
    }

    /**
     * The same layout that receives the not-ready click listener and whose visibility
     * setRemoveBtnVisibility controls.
     */
    public LinearLayout getRemoveView() {
        return scanInfoView;
    }
}
