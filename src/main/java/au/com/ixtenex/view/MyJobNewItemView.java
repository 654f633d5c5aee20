/*
 * Binds one job row to its text and images: each setter fills one labelled field, or sets it GONE
 * when its input is empty, so the row shows only lines that have data. Four methods write the same
 * jobNewAddressTypeImg: setJobStatus, setMyJobCellFlagView with type 0, setPickUpAddressType and
 * setDropOffAddressType, so whichever runs last decides the icon. initUnCompleteTextColor and
 * initCompleteTextColor restyle the same text views as a pair, and setMyJobCellFlagView sets the
 * row's divider and background. No setter resets the other fields, so a caller reusing the view
 * must call every setter it relies on.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.textView.XTextView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.widget.SCTextView;

public class MyJobNewItemView extends SCBaseView {

    @InjectView(id = R.id.jobNewAddressTypeImg)
    private ImageView jobNewAddressTypeImg;
    @InjectView(id = R.id.jobNewNumberTv)
    private XTextView jobNewNumberTv;
    @InjectView(id = R.id.pricedNewDetailTv)
    private TextView pricedNewDetailTv;
    @InjectView(id = R.id.jobNewPriceTv)
    private TextView jobNewPriceTv;
    @InjectView(id = R.id.priceNewLayoutView)
    private LinearLayout priceNewLayoutView;

    @InjectView(id = R.id.priceNewIV)
    private ImageView priceNewIV;

    @InjectView(id = R.id.jobTitleText)
    private TextView jobTitleText;

    @InjectView(id = R.id.pickupAfterText)
    private TextView pickupAfterText;

    @InjectView(id = R.id.topNewLayout)
    private LinearLayout topNewLayout;

    @InjectView(id = R.id.pickedUpAtText)
    private TextView pickedUpAtText;

    @InjectView(id = R.id.delivedByText)
    private TextView delivedByText;

    @InjectView(id = R.id.delivedAtText)
    private TextView delivedAtText;

    @InjectView(id = R.id.irnText)
    private TextView irnText;

    @InjectView(id = R.id.addNewInfoView)
    private SCTextView addNewInfoView;

    @InjectView(id = R.id.job_new_line_view)
    private View job_new_line_view;


    @InjectView(id = R.id.myJobCellDividerView)
    private View myJobCellDividerView;
    @InjectView(id = R.id.itemNewContentView)
    private LinearLayout itemContentView;


    public MyJobNewItemView(Context context) {
        super(context);

        // initView reads addNewInfoView as soon as super returns, so the base constructor must
        // already have bound the injected fields.
        initView();
    }

    public MyJobNewItemView(Context context, AttributeSet attrs) {
        super(context, attrs);


        initView();
    }


    /**
     * Turns on the SCTextView's own auto-scroll support for the address view, once per instance
     * from each constructor.
     */
    private void initView() {
        addNewInfoView.setSupportAutoScroll();
    }


    /**
     * The address text and the separator job_new_line_view are shown or hidden together, so an
     * empty address leaves no stray line. When StringUtils.isEmpty is true, both views go GONE and
     * the old text stays in place but unseen.
     */
    public void setFromAdd(CharSequence fromAdds) {

        if (StringUtils.isEmpty(fromAdds)) {
            addNewInfoView.setVisibility(View.GONE);
            job_new_line_view.setVisibility(View.GONE);

        } else {
            addNewInfoView.setText(fromAdds);
            addNewInfoView.setVisibility(View.VISIBLE);
            job_new_line_view.setVisibility(View.VISIBLE);
        }


    }

    /**
     * Uses exact equality with 0d, so 0.0 hides the whole price layout, both the amount and its
     * click target. Any nonzero amount, even 0.01 or a negative, is shown through
     * Utils.formatPMoney. The text is only rewritten in the shown branch.
     */
    public void setPrice(double price) {
        if (price == 0d) {
            priceNewLayoutView.setVisibility(View.GONE);
        } else {
            priceNewLayoutView.setVisibility(View.VISIBLE);
            jobNewPriceTv.setText(Utils.formatPMoney(price));
        }

    }


    /**
     * Wraps the detail in parentheses, so "incl. GST" is shown as "(incl. GST)".
     */
    public void setPriceDetail(String priceDetail) {
        if (StringUtils.isEmpty(priceDetail)) {
            pricedNewDetailTv.setVisibility(View.GONE);
        } else {
            pricedNewDetailTv.setText(String.format("(%s)", priceDetail));
            pricedNewDetailTv.setVisibility(View.VISIBLE);
        }
    }


    /**
     * The number view is an XTextView whose right-icon listener is set separately in
     * setJobNumberClickListener; hiding the view also hides that icon.
     */
    public void setJobNumbers(String jobNumbers) {
        if (StringUtils.isEmpty(jobNumbers)) {
            jobNewNumberTv.setVisibility(View.GONE);
        } else {
            jobNewNumberTv.setText(jobNumbers);
            jobNewNumberTv.setVisibility(View.VISIBLE);
        }
    }

    public void setJobTitleText(String jobTitleStr) {
        if (StringUtils.isEmpty(jobTitleStr)) {
            jobTitleText.setVisibility(View.GONE);
        } else {
            // Concatenating with "" leaves a non-empty string unchanged, so the title shows
            // exactly what was passed.
            jobTitleText.setText("" + jobTitleStr);
            jobTitleText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Like the other label setters below, this prefixes a fixed English label: "3:00 PM" is shown
     * as "Pickup after: 3:00 PM".
     */
    public void setPickupAfterText(String pickupAfterStr) {
        if (StringUtils.isEmpty(pickupAfterStr)) {
            pickupAfterText.setVisibility(View.GONE);
        } else {
            pickupAfterText.setText("Pickup after: " + pickupAfterStr);
            pickupAfterText.setVisibility(View.VISIBLE);
        }
    }

    public void setPickedUpAtText(String pickedUpAtStr) {
        if (StringUtils.isEmpty(pickedUpAtStr)) {
            pickedUpAtText.setVisibility(View.GONE);
        } else {
            pickedUpAtText.setText("Picked up at: " + pickedUpAtStr);
            pickedUpAtText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The label text is "Deliver by: ", so input "5:00 PM" is shown as "Deliver by: 5:00 PM".
     */
    public void setDelivedBy(String delivedByStr) {
        if (StringUtils.isEmpty(delivedByStr)) {
            delivedByText.setVisibility(View.GONE);
        } else {
            delivedByText.setText("Deliver by: " + delivedByStr);
            delivedByText.setVisibility(View.VISIBLE);
        }
    }

    public void setDelivedAt(String delivedAtStr) {
        if (StringUtils.isEmpty(delivedAtStr)) {
            delivedAtText.setVisibility(View.GONE);
        } else {
            delivedAtText.setText("Delivered at: " + delivedAtStr);
            delivedAtText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows the string after "IRN: " exactly as given, with no splitting or joining of values.
     */
    public void setIRNs(String irns) {
        if (StringUtils.isEmpty(irns)) {
            irnText.setVisibility(View.GONE);
        } else {
            irnText.setText("IRN: " + irns);
            irnText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener goes on the whole price layout, not on priceNewIV alone. Because setPrice sets
     * that layout GONE for a zero price, no taps arrive then.
     */
    public void setPriceIVClickListener(View.OnClickListener priceClickLister) {
        priceNewLayoutView.setOnClickListener(priceClickLister);
    }


    /**
     * 单号右侧图标的点击监听
     *
     * @param rightListener
     */
    public void setJobNumberClickListener(XTextView.DrawableRightListener rightListener) {
        jobNewNumberTv.setDrawableRightListener(rightListener);
    }


    /*
     * set the status image
     * */
    public void setJobStatus(int status) {
        // Maps status to an icon: 0 uses ic_job_biding_status, 1 the pickup icon, 2 the delivery
        // icon, and 3, 4 and 5 all share the complete icon. Any other value leaves whichever image
        // was set before.
        if (status == 0) {
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_biding_status);
        } else if (status == 1) {
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_pickup_status);
        } else if (status == 2) {
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_delivery_status);
        } else if (status == 3 || status == 4) {
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_complete_status);
        } else if (status == 5) {
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_complete_status);
        }

    }

    /**
     * The type picks the divider color and the content background. Type 0 also swaps the icon to
     * ic_pending_list_status, while types 1 and 2 keep the current icon. askreturn is read only
     * for type 2, where it picks my_job_cell_askreturn_flag over delivery_map_line. Any other
     * type, such as 3, hides the divider and paints the content a solid myjobcell_complete_bg
     * color in place of the list item drawable.
     */
    public void setMyJobCellFlagView(int type, boolean askreturn) {

        if (type == 0) {
            // 竞价
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_pending_list_status);
            myJobCellDividerView.setBackgroundColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
            itemContentView.setBackgroundResource(R.drawable.background_list_item);
            myJobCellDividerView.setVisibility(VISIBLE);

        } else if (type == 1) {
            // pickup
            myJobCellDividerView.setBackgroundColor(mContext.getResources().getColor(R.color.my_job_cell_pickup_flag));
            itemContentView.setBackgroundResource(R.drawable.background_list_item);
            myJobCellDividerView.setVisibility(VISIBLE);
        } else if (type == 2) {
            // delivery
            myJobCellDividerView.setBackgroundColor((askreturn) ? mContext.getResources().getColor(R.color.my_job_cell_askreturn_flag) : mContext.getResources().getColor(R.color.delivery_map_line));

            itemContentView.setBackgroundResource(R.drawable.background_list_item);

            myJobCellDividerView.setVisibility(VISIBLE);

        } else {
            myJobCellDividerView.setVisibility(GONE);
            itemContentView.setBackgroundColor(mContext.getResources().getColor(R.color.myjobcell_complete_bg));
        }
    }

    /**
     * Restyles every text field for an unfinished job and makes the title bold through its Paint,
     * using both fake bold and the bold typeface. initCompleteTextColor changes only colors, so
     * the title keeps this bold styling afterwards.
     */
    public void initUnCompleteTextColor() {
        jobNewPriceTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        pricedNewDetailTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        jobNewNumberTv.setTextColor(mContext.getResources().getColor(R.color.color_00b4d9));
        jobTitleText.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
        jobTitleText.getPaint().setFakeBoldText(true);
        jobTitleText.getPaint().setTypeface(Typeface.DEFAULT_BOLD);
        pickupAfterText.setTextColor(mContext.getResources().getColor(R.color.picture_color_53575e));
        pickedUpAtText.setTextColor(mContext.getResources().getColor(R.color.picture_color_53575e));
        delivedByText.setTextColor(mContext.getResources().getColor(R.color.picture_color_53575e));
        delivedAtText.setTextColor(mContext.getResources().getColor(R.color.picture_color_53575e));
        irnText.setTextColor(mContext.getResources().getColor(R.color.picture_color_53575e));
        addNewInfoView.setTextColor(mContext.getResources().getColor(R.color.picture_color_53575e));
    }


    /**
     * Gives all ten text fields the same c7 color, so the price, detail and number views lose the
     * distinct colors set by initUnCompleteTextColor.
     */
    public void initCompleteTextColor() {
        jobNewPriceTv.setTextColor(mContext.getResources().getColor(R.color.c7));
        pricedNewDetailTv.setTextColor(mContext.getResources().getColor(R.color.c7));
        jobNewNumberTv.setTextColor(mContext.getResources().getColor(R.color.c7));
        jobTitleText.setTextColor(mContext.getResources().getColor(R.color.c7));
        pickupAfterText.setTextColor(mContext.getResources().getColor(R.color.c7));
        pickedUpAtText.setTextColor(mContext.getResources().getColor(R.color.c7));
        delivedByText.setTextColor(mContext.getResources().getColor(R.color.c7));
        delivedAtText.setTextColor(mContext.getResources().getColor(R.color.c7));
        irnText.setTextColor(mContext.getResources().getColor(R.color.c7));
        addNewInfoView.setTextColor(mContext.getResources().getColor(R.color.c7));
    }



    /**
     * Values 1 to 3 each pick their own pickup icon. Every other value, including 0 and negatives,
     * gets the house icon, so unlike setJobStatus this call always replaces the image.
     */
    public void setPickUpAddressType(int type) {
        if (type == 1) {
            //Office
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_pickup_office);
        } else if (type == 2) {
            // Hospital
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_pickup_hospital);
        } else if (type == 3) {
            // school
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_pickup_school);
        } else {
            // House
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_pickup_house);
        }
    }

    /**
     * Uses the same value mapping as setPickUpAddressType but with drop-off drawables. Calling it
     * after that method replaces the pickup icon in the shared ImageView.
     */
    public void setDropOffAddressType(int type) {
        if (type == 1) {
            //Office
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_dropoff_office);
        } else if (type == 2) {
            // Hospital
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_dropoff_hospital);
        } else if (type == 3) {
            // school
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_dropoff_school);
        } else {
            // House
            jobNewAddressTypeImg.setImageResource(R.drawable.ic_job_dropoff_house);
        }
    }

    /**
     * Colors this view's own background, not itemContentView, so it leaves the content background
     * chosen by setMyJobCellFlagView untouched; false restores c4.
     */
    public void setLongPressBackground(boolean isPressed){
        if(isPressed){
            setBackgroundColor(getResources().getColor(R.color.list_item_press_dark));
        }else {
            setBackgroundColor(getResources().getColor(R.color.c4));
        }
    }
}
