/*
 * Fills the job-detail info section from an InPacketEntity2_6_3 job packet: top note, title,
 * alias, number, status badge, distance and EWT, price, addresses, item summary, description and
 * up to three photos. The injected fields are bound to layout ids through @InjectView. Call
 * initData before setAddTopData, setEwtInfo, setJobStatus or setAddressInfo, because those read
 * the stored packet and state. Call setContext before setAddressInfo or setNoteGroupItemNumbers,
 * because they build child views with that activity. Clicks go out through the nested listener
 * interfaces, and each handler looks up its listener at click time, so listeners can be registered
 * after the data is shown.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.inpacket.base.JobTypeItem;
import au.com.ixtenex.model.inpacket.base.RouteSummaryItem;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.jobstate.JobStateConstant;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;

public class JobDetailNewInfoView extends SCBaseView {


    /**
     * The only public injected field, so the host screen can reach the scroll container directly.
     */
    @InjectView(id = R.id.jobDetailInfoScrollView)
    public NestedScrollView jobDetailInfoScrollView;

    @InjectView(id = R.id.address_container_layout)
    private LinearLayout mAddressContainerView;

    @InjectView(id = R.id.jobTopNoteLL)
    private LinearLayout jobTopNoteLL;

    @InjectView(id = R.id.jobTopNoteValueTv)
    private TextView jobTopNoteValueTv;

    @InjectView(id = R.id.jobTopNoteBtnLL)
    private LinearLayout jobTopNoteBtnLL;

    @InjectView(id = R.id.item_num_container)
    private View ItemNumContainerView;

    @InjectView(id = R.id.item_num_tv)
    private TextView itemNumTv;

    @InjectView(id = R.id.item_key_num_tv)
    private TextView itemNumTypeTv;

    @InjectView(id = R.id.subJobItemNumContainerView)
    private LinearLayout subJobItemNumContainerView;

    @InjectView(id = R.id.subJobNoteContainerView)
    private LinearLayout subJobNoteContainerView;

    @InjectView(id = R.id.editJobNumberIV)
    private ImageView editJobNumberIV;

    @InjectView(id = R.id.jobDetailsTopView)
    private LinearLayout jobDetailsTopView;

    @InjectView(id = R.id.priceInfoTv)
    private TextView priceTv;

    @InjectView(id = R.id.ewtInfoTv)
    private TextView ewtInfoTv;

    @InjectView(id = R.id.jobTitleViewLayout)
    private LinearLayout jobTitleViewLayout;

    @InjectView(id = R.id.jobTitleValueTv)
    private TextView jobTitleValueTv;

    @InjectView(id = R.id.jobAliasViewLayout)
    private LinearLayout jobAliasViewLayout;

    @InjectView(id = R.id.jobAliasValueTV)
    private TextView jobAliasValueTV;

    @InjectView(id = R.id.jobNumberViewLayout)
    private LinearLayout jobNumberViewLayout;

    @InjectView(id = R.id.jobNumberValueTV)
    private TextView jobNumberValueTV;

    @InjectView(id = R.id.job_photo_linearlayout)
    private LinearLayout jobPhotoLinearLayout;

    @InjectView(id = R.id.returnFeeValueTv)
    private TextView returnFeeValueTv;

    @InjectView(id = R.id.returnFeeViewLayout)
    private LinearLayout returnFeeViewLayout;

    @InjectView(id = R.id.authorityLeaveRLayout)
    private RelativeLayout authorityLeaveRLayout;

    @InjectView(id = R.id.groupNumberBtnView)
    private CircleMarginBtnView groupNumBtnView;

    @InjectView(id = R.id.groupNumContainerView)
    private LinearLayout groupNumContainerView;

    @InjectView(id = R.id.groupNumTv)
    private TextView groupNumTv;

    @InjectView(id = R.id.jobStatusValueTv)
    private TextView jobStatusValueTv;

    @InjectView(id = R.id.jobStatusViewLayout)
    private LinearLayout jobStatusViewLayout;

    @InjectView(id = R.id.jobStatusIv)
    private ImageView jobStatusIv;

    @InjectView(id = R.id.priceInfoIv)
    private ImageView priceInfoIv;

    @InjectView(id = R.id.irnViewLayout)
    private RelativeLayout irnViewLayout;

    @InjectView(id = R.id.irnDivider)
    private View irnBottomLineV;


    @InjectView(id = R.id.irnIV)
    private ImageView irnIV;

    @InjectView(id = R.id.irnValueTV)
    private TextView irnValueTV;

    @InjectView(id = R.id.priceInfoGSTTv)
    private TextView jobDetailNewPriceInfoGSTTv;

    @InjectView(id = R.id.authority_leave_value_tv)
    private TextView authorityLeaveValueTv;

    @InjectView(id = R.id.includesAlcoholValueTv)
    private TextView includesAlcoholValueTv;

    @InjectView(id = R.id.itemsContainerLL)
    private LinearLayout itemsContainerLL;

    @InjectView(id = R.id.job_photo_img1)
    private ImageView jobPhotoImg1;

    @InjectView(id = R.id.job_photo_img2)
    private ImageView jobPhotoImg2;

    @InjectView(id = R.id.job_photo_img3)
    private ImageView jobPhotoImg3;

    @InjectView(id = R.id.noteLL)
    private LinearLayout noteLL;

    /**
     * Job packet stored by initData and read by setEwtInfo, setJobStatus and setAddressInfo; it
     * stays null until initData runs.
     */
    private InPacketEntity2_6_3 mJobdetail;

    /**
     * Activity given through setContext; it is the Context used to build the address item views
     * and the note view.
     */
    private JobDetailNewActivity jobDetailNewActivity;

    /**
     * Created lazily by setAddressInfo's single-job branch and reused on later calls; its click
     * listener is bound only when it is first created.
     */
    private JobDetailNewAddressItemView pickUpAddressItemView;

    /**
     * Reused in the same way as the pick-up view, with the same listener binding, and filled as
     * the drop-off end.
     */
    private JobDetailNewAddressItemView dropOffAddressItemView;

    private JobTopNoteClickListener mJobTopNoteClickListener;

    private JobGroupNumClickListener mJobGroupNumClickListener;

    private JobImgClickListener mJobImgClickListener;

    /**
     * When this is assign_other, the status row is hidden and the EWT text is replaced by the
     * assigned-by-others message.
     */
    private JobStateConstant stateConstant;

    JobDetailNewAddressItemView.AddressItemClickListener mAddressItemListener;

    public JobDetailNewInfoView(Context context){
        super(context);
    }

    public void setContext(JobDetailNewActivity newActivity) {
        this.jobDetailNewActivity = newActivity;
    }

    public JobDetailNewInfoView(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    /**
     * Stores the references without drawing anything; the render methods that follow read them.
     */
    public void initData(InPacketEntity2_6_3 jobdetail, JobStateConstant stateConstant){
        this.mJobdetail = jobdetail;
        this.stateConstant = stateConstant;
    }

    public void setJobGroupNumClickListener(JobGroupNumClickListener mJobGroupNumClickListener) {
        this.mJobGroupNumClickListener = mJobGroupNumClickListener;
    }

    public void setJobTopNoteClickListener(JobTopNoteClickListener mJobTopNoteClickListener) {
        this.mJobTopNoteClickListener = mJobTopNoteClickListener;
    }

    /**
     * setEwtInfo reads the packet stored by initData, not this argument, so both should be the
     * same job. Each of the other rows is hidden when its value is blank, so a later call with a
     * cleared value hides that row again.
     */
    public void setAddTopData(InPacketEntity2_6_3 jobDetail) {
        setEwtInfo();
        // JobDetail顶部的Note
        if (!Utils.isBlankStr(jobDetail.getTopNote())) {
            jobTopNoteLL.setVisibility(View.VISIBLE);
            jobTopNoteValueTv.setText(jobDetail.getTopNote());
            // The null check runs on each click, so a listener set after this call is still used.
            jobTopNoteBtnLL.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mJobTopNoteClickListener != null){
                        mJobTopNoteClickListener.onClickListener();
                    }
                }
            });
        } else {
            jobTopNoteLL.setVisibility(View.GONE);
        }

        if (Utils.isBlankStr(jobDetail.getTitle())) {
            jobTitleViewLayout.setVisibility(View.GONE);
        } else {
            // Applies a synthetic bold to the paint instead of changing the typeface.
            jobTitleValueTv.getPaint().setFakeBoldText(true);
            jobTitleViewLayout.setVisibility(View.VISIBLE);
            jobTitleValueTv.setText(jobDetail.getTitle());
        }
        // Alias
        if (Utils.isBlankStr(jobDetail.getZonerun())) {
            jobAliasViewLayout.setVisibility(View.GONE);
        } else {
            jobAliasViewLayout.setVisibility(View.VISIBLE);
            jobAliasValueTV.setText(jobDetail.getZonerun());
        }
        // JobNumber
        if (Utils.isBlankStr(jobDetail.getNumber())) {
            jobNumberViewLayout.setVisibility(View.GONE);
        } else {
            jobNumberViewLayout.setVisibility(View.VISIBLE);
            jobNumberValueTV.setText(jobDetail.getNumber());
        }
    }

    /**
     * The prefix text depends on isJob, and the number gets a leading '#', so "42" becomes "#42".
     * That prefixed string is also what the listener receives. The container is only ever made
     * visible here.
     */
    public void setGroupOrShiftNum(String jobGroupNum, boolean isJob){
        String str = "";
        if (!isJob) {
            str = "This Run belongs to Run ";
        } else {
            str = "This job belongs to Run ";
        }
        final String groupNum = "#" + jobGroupNum;
        groupNumContainerView.setVisibility(View.VISIBLE);
        groupNumTv.setText(str);

        groupNumBtnView.setText(groupNum);
        groupNumBtnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mJobGroupNumClickListener != null) {
                    mJobGroupNumClickListener.onClickListener(groupNum);
                }
            }
        });

    }


    /**
     * The row is hidden when the state is assign_other, or when the stored packet has status 0 and
     * no positive bid id. Otherwise the status argument picks the label, colour, background and
     * icon. For example, a stored status 0 with bidId 5 and argument 0 shows "pending". Values 3
     * and 4 both show dropped off. Value 5 shows cancelled with the dropped-off styling. Any other
     * value leaves the row visible with whatever it showed before.
     */
    public void setJobStatus(int status){

        // Because of short-circuit evaluation, mJobdetail is read only when the state is not
        // assign_other, so in that case the packet may still be null.
        if (stateConstant == JobStateConstant.assign_other || (mJobdetail.getStatus() == 0 && mJobdetail.getBidId() <= 0)) {
            jobStatusViewLayout.setVisibility(View.GONE);
        } else {
            jobStatusViewLayout.setVisibility(View.VISIBLE);
            if (status == 0) {
                jobStatusValueTv.setText(R.string.pending);
                jobStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
                jobStatusValueTv.setBackgroundResource(R.drawable.shift_pending_circle_bg);
                jobStatusIv.setImageResource(R.drawable.ic_job_biding_status);
            } else if (status == 1) {
                jobStatusValueTv.setText(R.string.picking_up);
                jobStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_pickup_flag));
                jobStatusValueTv.setBackgroundResource(R.drawable.shift_approved_circle_bg);
                jobStatusIv.setImageResource(R.drawable.ic_job_pickup_status);
            } else if (status == 2) {
                jobStatusValueTv.setText(R.string.delivering);
                jobStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.delivery_map_line));
                jobStatusValueTv.setBackgroundResource(R.drawable.job_delivering_circle_bg);
                jobStatusIv.setImageResource(R.drawable.ic_job_delivery_status);
            } else if (status == 3 || status == 4) {
                jobStatusValueTv.setText(R.string.dropped_off);
                jobStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
                jobStatusValueTv.setBackgroundResource(R.drawable.job_dropedoff_circle_bg);
                jobStatusIv.setImageResource(R.drawable.ic_job_complete_status);
            } else if (status == 5) {
                jobStatusValueTv.setText(R.string.cancelled);
                jobStatusValueTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
                jobStatusValueTv.setBackgroundResource(R.drawable.job_dropedoff_circle_bg);
                jobStatusIv.setImageResource(R.drawable.ic_job_complete_status);
            }
        }
    }

    /**
     * Returns early until initData has stored a packet. The EWT is included only when it is
     * non-blank and the group id is 0 or less. For example, EWT "15 min" and distance 3.456 give
     * "EWT 15 min, 3.46 km". String.format uses the default locale, so the decimal separator
     * follows the device.
     */
    public void setEwtInfo() {
        if (mJobdetail == null) {
            return;
        }
        if (stateConstant == JobStateConstant.assign_other) {
            ewtInfoTv.setText(mContext.getString(R.string.job_assign_by_others));
            // The status icon is toggled here as well as in setJobStatus.
            jobStatusIv.setVisibility(View.GONE);
        } else {
            jobStatusIv.setVisibility(View.VISIBLE);
            if (!Utils.isBlankStr(mJobdetail.getEwt()) && mJobdetail.getGroupId() <= 0) {
                ewtInfoTv.setText(String.format("EWT %s, %.2f km", mJobdetail.getEwt(), mJobdetail.getDistance()));
            } else {
                ewtInfoTv.setText(String.format("Distance %.2f km", mJobdetail.getDistance()));
            }
        }

        String priceStr = "";
        // A price is built only when user info is loaded, the user is not an own driver and the
        // job is not in a group. isNet selects the after-cut price over the plain price.
        if (User.getInstance().getUserInfo() != null  && (!User.getInstance().isOwnDriver()) && mJobdetail.getGroupId() <= 0) {
            if (mJobdetail.isNet()) {
                priceStr = Utils.formatPMoney(mJobdetail.getPriceAfterCut());
            } else {
                priceStr = Utils.formatPMoney(mJobdetail.getPrice());
            }
        }
        // The price text and its info icon are shown or hidden together.
        if (!Utils.isBlankStr(priceStr)) {
            priceTv.setText(priceStr);
            priceTv.getPaint().setFakeBoldText(true);
            priceTv.setVisibility(View.VISIBLE);
            priceInfoIv.setVisibility(View.VISIBLE);
        } else {
            priceTv.setVisibility(View.GONE);
            priceInfoIv.setVisibility(View.GONE);
        }
        // The earnings line appears only alongside a visible price; it is wrapped in parentheses,
        // such as "(inc GST)".
        if (!Utils.isBlankStr(priceStr) && StringUtils.isNotEmpty(mJobdetail.getEarningDetails())) {
            jobDetailNewPriceInfoGSTTv.setText("(" + mJobdetail.getEarningDetails() + ")");
            jobDetailNewPriceInfoGSTTv.setVisibility(View.VISIBLE);
        } else {
            jobDetailNewPriceInfoGSTTv.setVisibility(View.GONE);
        }
    }

    /**
     * A group job with a non-empty route summary gets a new address view for each stop on every
     * call. Any other job gets the two cached pick-up and drop-off views. removeAllViews runs
     * first in both branches, so repeated calls do not stack rows.
     */
    public void setAddressInfo(JobDetailNewAddressItemView.AddressItemClickListener listener){
        mAddressItemListener = listener;
        if (mJobdetail.isGroup() && mJobdetail.getRouteSummary() != null && !mJobdetail.getRouteSummary().isEmpty()) {
            mAddressContainerView.removeAllViews();
            for (int idx = 0; idx < mJobdetail.getRouteSummary().size(); idx++) {
                RouteSummaryItem routeSummaryItem = mJobdetail.getRouteSummary().get(idx);
                JobDetailNewAddressItemView itemAddressView = new JobDetailNewAddressItemView(jobDetailNewActivity);
                mAddressContainerView.addView(itemAddressView);
                itemAddressView.setAddressItemClickListener(mAddressItemListener);
                // The flag is true only for the final stop; with 3 stops, only idx 2 is marked.
                itemAddressView.fillRouteLocation(routeSummaryItem, idx == mJobdetail.getRouteSummary().size() - 1);
            }
        } else {
            mAddressContainerView.removeAllViews();
            if (pickUpAddressItemView == null) {
                pickUpAddressItemView = new JobDetailNewAddressItemView(jobDetailNewActivity);
                pickUpAddressItemView.setAddressItemClickListener(mAddressItemListener);
            }
            mAddressContainerView.addView(pickUpAddressItemView);
            pickUpAddressItemView.fillJobViews(mJobdetail, true);
            if (dropOffAddressItemView == null) {
                dropOffAddressItemView = new JobDetailNewAddressItemView(jobDetailNewActivity);
                dropOffAddressItemView.setAddressItemClickListener(mAddressItemListener);
            }
            mAddressContainerView.addView(dropOffAddressItemView);
            dropOffAddressItemView.fillJobViews(mJobdetail, false);
        }
    }

    /**
     * This needs the pick-up view to exist, which happens only after setAddressInfo has taken the
     * single-job branch.
     */
    public LinearLayout getPickUpAddressContentView(){
        return pickUpAddressItemView.getContentView();
    }

    /**
     * Returns false if the pick-up view was never created; otherwise it checks only that view's
     * own visibility flag.
     */
    public boolean isPickUpAddressShowed(){
        return pickUpAddressItemView != null && pickUpAddressItemView.getVisibility() == View.VISIBLE;
    }

    public void setReturnFeeValue(String value){
        if (!Utils.isBlankStr(value)){
            returnFeeViewLayout.setVisibility(View.VISIBLE);
            // Wraps the value in parentheses, so "$5.00" shows as "($5.00)".
            returnFeeValueTv.setText(String.format("(%s)", new Object[]{value}));
        } else {
            returnFeeViewLayout.setVisibility(View.GONE);
        }
    }

    public static interface JobTopNoteClickListener{
        public void onClickListener();
    }
    public static interface JobGroupNumClickListener{
        public void onClickListener(String groupNum);
    }


    /**
     * Only attaches the handler; the icon's visibility is decided by setEwtInfo.
     */
    public void setPriceIVClickListener(OnClickListener onClickListener) {
        priceInfoIv.setOnClickListener(onClickListener);
    }

    /**
     * The row and its divider are toggled together, and the listener goes on the icon only, not
     * the whole row.
     */
    public void setIRN(String irn, OnClickListener onClickListener){
        if (StringUtils.isNotBlank(irn)){
            irnValueTV.setText(irn);
            irnIV.setOnClickListener(onClickListener);
            irnViewLayout.setVisibility(VISIBLE);
            irnBottomLineV.setVisibility(VISIBLE);
        } else {
            irnViewLayout.setVisibility(GONE);
            irnBottomLineV.setVisibility(GONE);
        }
    }

    /**
     * 离开授权控件设置
     * @param isHide
     * @param value
     */
    public void setAuthorityLeave(boolean isHide, String value){
        // The value text is set even when the row is hidden.
        authorityLeaveRLayout.setVisibility(isHide ? View.GONE : View.VISIBLE);
        authorityLeaveValueTv.setText(value);
    }

    /**
     * Returns without changing the UI when the packet is null or its item summary is blank.
     * Otherwise it hides the single item-number block and replaces the sub-job container's content
     * with one row that shows only the summary as its title.
     */
    public void setJobGroupItemNumbers(InPacketEntity2_6_3 object, ArrayList<JobTypeItem> mJobItemTypes,  boolean isJobDetailGroup){
        if (object == null){
            return;
        }
        if (Utils.isBlankStr(object.getItemSummary())) {
            return;
        }
        ItemNumContainerView.setVisibility(View.GONE);
        itemsContainerLL.setVisibility(View.VISIBLE);
        // 设置子Job的ItemNumber UI显示,初始化子view的数据
        subJobItemNumContainerView.setVisibility(View.VISIBLE);
        // Clearing first leaves exactly one summary row after repeated calls.
        subJobItemNumContainerView.removeAllViews();
        JobDetailSubjobAddressView subjobAddressView = new JobDetailSubjobAddressView(mContext);
        subjobAddressView.setSubJobAddressTitle(object.getItemSummary());
        subjobAddressView.setSubJobAddressTvVisible(View.GONE);
        subjobAddressView.setSubJobAddressTypeImgVisible(View.GONE);
        // 隐藏Lin线
        subjobAddressView.setSubJobLineVisible(View.GONE);
        subJobItemNumContainerView.addView(subjobAddressView);
    }

    /**
     * A blank description leaves the current UI unchanged. Otherwise the note area is shown, the
     * item-number block is hidden as well, and the container is replaced with one note view.
     */
    public void setNoteGroupItemNumbers(InPacketEntity2_6_3 object){
        if (Utils.isBlankStr(object.getDescription())) {
            return;
        }
        ItemNumContainerView.setVisibility(View.GONE);
        noteLL.setVisibility(View.VISIBLE);
        subJobNoteContainerView.setVisibility(View.VISIBLE);
        subJobNoteContainerView.removeAllViews();

        // Built with the activity from setContext, unlike the summary row above, which uses
        // mContext.
        JobDetailNewNoteView subNoteView = new JobDetailNewNoteView(jobDetailNewActivity);
        subNoteView.setSubNoteTitle(object.getDescription());
        subJobNoteContainerView.addView(subNoteView);

    }

    /**
     * 设置图片
     * @param images
     */
    public void setJobImageView(ArrayList<Images> images){
        // At most three images are shown; with 5 images, only indexes 0 to 2 fill the three slots.
        // Slots past the list size keep whatever image and visibility they already had.
        if (images != null && !images.isEmpty()){
            jobPhotoLinearLayout.setVisibility(View.VISIBLE);
            int imgSize = 0;
            if (images.size() > 3){
                imgSize = 3;
            } else {
                imgSize = images.size();
            }
            for (int i = 0; i < imgSize; i++) {
                // Each click handler captures its own URL, so a tap reports the image in that
                // slot.
                String url = images.get(i).getImage();
                if (i == 0){
                    ImageViewUtils.setImageUrl(url, jobPhotoImg1);
                    jobPhotoImg1.setVisibility(View.VISIBLE);
                    jobPhotoImg1.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mJobImgClickListener != null) {
                                mJobImgClickListener.onClick(url);
                            }
                        }
                    });
                } else if (i == 1){
                    jobPhotoImg2.setVisibility(View.VISIBLE);
                    ImageViewUtils.setImageUrl(url, jobPhotoImg2);
                    jobPhotoImg2.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mJobImgClickListener != null) {
                                mJobImgClickListener.onClick(url);
                            }
                        }
                    });
                } else {
                    jobPhotoImg3.setVisibility(View.VISIBLE);
                    ImageViewUtils.setImageUrl(url, jobPhotoImg3);
                    jobPhotoImg3.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mJobImgClickListener != null) {
                                mJobImgClickListener.onClick(url);
                            }
                        }
                    });
                }
            }
        } else {
            jobPhotoLinearLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Receives the URL of the tapped job photo.
     */
    public interface JobImgClickListener{
        void onClick(String url);
    }

    public void setJobImageClickListener(JobImgClickListener imgClickListener){
        mJobImgClickListener = imgClickListener;
    }
}
