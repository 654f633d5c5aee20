/*
 * Fills and toggles the child views of a job detail panel: title, job number, status badge,
 * estimated time and distance, price and fee breakdown, pick-up and drop-off addresses, up to
 * three photos, item counts, tracking code, IRN and edit and cancel buttons. The host screen calls
 * initData first, because setJobStatus, setEwtInfo and setAddressInfo read the stored job detail
 * and state constant, and then calls the setters it needs. Address rows and fee rows are built as
 * child views and rebuilt on each call. Taps are passed outward through two small callback
 * interfaces, for the group number and for photos, and through plain OnClickListeners for the IRN,
 * price, job number, edit and cancel views. Two helpers filter route locations by type and total
 * sub-job item counts per type.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.FeeItem;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.inpacket.base.JobTypeItem;
import au.com.ixtenex.model.inpacket.base.RouteLocation;
import au.com.ixtenex.model.inpacket.base.SubJob;
import au.com.ixtenex.module.jobstate.JobStateConstant;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;

public class ObjectAdditionalInfoView extends SCBaseView{
    @InjectView(id = R.id.jobTitleValueTv)
    private TextView jobTitleValueTv;
    @InjectView(id = R.id.groupNumContainerView)
    private LinearLayout groupNumContainerView;
    @InjectView(id = R.id.groupNumBottomLine)
    private View groupNumBottonLineV;
    @InjectView(id = R.id.feeInclGstTv)
    private TextView feeInclGstTv;

    @InjectView(id = R.id.price_detail_container_view)
    private LinearLayout priceDetailContainerView;
    @InjectView(id = R.id.priceDivider)
    private View priceBottomLineV;
    @InjectView(id = R.id.item_num_tv)
    private TextView itemNumTv;
    @InjectView(id = R.id.item_key_num_tv)
    private TextView itemNumTypeTv;
    @InjectView(id = R.id.itemsTitleText)
    private TextView itemsTitleText;
    @InjectView(id = R.id.subJobItemNumContainerView)
    private LinearLayout subJobItemNumContainerView;
    @InjectView(id = R.id.ewtInfoTv)
    private TextView ewtInfoTv;
    @InjectView(id = R.id.irnDivider)
    private View irnBottomLineV;
    @InjectView(id = R.id.irnViewLayout)
    private RelativeLayout irnViewLayout;
    @InjectView(id = R.id.jobStatusIv)
    private ImageView jobStatusIv;
    @InjectView(id = R.id.jobStatusViewLayout)
    private LinearLayout jobStatusViewLayout;
    @InjectView(id = R.id.jobStatusValueTv)
    private TextView jobStatusValueTv;
    @InjectView(id = R.id.returnFeeViewLayout)
    private LinearLayout returnFeeViewLayout;
    @InjectView(id = R.id.returnFeeValueTv)
    private TextView returnFeeValueTv;
    @InjectView(id = R.id.job_photo_img1)
    private ImageView jobPhotoImg1;
    @InjectView(id = R.id.job_photo_img2)
    private ImageView jobPhotoImg2;
    @InjectView(id = R.id.job_photo_img3)
    private ImageView jobPhotoImg3;
    @InjectView(id = R.id.jobTitleViewLayout)
    private RelativeLayout jobTitleView;
    @InjectView(id = R.id.address_container_layout)
    private LinearLayout mAddressContainerView;
    @InjectView(id = R.id.promptView)
    public View promptView;
    @InjectView(id = R.id.job_photo_linearlayout)
    private LinearLayout jobPhotoLinearLayout;

    @InjectView(id = R.id.pIsureViews)
    private TextView pIsureViews;
    @InjectView(id = R.id.pIsureViewsLayout)
    private View pIsureViewsLayout ;

    @InjectView(id = R.id.authorityLeaveRLayout)
    private RelativeLayout authorityLeaveRLayout;
    @InjectView(id = R.id.authority_leave_value_tv)
    private TextView authorityLeaveValueTv;

    @InjectView(id = R.id.includesAlcoholValueTv)
    private TextView includesAlcoholValueTv;

    @InjectView(id = R.id.irnIV)
    private ImageView irnIV;
    @InjectView(id = R.id.irnValueTV)
    private TextView irnValueTV;
    @InjectView(id = R.id.jobNumberViewLayout)
    private RelativeLayout jobNumberViewLayout;
    @InjectView(id = R.id.item_num_container)
    private View ItemNumContainerView;
    @InjectView(id = R.id.jobNumberValueTV)
    private TextView jobNumberValueTV;

    //编辑按钮
    @InjectView(id = R.id.editJobNumberIV)
    private ImageView editJobNumberIV;

    //tracking code
    @InjectView(id = R.id.tracking_code_view)
    private View trackingCodeView;

    @InjectView(id = R.id.tracking_code_line)
    private View trackingCodeLine;

    @InjectView(id = R.id.trackingcode_tv)
    private TextView trackingCodeTv;

    @InjectView(id = R.id.jobDescriptionViewLayout)
    private View jobDescriptionViewLayout;
    @InjectView(id = R.id.jobDescriptionView)
    private TextView jobDescriptionView;

    @InjectView(id = R.id.dimentsionLayout)
    private View dimentsionLayout;
    @InjectView(id = R.id.dimentsionDivider)
    private View dimentsionDivider;
    @InjectView(id = R.id.dimentsionView)
    private TextView dimentsionView;
    @InjectView(id = R.id.dimentsionViewTitle)
    private TextView dimentsionViewTitle;

    @InjectView(id = R.id.weightViews)
    private TextView weightViews;
    @InjectView(id = R.id.weightViewsLayout)
    private View weightViewsLayout ;
    @InjectView(id = R.id.weightDivider)
    private View weightDivider;

    @InjectView(id = R.id.job_edit_btn)
    private View jobEditBtn;
    @InjectView(id = R.id.job_cancel_btn)
    private View jobCancelBtn;
    @InjectView(id = R.id.groupNumberBtnView)
    private CircleMarginBtnView groupNumBtnView;
    @InjectView(id = R.id.groupNumTv)
    private TextView groupNumTv;
    // 价格信息
    @InjectView(id = R.id.priceInfoTv)
    private TextView priceTv;
    @InjectView(id = R.id.priceInfoIv)
    private ImageView priceInfoIv;
    @InjectView(id = R.id.feePriceIv)
    private ImageView feePriceIv;
    @InjectView(id = R.id.priceViewLayout)
    private LinearLayout priceViewLayout;


    /**
     * Job detail stored by initData; setJobStatus, setAddressInfo and the getters built on the
     * address rows dereference it without a null check, so initData must come first.
     */
    private InPacketEntity2_6_3 mJobdetail;

    /**
     * Job state stored by initData; assign_other hides the status row in setJobStatus and replaces
     * the estimate text in setEwtInfo.
     */
    private JobStateConstant stateConstant;

    /**
     * Read when a photo is tapped, not when the photo is bound, so the listener can be set before
     * or after setJobImageView.
     */
    private JobImgClickListener mJobImgClickListener;

    /**
     * Read when the group number button is tapped, so it can be set after setGroupOrShiftNum.
     */
    private JobGroupNumClickListener mJobGroupNumClickListener;

    /**
     * Cached single-job address rows, created on the first non-group setAddressInfo call and
     * reused afterwards; they stay null if only group routes were shown.
     */
    private JobDetailAddressItemView pickUpAddressItemView;
    private JobDetailAddressItemView dropOffAddressItemView;

    /**
     * This is the two-argument constructor Android uses when the view is inflated from a layout
     * file.
     */
    public ObjectAdditionalInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Only stores the references; nothing is drawn until the setters that read them are called.
     */
    public void initData(InPacketEntity2_6_3 jobDetail, JobStateConstant jobStateConstant) {
        mJobdetail = jobDetail;
        stateConstant = jobStateConstant;
    }

    public interface JobGroupNumClickListener {
        void onClickListener(String groupNum);
    }

    public void setJobGroupNumClickListener(JobGroupNumClickListener listener) {
        mJobGroupNumClickListener = listener;
    }

    public ObjectAdditionalInfoView(Context context) {
        super(context);
    }

    void initViews() {

    }

    public void setDimentsionViewTitle(String title){
        dimentsionViewTitle.setText(title);
    }
    public void setDimentsion(String dimension){
        this.dimentsionView.setText(dimension);
    }

    /**
     * 添加分组或班次信息
     * @param groupNum
     */
    public void setGroupOrShiftNum(String groupNum, final boolean isJob) {
        // The wording depends on isJob: a job reads "This job belongs to Run ", anything else
        // "This Run belongs to Run ".
        String groupShiftStr = "This Run belongs to Run ";
        if (isJob) {
            groupShiftStr = "This job belongs to Run ";
        }
        // The listener receives the number with the hash prefix, so for groupNum "12" it gets
        // "#12", not "12".
        final String newGroupNum = "#" + groupNum;
        // Only ever shows the group row; no method in this class hides it again.
        groupNumContainerView.setVisibility(View.VISIBLE);
        groupNumBottonLineV.setVisibility(View.VISIBLE);
        groupNumTv.setText(groupShiftStr);
        groupNumBtnView.setText(newGroupNum);
        groupNumBtnView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJobGroupNumClickListener != null) {
                    mJobGroupNumClickListener.onClickListener(newGroupNum);
                }
            }
        });
    }


    public void setJobStatus(int status){

        // The row is hidden for jobs assigned to others, and for jobs whose stored status is 0
        // with no positive bid id. The hide test reads the stored job detail, while the label
        // below uses the status argument, so the two can differ.
        if(stateConstant == JobStateConstant.assign_other || (mJobdetail.getStatus() == 0 && mJobdetail.getBidId() <= 0)) {
            jobStatusViewLayout.setVisibility(View.GONE);

        }else{
            jobStatusViewLayout.setVisibility(View.VISIBLE);

            // The status values map as follows: 0 is pending, 1 is picking up, 2 is delivering, 3
            // and 4 are both dropped off, and 5 is cancelled. Any other value keeps the row
            // visible with its previous label.
            if (status == 0) {
                jobStatusValueTv.setText(R.string.pending);
                jobStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
                jobStatusValueTv.setBackgroundResource(R.drawable.shift_pending_circle_bg);
                jobStatusIv.setImageResource(R.drawable.ic_job_biding_status);
            }else if (status ==1) {
                jobStatusValueTv.setText(R.string.picking_up);
                jobStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_pickup_flag));
                jobStatusValueTv.setBackgroundResource(R.drawable.shift_approved_circle_bg);
                jobStatusIv.setImageResource(R.drawable.ic_job_pickup_status);
            } else if(status == 2){
                jobStatusValueTv.setText(R.string.delivering);
                jobStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.delivery_map_line));
                jobStatusValueTv.setBackgroundResource(R.drawable.job_delivering_circle_bg);
                jobStatusIv.setImageResource(R.drawable.ic_job_delivery_status);
            } else if(status==3 || status==4){
                jobStatusValueTv.setText(R.string.dropped_off);
                jobStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
                jobStatusValueTv.setBackgroundResource(R.drawable.job_dropedoff_circle_bg);
                jobStatusIv.setImageResource(R.drawable.ic_job_complete_status);
            }else if(status == 5){
                jobStatusValueTv.setText(R.string.cancelled);
                jobStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
                jobStatusValueTv.setBackgroundResource(R.drawable.job_dropedoff_circle_bg);
                jobStatusIv.setImageResource(R.drawable.ic_job_complete_status);
            }
        }

    }

    public void setJobTitle(String title){
        // A blank title hides the whole title row rather than showing an empty value.
        if(Utils.isBlankStr(title)){
            jobTitleView.setVisibility(View.GONE);
        }else{
            jobTitleView.setVisibility(View.VISIBLE);
            jobTitleValueTv.setText(title);
        }

    }

    /**
     * 设置预估时间、距离、价格
     */
    public void setEwtInfo() {
        // Returns before touching any view if initData has not supplied a detail, so the estimate
        // and price keep whatever they showed before.
        if (mJobdetail == null) {
            return;
        }
        if (stateConstant == JobStateConstant.assign_other) {
            ewtInfoTv.setText(mContext.getString(R.string.job_assign_by_others));
            // Jobs assigned to others get a fixed message and lose the status icon; the distance
            // is not shown for them.
            jobStatusIv.setVisibility(View.GONE);
        } else {
            jobStatusIv.setVisibility(View.VISIBLE);
            // The estimate is shown only for a non-blank EWT on a job with no positive group id.
            // For EWT "15 min" and distance 3.456 the text is "EWT 15 min, 3.46 km"; otherwise it
            // is "Distance 3.46 km".
            if (!Utils.isBlankStr(mJobdetail.getEwt()) && mJobdetail.getGroupId() <=0 ) {

                ewtInfoTv.setText(String.format("EWT %s, %.2f km", mJobdetail.getEwt(),
                        mJobdetail.getDistance()));
            }else{
                ewtInfoTv.setText(String.format("Distance %.2f km", mJobdetail.getDistance()));
            }
        }

        String price = "";
        // Price is left empty, and so hidden below, when no user info is loaded, when the user is
        // an own driver, or when the job is part of a group (group id above 0).
        if (User.getInstance().getUserInfo() != null
                && !User.getInstance().isOwnDriver() && mJobdetail.getGroupId() <= 0) {

            // A net job shows the price after the cut; any other job shows the full price.
            if (mJobdetail.isNet()) {
                price = Utils.formatPMoney(mJobdetail.getPriceAfterCut());
            } else {
                price = Utils.formatPMoney(mJobdetail.getPrice());
            }
        }
        // Price text and its info icon are shown or hidden together, so the icon never appears
        // without a value.
        if (!Utils.isBlankStr(price)) {
            priceTv.setText(price);
            priceTv.setVisibility(View.VISIBLE);
            priceInfoIv.setVisibility(View.VISIBLE);
        } else {
            priceTv.setVisibility(View.GONE);
            priceInfoIv.setVisibility(View.GONE);
        }
    }
    /**
     * Listener given to every address row this class creates; rows built by earlier calls keep the
     * listener they were given when they were created.
     */
    JobDetailAddressItemView.AddressItemClickListener mAddressItemListener;
    /**
     * 设置地址
     */
    public void setAddressInfo(JobDetailAddressItemView.AddressItemClickListener listener) {
        mAddressItemListener = listener;
        // 分组，设置多个地址
        if (mJobdetail.isGroup() && mJobdetail.getRoute() != null
                && !mJobdetail.getRoute().isEmpty()) {
            // Group routes build one fresh row per route location on every call, so the container
            // must be cleared first or rows from the previous call would stay.
            mAddressContainerView.removeAllViews();
            for (int i = 0; i < mJobdetail.getRoute().size(); i++) {
                RouteLocation routeLoc = mJobdetail.getRoute().get(i);
                JobDetailAddressItemView addressItemView = new JobDetailAddressItemView(mContext);
                mAddressContainerView.addView(addressItemView);

                addressItemView.setAddressItemClickListener(mAddressItemListener);
                //当 i 等于 size()-1 的时候就是dropoff
                addressItemView.fillRouteLocation(routeLoc, (i == mJobdetail.getRoute().size() - 1));
            }
        }
        // 普通job
        else {
            // Clearing also detaches the cached rows; adding a view that still has a parent throws
            // IllegalStateException, so the cached rows could not be added back without this.
            mAddressContainerView.removeAllViews();
            if (pickUpAddressItemView == null ) {
                pickUpAddressItemView = new JobDetailAddressItemView(mContext);
                // The listener is attached only when the row is first created; later calls reuse
                // the row with its original listener.
                pickUpAddressItemView.setAddressItemClickListener(mAddressItemListener);
            }
            mAddressContainerView.addView(pickUpAddressItemView);
            // The same job detail fills both rows; the boolean picks the pick-up side here and the
            // drop-off side below.
            pickUpAddressItemView.fillJobViews(mJobdetail, true);

            if (dropOffAddressItemView == null) {
                dropOffAddressItemView = new JobDetailAddressItemView(mContext);
                dropOffAddressItemView.setAddressItemClickListener(mAddressItemListener);
            }
            mAddressContainerView.addView(dropOffAddressItemView);
            dropOffAddressItemView.fillJobViews(mJobdetail, false);

        }
    }

    /**
     * Needs the single-job rows to exist, which means a non-group setAddressInfo call has already
     * run.
     */
    public LinearLayout getPickUpAddressContentView(){
        return pickUpAddressItemView.getContentView();
    }
    /**
     * Safe to call before any address rows exist; returns false while the cached row is null or
     * not visible.
     */
    public boolean isPickUpAddressShowed () {
        return pickUpAddressItemView != null && pickUpAddressItemView.getVisibility() == View.VISIBLE;
    }
    /**
     * Same precondition as the pick-up getter: the drop-off row must have been created by
     * setAddressInfo.
     */
    public LinearLayout getDropOffAddressContentView(){
        return dropOffAddressItemView.getContentView();
    }
    public boolean isDropOffAddressShowed () {
        return dropOffAddressItemView != null && dropOffAddressItemView.getVisibility() == View.VISIBLE;
    }
    public LinearLayout getAddressView(){
        return mAddressContainerView;
    }

    public void setJobNumber(String jobNumber){
        // A non-blank number shows "#" plus the value, e.g. "#A12"; a blank number leaves the row
        // as it was, because this method never hides it.
        if(StringUtils.isNotBlank(jobNumber)){
            jobNumberValueTV.setText("#"+jobNumber);
            jobNumberViewLayout.setVisibility(View.VISIBLE);
        }
    }

    public void setReturnFeeValue(String returnFee){
        if(!Utils.isBlankStr(returnFee)){
            returnFeeViewLayout.setVisibility(View.VISIBLE);
            // The fee is wrapped in parentheses, so "5.00" is shown as "(5.00)".
            returnFeeValueTv.setText(String.format("(%s)",returnFee));
        }else{
            returnFeeViewLayout.setVisibility(View.GONE);
        }
    }

    public void setIncludesAlcoholValue(boolean includesAlcohol){
        includesAlcoholValueTv.setVisibility(includesAlcohol?View.VISIBLE:View.GONE);
    }

    /**
     * 添加价格明细
     * @param details
     */
    public void setPriceDetailItems(ArrayList<FeeItem> details, String originPriceDescription) {
        // A null or empty list hides the whole price section and its divider; the detail rows from
        // an earlier call are left in the container but are not visible.
        if (details == null || details.isEmpty()) {
            priceViewLayout.setVisibility(View.GONE);
            priceBottomLineV.setVisibility(View.GONE);
        } else {
            if (StringUtils.isNotEmpty(originPriceDescription)) {
                // The description is shown in parentheses next to the fee heading, e.g. "(incl
                // GST)".
                feeInclGstTv.setText("(" + originPriceDescription + ")");
                feeInclGstTv.setVisibility(View.VISIBLE);
            } else {
                feeInclGstTv.setVisibility(View.GONE);
            }
            priceViewLayout.setVisibility(View.VISIBLE);
            priceBottomLineV.setVisibility(View.VISIBLE);
            priceDetailContainerView.setVisibility(View.VISIBLE);
            // Fee rows are rebuilt on each call, so the container is emptied before the new rows
            // are added.
            priceDetailContainerView.removeAllViews();
            for (int i = 0; i < details.size(); i++) {
                FeeItem detail = details.get(i);
                FeeItemView feeItemView = new FeeItemView(mContext);
                // The last item is treated as the total: it is marked as the total row and gets no
                // "- " prefix. If its type text is blank, the row keeps whatever title FeeItemView
                // starts with.
                if (i == details.size() - 1) {
                    feeItemView.setIsLastTotalView(true);
                    if(!Utils.isBlankStr(detail.getTypeCopy())){
                        feeItemView.setFeeItemTitle(detail.getTypeCopy());
                    }

                } else {
                    feeItemView.setIsLastTotalView(false);
                    if(!Utils.isBlankStr(detail.getTypeCopy())){

                        // Every earlier item is drawn as a bullet line; items Base, GST and Total
                        // give "- Base", "- GST" and "Total".
                        feeItemView.setFeeItemTitle("- "+detail.getTypeCopy());
                    }else{
                        feeItemView.setFeeItemTitle("- ");
                    }
                }
                // Amounts use two decimals with a dollar sign, so 12.5 shows as "$12.50".
                feeItemView.setFeeItemAmount(String.format("$%.2f",
                        detail.getAmount()));
                priceDetailContainerView.addView(feeItemView);
            }
        }
    }

    /**
     * Both price icons, the one beside the price and the one in the fee breakdown, share the same
     * listener.
     */
    public void setPriceIVClickListener(OnClickListener listener) {
        feePriceIv.setOnClickListener(listener);
        priceInfoIv.setOnClickListener(listener);
    }

    public void setIRN(String irn,OnClickListener listener){
        // The listener is attached only when an IRN is shown; a blank IRN hides the row and its
        // divider and leaves the icon's earlier listener in place.
        if(StringUtils.isNotBlank(irn)){
            irnValueTV.setText(irn);
            irnIV.setOnClickListener(listener);
            irnViewLayout.setVisibility(View.VISIBLE);
            irnBottomLineV.setVisibility(View.VISIBLE);
        }else{
            irnViewLayout.setVisibility(View.GONE);
            irnBottomLineV.setVisibility(View.GONE);
        }
    }

    public void setAuthorityLeave(boolean valid,String text){
        // The flag works in reverse: valid true hides the authority-to-leave row and false shows
        // it. The text is set in both cases.
        authorityLeaveRLayout.setVisibility(valid?View.GONE:View.VISIBLE);
        authorityLeaveValueTv.setText(text);
    }

    /**
     * Keeps the input order and returns a new list. Types other than "pickup" or "drop_off" are
     * dropped, and so is a null type, because equals is called on the string literal.
     */
    public List<RouteLocation> getPickUpOrDropAddress(List<RouteLocation> rawList, boolean isPickUp) {
        List<RouteLocation> result = new ArrayList<RouteLocation>();
        for (RouteLocation route : rawList) {
            if ("pickup".equals(route.getType()) && isPickUp) {
                result.add(route);
            } else if("drop_off".equals(route.getType()) && !isPickUp){
                result.add(route);
            }
        }
        return result;
    }

    /**
     * Joins name and phone with two spaces: name "A" and phone "123" give "A  123", a blank name
     * gives "123", and both blank give an empty string.
     */
    String getContactInfo(String name, String phone) {
        String contact = "";
        if (!Utils.isBlankStr(name)) {
            contact = name;
        }
        if (!Utils.isBlankStr(phone)) {
            contact = Utils.isBlankStr(contact) ? phone : contact + "  " + phone;
        }
        return contact;
    }

    /**
     * 添加重量信息
     */
    public void setWeight(String weight) {

        // Only sets the text; whether the weight row shows is decided separately by
        // setShowWeightViewsLayout.
        weightViews.setText(weight);
    }

    /**
     * Hides the tracking row and its line; setTrackingCode is the only method that shows them
     * again.
     */
    public void initTrackingView(){
        this.trackingCodeView.setVisibility(View.GONE);
        this.trackingCodeLine.setVisibility(View.GONE);
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCodeView.setVisibility(View.VISIBLE);
        this.trackingCodeLine.setVisibility(View.VISIBLE);
        this.trackingCodeTv.setText(trackingCode);
    }

    /**
     * 添加物品种类
     */
    public void setItemNums(String itemNums) {
        // Single-job item count: the grouped item list and its title are hidden so that only the
        // plain count row shows. setJobGroupItemNums does the reverse.
        itemsTitleText.setVisibility(View.GONE);
        subJobItemNumContainerView.setVisibility(View.GONE);
        ItemNumContainerView.setVisibility(View.VISIBLE);
        itemNumTv.setText(itemNums);
    }
    /**
     *
     * @param isEditJobNumber 是否可编辑Job Number 输入框
     * @param listener
     */
    public void setJobNumberEditable(boolean isEditJobNumber, OnClickListener listener){

        // The listener is attached only when editing is allowed; when it is not, the icon is
        // hidden but keeps any listener set before.
        if (isEditJobNumber) {
            editJobNumberIV.setVisibility(View.VISIBLE);
            editJobNumberIV.setOnClickListener(listener);
        }else{
            editJobNumberIV.setVisibility(View.GONE);
        }
    }

    /**
     * 分组job时设置商品种类
     */
    public void setJobGroupItemNums(InPacketEntity2_6_3 jobDetail, ArrayList<JobTypeItem> jobTypeItems, boolean isBottomLineVisible) {
        // Group item view: hides the single count row and rebuilds the grouped container with
        // exactly one summary row taken from the job detail's item summary.
        ItemNumContainerView.setVisibility(View.GONE);
        itemsTitleText.setVisibility(View.VISIBLE);
        subJobItemNumContainerView.setVisibility(View.VISIBLE);
        subJobItemNumContainerView.removeAllViews();

        JobDetailSubjobAddressView subJobItemNumView = new JobDetailSubjobAddressView(mContext);

        subJobItemNumView.setSubJobAddressTitle(jobDetail.getItemSummary());
        // The address-style row is reused for item counts, so its address text, type image and
        // line are hidden and only the title is left.
        subJobItemNumView.setSubJobAddressTvVisible(View.GONE);
        subJobItemNumView.setSubJobAddressTypeImgVisible(View.GONE);
        subJobItemNumView.setSubJobLineVisible(View.GONE);
        subJobItemNumContainerView.addView(subJobItemNumView);
    }

    /**
     * 添加其它信息
     */
    public void setPIsure(String pIsure) {
        pIsureViews.setText(pIsure);
    }

    /**
     * 添加jobDescription
     */
    public void setJobDescription(String jobDescription) {
        jobDescriptionView.setText(jobDescription);
    }


    public void setShowDimentsionLayout(boolean isShow){
        dimentsionLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
        dimentsionDivider.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * 是否显示重量信息
     */
    public void setShowWeightViewsLayout(boolean isShow) {
        weightViewsLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
        weightDivider.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    public void setShowPIsureViewsLayout(boolean isShow) {
        pIsureViewsLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * 是否显示 job description layout
     */
    public void setShowJobDescriptionViewLayout(boolean isShow) {
        jobDescriptionViewLayout.setVisibility(isShow?View.VISIBLE:View.GONE);
    }

    /**
     * 添加job图片
     */
    public void setJobImageView(ArrayList<Images> imgList ) {
        // A null or empty list hides the photo strip and returns before any image slot is touched.
        if(imgList != null && !imgList.isEmpty()){
            jobPhotoLinearLayout.setVisibility(View.VISIBLE);
        }else{
            jobPhotoLinearLayout.setVisibility(View.GONE);
            return;
        }
        // At most three photos are shown because only three image views exist; a list of 5 fills
        // slots 1 to 3, and a list of 2 fills slots 1 and 2.
        int imgSize = 3;
        if (imgList.size() <= 3) {
           imgSize = imgList.size();
        }

        // Slots beyond the list size are not hidden here, so they keep whatever visibility and
        // image they had before.
        for (int i = 0; i < imgSize; i++) {
            // The URL is captured for each slot, so a tap reports the URL of the photo that was
            // tapped.
            final String url = imgList.get(i).getImage();
            if (i == 0) {
                ImageViewUtils.setImageUrl(url, jobPhotoImg1);
                jobPhotoImg1.setVisibility(View.VISIBLE);
                jobPhotoImg1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mJobImgClickListener != null) {
                            mJobImgClickListener.onClick(url);
                        }
                    }
                });
            } else if (i == 1) {
                jobPhotoImg2.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(url, jobPhotoImg2);
                jobPhotoImg2.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mJobImgClickListener != null) {
                            mJobImgClickListener.onClick(url);
                        }
                    }
                });
            } else if (i == 2) {
                jobPhotoImg3.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(url, jobPhotoImg3);
                jobPhotoImg3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mJobImgClickListener != null) {
                            mJobImgClickListener.onClick(url);
                        }
                    }
                });
            }
        }
    }

    /**
     * Receives the URL of the photo that was tapped.
     */
    public interface JobImgClickListener {
        void onClick(String url);
    }

    public void setJobImageClickListener(JobImgClickListener listener) {
        mJobImgClickListener = listener;
    }

    public void setShowCancelViewLayout(boolean isShow) {
        jobCancelBtn.setVisibility(isShow?View.VISIBLE:View.GONE);
    }
    public void setCancelClickListener(OnClickListener listener) {
        jobCancelBtn.setOnClickListener(listener);
    }
    public void setShowEditViewLayout(boolean isShow) {
        jobEditBtn.setVisibility(isShow?View.VISIBLE:View.GONE);
    }
    public void setEditClickListener(OnClickListener listener) {
        jobEditBtn.setOnClickListener(listener);
    }

    /*
    获取subjob中相同type的数量的方法
     */
    public List<SubJob> getSubJobType(List<SubJob> subJobs ){

        // Merges sub-jobs by type in order of first appearance and stores the running item total
        // in typeNum. The returned list holds the same SubJob objects as the input, so their
        // typeNum values change as well.
        List<SubJob> subJobList = new ArrayList<>();
        for(int i = 0; i < subJobs.size(); i++){
            // The first sub-job starts the list with its own item count, so there is an entry to
            // compare the next ones against.
            if(i == 0){
                SubJob subJob = subJobs.get(i);
                subJob.setTypeNum(subJob.getItemNum());
                subJobList.add(subJob);
                continue;
            }

            boolean isNewType = true;
            // 循环判断 集合中的type,如果当前type和集合中的相等的话 type数量加上当前的itemNum
            for(int j = 0; j < subJobList.size(); j++){
                // Types are compared with ==. Types A, B, A with item counts 2, 1 and 3 give A
                // with typeNum 5 and B with typeNum 1.
                if(subJobList.get(j).getType() == subJobs.get(i).getType()){
                    int typeNum = subJobList.get(j).getTypeNum() + subJobs.get(i).getItemNum();
                    SubJob newSubJob = subJobList.get(j);
                    newSubJob.setTypeNum(typeNum);
                    // The entry is removed and inserted again at the same index, so the list order
                    // stays as first seen.
                    subJobList.remove(j);
                    subJobList.add(j,newSubJob);
                    isNewType = false;
                    break;
                }
            }

            // A type not seen yet is added with its own item count as its starting total.
            if(isNewType){
                SubJob subJob  = subJobs.get(i);
                subJob.setTypeNum(subJob.getItemNum());
                subJobList.add(subJob);
            }

        }

        return subJobList;
    }

    /**
     * 可点击的Item
     */
    class ItemClickable extends ClickableSpan {
        /**
         * Tap handler that this span passes its clicks to.
         */
        private ItemClickListener mListener;

        public ItemClickable(ItemClickListener l) {
            mListener = l;
        }

        @Override
        public void onClick(View widget) {
            // Expects a non-null listener from the constructor; the span only forwards the click.
            mListener.onClick(widget);
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Calling super first keeps the default link styling, then forces an underline and the
            // app's main color.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));
        }
    }

    class ItemClickListener implements OnClickListener {
        /**
         * Text given when the listener is created.
         */
        private String mItemStr;
        public ItemClickListener(String str) {
            mItemStr = str;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
