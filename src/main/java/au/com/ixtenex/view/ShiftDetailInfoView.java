/*
 * Fills a shift detail screen from one ShiftJob. fillShiftJob stores the job and the host
 * activity, then fills the header, pay, status, address, parcel, equipment, notes, photos, stats
 * and fee sections, and shows or hides each one according to its own data. The stored mShiftJob
 * and mAct are read by the helper methods and by click handlers that run later, so fillShiftJob
 * must run before any of them. Hosts add behaviour through the public setters and through three
 * callback interfaces, for job rows, for URLs tapped in text and for photo taps.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.DeliveryGuidelineAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.AddressNote;
import au.com.ixtenex.model.inpacket.base.Equipment;
import au.com.ixtenex.model.inpacket.base.FeeItem;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.inpacket.base.ShiftStatItemJob;
import au.com.ixtenex.model.inpacket.base.ShiftStatJob;
import au.com.ixtenex.model.inpacket.base.ShiftTask;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Repeated fillShiftJob calls reuse the same child views. Each section's visibility is set again
 * on every call, and list-backed sections clear their container before adding rows, so rows from
 * an earlier job are not kept.
 */
public class ShiftDetailInfoView extends SCBaseView {


    /**
     * Gets taps on the job rows built by setShiftJobsV. While it is null those taps do nothing.
     */
    private JobViewClickListener mJobViewClickListener;

    /**
     * Shown only when the job title is not blank.
     */
    @InjectView(id = R.id.shift_title_view)
    private LinearLayout shiftTitleView;
    @InjectView(id = R.id.shift_title_tv)
    private TextView shiftTitleTv;    // shift title
    @InjectView(id = R.id.shift_date_tv)
    private TextView shiftDateTv;    // eg: Sat,Jul 13
    @InjectView(id = R.id.shift_number_tv)
    private TextView shiftNumberTv;    // eg: #3321
    @InjectView(id = R.id.shift_take_btn)
    private Button shiftTakeBtn;

    @InjectView(id = R.id.shift_address_unit_tv)
    private TextView unitTv;    // eg: Uint 1
    @InjectView(id = R.id.shift_address_street_tv)
    private TextView addressTv;
    /**
     * initViews sets its icon and label once. setAddressInfo sets its click handler only for a
     * status of 3 or above other than 5.
     */
    @InjectView(id = R.id.shift_address_navigate_view)
    private CircleMarginBtnView navigateView;
    @InjectView(id = R.id.shift_navigate_layout)
    private RelativeLayout navigateContentView;
    @InjectView(id = R.id.shift_company_name_tv)
    private TextView companyTv;

    /**
     * Visible only when the job returns to the depot, and that same flag also sets the top padding
     * of shiftWorkingHourTv.
     */
    @InjectView(id = R.id.return_include_tv)
    private TextView returnIncludeTv; //eg:  Return being Included? No
    /**
     * Shows the item rate when paymentMode is 2 and the working hours otherwise. Its top padding
     * is 10dp only while returnIncludeTv is hidden.
     */
    @InjectView(id = R.id.shift_workingHour_tv)
    private TextView shiftWorkingHourTv;    // eg:  3 Hours
    @InjectView(id = R.id.shift_hourly_rate_btn)
    private Button shiftHourlyRateInfoBtn;    // eg:  Hourly Rate
    /**
     * Shows getMinEarning with two decimals, so 20.0 reads "$20.00".
     */
    @InjectView(id = R.id.shift_hourly_rate_value_tv)
    private TextView shiftHourlyRateValueTv;    // eg:  $20
    @InjectView(id = R.id.shift_bonus_info_btn)
    private Button shiftBonusInfoBtn;    // eg:  Bonus item
    /**
     * Shows getItemRange text as is.
     */
    @InjectView(id = R.id.shift_bonus_item_value_tv)
    private TextView shiftBonusValueTv;
    /**
     * setFeeDetailItemsView labels it "Estimated Payment" or "Payment Report".
     */
    @InjectView(id = R.id.fee_key_tv)
    private TextView feeKeyTv;    // eg:  Payment Report
    @InjectView(id = R.id.fee_detail_net_info_btn)
    private Button feeDetailNetInfoBtn;    // eg:  (Net)

    // runner job number
    @InjectView(id = R.id.shift_run_number_view)
    private LinearLayout shiftRunNumberView;
    /**
     * Shows the zone run, and only when the status is 3 or above.
     */
    @InjectView(id = R.id.shift_run_number_tv)
    private TextView runNumberTv;
    // runner group number
    @InjectView(id = R.id.shift_runner_number_view)
    private LinearLayout shiftRunnerNumberView;
    /**
     * Labelled "#" plus the group number. Tapping it opens the job detail screen for the group id.
     */
    @InjectView(id = R.id.shift_run_number_btn_view)
    private CircleMarginBtnView shiftRunNumberBtnView;
    // runner group eta
    @InjectView(id = R.id.shift_eta_view)
    private LinearLayout shiftEtaView;
    /**
     * Shows the formatted group ETA or "Set". The host attaches its click handler through
     * setEtaBtnClickListener and can replace its text through setGroupEtaTime.
     */
    @InjectView(id = R.id.shift_eta_btn_view)
    private CircleMarginBtnView shiftEtaBtnView;

    @InjectView(id = R.id.shift_vehicle_name_tv)
    private TextView shiftVehicleNameTv;
    @InjectView(id = R.id.shift_vehicle_type_iv)
    private ImageView shiftVehicleIV;

    /**
     * Hidden when the task is null or has none of its nine item flags set.
     */
    @InjectView(id = R.id.parcel_type_container_layout)
    private LinearLayout parcelTypeContentView;    // Icon View
    @InjectView(id = R.id.shift_type_cake_img)
    private ImageView shiftTypeCakeIV;    // cake icon
    @InjectView(id = R.id.shift_type_donut_img)
    private ImageView shiftTypeDonutIV;    // Donut icon
    @InjectView(id = R.id.shift_type_wine_img)
    private ImageView shiftTypeWineIV;    // wine icon
    @InjectView(id = R.id.shift_type_grocery_img)
    private ImageView shiftTypeGroceryIV;    // grocery icon
    @InjectView(id = R.id.shift_type_flower_img)
    private ImageView shiftTypeFlowerIV;    // flower icon
    @InjectView(id = R.id.shift_type_letter_img)
    private ImageView shiftTypeLetterIV;    // letter icon
    @InjectView(id = R.id.shift_type_box_img)
    private ImageView shiftTypeBoxIV;    // box icon
    @InjectView(id = R.id.shift_type_parcel_img)
    private ImageView shiftTypeParcelIV;    // parcel icon
    @InjectView(id = R.id.shift_type_medicine_img)
    private ImageView shiftTypeMedicineIV;    // meicine icon

    /**
     * Hidden when the Equipment is null or none of its six flags is set.
     */
    @InjectView(id = R.id.shift_equipment_requirement_layout)
    private LinearLayout equipmentRequirementView;    // 提供的设备
    @InjectView(id = R.id.shift_van_linearlayout)
    private LinearLayout vanView;    // Vehicle Required eg: van
    @InjectView(id = R.id.shift_bucket_linearlayout)
    private LinearLayout bucketView;
    @InjectView(id = R.id.shift_trolly_linearlayout)
    private LinearLayout trollyView;
    @InjectView(id = R.id.shift_cable_linearlayout)
    private LinearLayout cableView;
    @InjectView(id = R.id.shift_boots_linearlayout)
    private LinearLayout bootsView;
    @InjectView(id = R.id.shift_hi_vis_vest_linearlayout)
    private LinearLayout hiVisVestView;

    /**
     * Shown only for a non-blank requirement, and URLs in its text become clickable spans.
     */
    @InjectView(id = R.id.shift_runner_requirement_layout)
    private LinearLayout runnerRequrementView;    // eg: The package  require extra pepole to hand it.
    @InjectView(id = R.id.shift_runner_requirements_value_tv)
    private TextView runnerRequirementsTv;    // eg: The package  require extra pepole to hand it.
    @InjectView(id = R.id.shift_delivery_guideline_layout)
    private LinearLayout deliveryGuidelineView;
    @InjectView(id = R.id.shift_delivery_guideline_btn)
    private Button deliveryGuidelineBtn;
    @InjectView(id = R.id.shift_notes_layout)
    private LinearLayout shiftNotesView;    // Special Instruction
    @InjectView(id = R.id.shift_notes_value_tv)
    private TextView notesTv;    // Special Instruction

    /**
     * Holds up to three instruction photos and is hidden when the job has none.
     */
    @InjectView(id = R.id.shift_photo_container_linearlayout)
    private LinearLayout shiftPhotoContainerLayout;    // Special Instruction
    /**
     * Made visible together with the stats report. Nothing in this class hides it again.
     */
    @InjectView(id = R.id.shift_photo_line_view)
    private View shiftPhotoLineView;
    @InjectView(id = R.id.shift_photo_img1)
    private ImageView shiftPhotoImg1;    // Special Instruction
    @InjectView(id = R.id.shift_photo_img2)
    private ImageView shiftPhotoImg2;    // Special Instruction
    @InjectView(id = R.id.shift_photo_img3)
    private ImageView shiftPhotoImg3;    // Special Instruction

    /**
     * Shown only when the job's stats list is non-null and non-empty.
     */
    @InjectView(id = R.id.shift_report_layout)
    private LinearLayout shiftReportView;    // MY Reports
    /**
     * fillShiftJob makes this line copy the fee container's final visibility after the fee section
     * is built.
     */
    @InjectView(id = R.id.shift_report_line_view)
    private View shiftReportLineV;
    @InjectView(id = R.id.shift_stats_desc_tv)
    private TextView shiftStatsDescTv;
    /**
     * Filled by setShiftStatsV or setShiftJobsV. Both clear it before adding rows.
     */
    @InjectView(id = R.id.shift_jobs_layout)
    private LinearLayout shiftJobsView;    // MY Reports

    /**
     * Hidden for own drivers, and also when the fee list chosen by setFeeDetailItemsView is null
     * or empty.
     */
    @InjectView(id = R.id.fee_detail_container_view)
    private LinearLayout feeDetailContainerView;
    @InjectView(id = R.id.fee_detail_net_info_tv)
    private TextView feeDetailNetInfoTv;
    @InjectView(id = R.id.fee_detail_items_view)
    private LinearLayout feeDetailItemsView;
    @InjectView(id = R.id.shift_approved_cancel_btn)
    private Button shiftApprovedCancelBtn;

    @InjectView(id = R.id.shift_contact_layout)
    private RelativeLayout shiftContactView;
    @InjectView(id = R.id.shift_contact_name_tv)
    private TextView shiftContactNameTv;
    /**
     * The host attaches its tap handler through setContactNumClickListener.
     */
    @InjectView(id = R.id.shift_contactnum_layout)
    private LinearLayout shiftContactNumView;
    @InjectView(id = R.id.shift_contactnum_tv)
    private TextView shiftContactNumTv;
    /**
     * Shown only for a status of 3 or above other than 5 whose address note has text or an image.
     */
    @InjectView(id = R.id.shift_address_note_iv)
    private ImageView noteIv;
    @InjectView(id = R.id.addressContainerView)
    private LinearLayout addressContainerView;
    /**
     * Its icon follows the address category, and a tap always opens the address type legend.
     */
    @InjectView(id = R.id.addressTypeIV)
    private ImageView addressTypeIV;
    /**
     * Shows a price icon when paymentMode is 2 and a stopwatch icon otherwise.
     */
    @InjectView(id = R.id.shiftStopWatchImg)
    private ImageView shiftStopWatchImg;
    @InjectView(id = R.id.bottom_btn_layout)
    private LinearLayout bottomBtnLayout;
    /**
     * Hidden for own drivers. For other users it holds the vehicle, minimum earning and item
     * range.
     */
    @InjectView(id = R.id.vehicle_hourlyrate_content_view)
    private LinearLayout vehicleHourlyRateContentView;
    /**
     * Backed by a DeliveryGuidelineAdapter built from the job's guideline list.
     */
    @InjectView(id = R.id.shiftDeliveryGuidelineView)
    private GridView shiftDeliveryGuidelineView;
    /**
     * Shown only for statuses 1, 3 and 5.
     */
    @InjectView(id = R.id.statusLinearLayout)
    private LinearLayout statusLinearLayout;
    @InjectView(id = R.id.statusTv)
    private TextView statusTv;
    /**
     * Reads "Item rate" when paymentMode is 2 and "EWT" otherwise.
     */
    @InjectView(id = R.id.ewtText)
    private TextView ewtText;

    /**
     * The last non-null job given to fillShiftJob. setAddressInfo, setParcelTypeV, setShiftPhotos
     * and the guideline click handler read it, so they must not run before it is set.
     */
    private ShiftJob mShiftJob;
    /**
     * Used to start screens and show dialogs. It is set on every fillShiftJob call, even when the
     * job is null.
     */
    private AbsBaseActivity mAct;
    /**
     * While it is null, photo taps do nothing.
     */
    private ShiftImgClickListener mShiftImgClickListener; // 点击图片的回调
    /**
     * Given the URL when a link span in the requirement or note text is tapped. While it is null
     * the tap runs only the empty base handler.
     */
    private BlockUrlClickListener mBlockUrlClickListener;
    /**
     * Rebuilt on each fillShiftJob call whose job has a non-null guideline list. initClickListener
     * does nothing until it exists.
     */
    private DeliveryGuidelineAdapter deliveryGuidelineAdapter;

    /**
     * Each fee row reads this field at tap time, not when the row is built, so setting it after
     * setFeeDetailItemsView still takes effect.
     */
    View.OnClickListener ewtIconClickListener;

    /**
     * Both constructors call initViews after the base constructor.
     */
    public ShiftDetailInfoView(Context context) {
        super(context);
        initViews();
    }

    public ShiftDetailInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    /**
     * Dereferences injected views right after the base constructor returns, so those fields must
     * already be filled by then. Only static presentation is set here: the navigate label and
     * icon, and bold text for the company, unit and street lines.
     */
    void initViews() {
        navigateView.setLeftImg(R.drawable.ic_navigate);
        navigateView.setText("Navigate");

        companyTv.getPaint().setFakeBoldText(true);
        unitTv.getPaint().setFakeBoldText(true);
        addressTv.getPaint().setFakeBoldText(true);
    }

    public void setJobViewClickListener(JobViewClickListener jobViewClickListener) {
        mJobViewClickListener = jobViewClickListener;
    }

    /**
     * The view never opens tapped URLs itself. It only passes them to this listener.
     */
    public void setBlockUrlClickListener(BlockUrlClickListener blockUrlClickListener) {
        mBlockUrlClickListener = blockUrlClickListener;
    }

    public void setShiftImgClickListener(ShiftImgClickListener shiftImgClickListener) {
        mShiftImgClickListener = shiftImgClickListener;
    }

    /**
     * Records the activity before the null check, so a null job still updates mAct but leaves
     * every section unchanged. Otherwise it stores the job and fills the sections in turn. The
     * order matters near the end: the fee section must be built before shiftReportLineV copies the
     * fee container's visibility.
     */
    public void fillShiftJob(AbsBaseActivity context, final ShiftJob shiftJob) {
        mAct = context;

        if (shiftJob == null) return;
        mShiftJob = shiftJob;

        // A blank start date leaves both the date and the start time empty instead of formatting
        // nothing.
        shiftDateTv.setText(StringUtils.isNotBlank(shiftJob.getDateStart()) ? Utils.formatShiftDate(shiftJob.getDateStart()) : "");
        shiftStartTimeTv.setText(StringUtils.isNotBlank(shiftJob.getDateStart()) ? Utils.formatUpperHourAndMinDate(shiftJob.getDateStart()) : "");
        returnIncludeTv.setVisibility(shiftJob.isReturnToDepot() ? View.VISIBLE : View.GONE);
        // payment mode 2 means paid per item
        ewtText.setText(2 == shiftJob.getPaymentMode() ? "Item rate" : "EWT");
        shiftStopWatchImg.setImageResource(2 == shiftJob.getPaymentMode() ? R.drawable.ic_shift_price : R.drawable.ic_shift_stopwatch);
        // The padding is 0 when the return line is shown and 10dp converted to pixels when it is
        // hidden.
        shiftWorkingHourTv.setPadding(0, shiftJob.isReturnToDepot() ? 0 : Utils.dipToPixels(mContext, 10), 0, 0);
        // In item mode the rate is appended to "$" with no number formatting, unlike the minimum
        // earning below. In hour mode the hours are followed by " hours", so 3 reads "3 hours".
        shiftWorkingHourTv.setText(2 == shiftJob.getPaymentMode() ? "$" + shiftJob.getItemRate() : shiftJob.getWorkingHours() + " hours");

        // Own drivers see no vehicle, rate or bonus row. For everyone else all four values are
        // refreshed.
        if (User.getInstance().isOwnDriver()) {
            vehicleHourlyRateContentView.setVisibility(GONE);
        } else {
            vehicleHourlyRateContentView.setVisibility(VISIBLE);
            shiftVehicleNameTv.setText(shiftJob.getVehicleLabel());
            shiftVehicleNameTv.setVisibility(VISIBLE);
            // The drawable comes from a resource id the job supplies, so that id must be a valid
            // drawable resource.
            shiftVehicleIV.setImageDrawable(mContext.getResources().getDrawable(shiftJob.getVehicleResId()));
            shiftHourlyRateValueTv.setText(String.format("$%.2f", shiftJob.getMinEarning()));
            shiftBonusValueTv.setText(shiftJob.getItemRange());
        }

        if (!Utils.isBlankStr(shiftJob.getTitle())) {
            shiftTitleView.setVisibility(View.VISIBLE);
            shiftTitleTv.setText(shiftJob.getTitle());
        } else {
            shiftTitleView.setVisibility(View.GONE);
        }

        // A number of 3321 reads "#3321". A blank number clears the text so the previous job's
        // number does not stay.
        if (!Utils.isBlankStr(shiftJob.getNumber())) {
            shiftNumberTv.setText("#" + shiftJob.getNumber());
        } else {
            shiftNumberTv.setText("");
        }

        // runner job number
        if (!Utils.isBlankStr(shiftJob.getZoneRun()) && shiftJob.getStatus() >= 3) {
            shiftRunNumberView.setVisibility(View.VISIBLE);
            runNumberTv.setText(shiftJob.getZoneRun());
        } else {
            shiftRunNumberView.setVisibility(View.GONE);
        }


        // The group row appears only from status 3 up. A new click handler is attached on each
        // call and reads mShiftJob when tapped.
        if (!Utils.isBlankStr(shiftJob.getGroupNumber()) && shiftJob.getStatus() >= 3){
            shiftRunnerNumberView.setVisibility(VISIBLE);
            shiftRunNumberBtnView.setText("#"+shiftJob.getGroupNumber());
            shiftRunNumberBtnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpJobDetailWithRunNumber();
                }
            });
        }else {
            shiftRunnerNumberView.setVisibility(GONE);
        }

        // status 1: waiting list, 3: approved, 5: backup
        if (shiftJob.getStatus() == 3
                && (!Utils.isBlankStr(shiftJob.getGroupNumber()))
                && shiftJob.getGroupStatus() == 1){
            // Shown only for status 3 with a group number and a group status of 1. The ETA text
            // falls back to "Set" when no ETA exists.
            shiftEtaView.setVisibility(VISIBLE);
            if (!Utils.isBlankStr(shiftJob.getGroupEta())){
                shiftEtaBtnView.setText(Utils.formatPpostDate(shiftJob.getGroupEta()));
            }else {
                shiftEtaBtnView.setText("Set");
            }
        }else {
            shiftEtaView.setVisibility(GONE);
        }
        // Waiting list and Backup share the pending colour and background, and Approved uses the
        // pickup colour. Any other status hides the badge.
        if (shiftJob.getStatus() == 1){
            statusLinearLayout.setVisibility(View.VISIBLE);
            statusTv.setText("Waiting list");
            statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
            statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shift_pending_circle_bg));
        }else if (shiftJob.getStatus() == 3){
            statusLinearLayout.setVisibility(View.VISIBLE);
            statusTv.setText("Approved");
            statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_pickup_flag));
            statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shift_approved_circle_bg));
        }else if (shiftJob.getStatus() == 5){
            statusLinearLayout.setVisibility(View.VISIBLE);
            statusTv.setText("Backup");
            statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
            statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shift_pending_circle_bg));
        }else {
            statusLinearLayout.setVisibility(View.GONE);
        }

        // A null address skips setAddressInfo, so the address, contact, navigate and note views
        // keep whatever state they had before.
        if (null != shiftJob.getAddress()) {
            setAddressInfo(shiftJob.getAddress());
        }

        // setParcelTypeV handles a null task by hiding the section.
        setParcelTypeV(shiftJob.getTask());

        setEquipmentsV(shiftJob.getEquipment());

        // Only the section's visibility is set here. The guideline items themselves come from the
        // adapter built at the end of this method.
        if (StringUtils.isBlank(shiftJob.getDeliveryGuideline())) {
            deliveryGuidelineView.setVisibility(View.GONE);
        } else {
            deliveryGuidelineView.setVisibility(View.VISIBLE);
        }

        if (StringUtils.isBlank(shiftJob.getRequirement())) {
            runnerRequrementView.setVisibility(View.GONE);
        } else {
            runnerRequrementView.setVisibility(View.VISIBLE);
            runnerRequirementsTv.setVisibility(View.VISIBLE);
            runnerRequirementsTv.setText(shiftJob.getRequirement());
            // Must run after setText, because setWebUrlBlockClick reads the current text back to
            // find URLs.
            setWebUrlBlockClick(runnerRequirementsTv);
        }

        if (StringUtils.isBlank(shiftJob.getNote())) {
            shiftNotesView.setVisibility(View.GONE);
        } else {
            shiftNotesView.setVisibility(View.VISIBLE);
            notesTv.setText(shiftJob.getNote());
            setWebUrlBlockClick(notesTv);
        }

        // Reads mShiftJob, which was set above.
        setShiftPhotos();

        // The stats list must be non-null and non-empty before setShiftStatsV runs, because that
        // method iterates it without a check.
        if (shiftJob.getStats() != null && shiftJob.getStats().getStats() != null && !shiftJob.getStats().getStats().isEmpty()) {
            shiftReportView.setVisibility(View.VISIBLE);
            shiftPhotoLineView.setVisibility(View.VISIBLE);
            setShiftStatsV(shiftJob.getStats());
        } else {
            // Rows are cleared even while the section is hidden, so stale rows cannot reappear
            // later.
            shiftJobsView.removeAllViews();
            shiftReportView.setVisibility(View.GONE);
        }

        if (User.getInstance().isOwnDriver()) {
            shiftReportLineV.setVisibility(View.GONE);
            feeDetailContainerView.setVisibility(GONE);
        } else {
            // A non-empty fees list shows the actual report. Otherwise the estimate from
            // getEstimatedPayment is used, and that list may also be empty, which hides the
            // container.
            if (shiftJob.getFees() != null && !shiftJob.getFees().isEmpty()) {
                setFeeDetailItemsView(shiftJob, false);
            } else {
                setFeeDetailItemsView(shiftJob, true);
            }
        }

        // For own drivers the container is already GONE, so this sets the line to GONE again. For
        // other users the line follows whatever setFeeDetailItemsView decided.
        if (feeDetailContainerView.getVisibility() == View.VISIBLE) {
            shiftReportLineV.setVisibility(View.VISIBLE);
        } else {
            shiftReportLineV.setVisibility(View.GONE);
        }

        // When the list is null, the grid keeps its previous adapter and click handler.
        if (mShiftJob.getDeliveryGuidelineList() != null) {
            deliveryGuidelineAdapter = new DeliveryGuidelineAdapter(mContext, mShiftJob.getDeliveryGuidelineList());
            shiftDeliveryGuidelineView.setAdapter(deliveryGuidelineAdapter);
            initClickListener();
        }
    }

    /**
     * Does nothing until an adapter exists. On a tap it stores the current job's guid on the User
     * singleton, then opens a web page titled with the delivery_guideline string for the tapped
     * link.
     */
    public void initClickListener() {
        if (deliveryGuidelineAdapter != null) {
            deliveryGuidelineAdapter.setClickListener(new DeliveryGuidelineAdapter.DeliveryGuidelineClickListener() {
                @Override
                public void onClick(int position, String link) {
                    User.getInstance().setGuid(mShiftJob.getGuid());
                    WebViewActivity.open(mAct, mAct.getResources().getString(R.string.delivery_guideline), link, true, false);
                }
            });
        }
    }

    /**
     * 跳转去Jobs详情根据 group id
     */
    void jumpJobDetailWithRunNumber(){
        // Passes the group id, not the shift's own id, under the extra key "jobDetailJobIdKey".
        Intent intent = new Intent(mAct, JobDetailNewActivity.class);
        intent.putExtra("jobDetailJobIdKey",mShiftJob.getGroupId());
        mAct.startActivity(intent);
    }

    /**
     * Reads mShiftJob's status, so it is called only after fillShiftJob has stored the job. The
     * full street line appears only for a status of 3 or above other than 5. For example, status 1
     * shows only the suburb line, while status 3 with a non-blank address1 shows address1 with the
     * suburb on a second line.
     */
    void setAddressInfo(final Address address) {
        setAddressType(address.getCategory());

        if (Utils.isBlankStr(address.getCompanyName())) {
            companyTv.setVisibility(View.GONE);
        } else {
            companyTv.setVisibility(View.VISIBLE);
            companyTv.setText(address.getCompanyName());
        }

        if (Utils.isBlankStr(address.getUnit())) {
            unitTv.setVisibility(GONE);
        } else {
            unitTv.setVisibility(VISIBLE);
            unitTv.setText(address.getUnit());
        }

        String addressText = "";
        if (mShiftJob.getStatus() >= 3 && mShiftJob.getStatus() != 5) {
            String address1 = address.getAddress1();
            if (!Utils.isBlankStr(address1)) {
                addressText = String.format("%s\n%s", address1, Utils.formatAddrSuburb(address));
            } else {
                addressText = Utils.formatAddrSuburb(address);
            }
        } else {
            addressText = Utils.formatAddrSuburb(address);
        }
        addressTv.setText(addressText);

        // The same status rule gates the navigate row and the note icon. Below that rule noteIv's
        // visibility is not changed.
        if (mShiftJob.getStatus() >= 3 && mShiftJob.getStatus() != 5) {
            navigateContentView.setVisibility(VISIBLE);
            navigateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    showNavigationAddressDialog(address);
                }
            });

            showAddressNoteIv(address);
        } else {
            navigateContentView.setVisibility(GONE);
        }

        // The contact block is hidden only when both name and number are blank. Otherwise each
        // line is shown or hidden on its own.
        if (Utils.isBlankStr(address.getContactName()) && Utils.isBlankStr(address.getContactNumber())) {
            shiftContactView.setVisibility(View.GONE);
        } else {
            shiftContactView.setVisibility(View.VISIBLE);
            if (!Utils.isBlankStr(address.getContactName())) {
                shiftContactNameTv.setVisibility(View.VISIBLE);
                shiftContactNameTv.setText(address.getContactName());
            } else {
                shiftContactNameTv.setVisibility(View.GONE);
            }

            if (!Utils.isBlankStr(address.getContactNumber())) {
                // The blank check uses getContactNumber, but the text shown is getShowedNumber.
                shiftContactNumTv.setText(address.getShowedNumber());
                shiftContactNumView.setVisibility(View.VISIBLE);
            } else {
                shiftContactNumView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 显示Address note图标
     *
     * @param address
     */
    void showAddressNoteIv(final Address address) {
        // A null note hides the icon. A note with non-blank text or any image shows it, and a tap
        // opens the note dialog.
        if (address.getNote() != null && (!Utils.isBlankStr(address.getNote().getText()) || address.getNote().getImage() != null)) {
            noteIv.setVisibility(View.VISIBLE);
            noteIv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showAddressNoteDialog(address.getNote());
                }
            });
        } else {
            noteIv.setVisibility(View.GONE);
        }
    }


    /**
     * 显示address note
     *
     * @param addressNote
     */
    void showAddressNoteDialog(AddressNote addressNote) {
        // Built with the activity, not the view context, so the dialog attaches to the host
        // screen.
        AddressNoteView addressNoteView = new AddressNoteView(mAct, addressNote);
        addressNoteView.show();
    }


    /**
     * With isEstimated true, getFees is ignored and getEstimatedPayment is used instead. The last
     * item becomes the total row with its title unprefixed, and every other item gets "- ". For
     * example, items A, B and Total render as "- A", "- B" and a total row "Total". A blank title
     * on the last item leaves its title unset.
     */
    public void setFeeDetailItemsView(ShiftJob shiftJob, boolean isEstimated) {

        feeKeyTv.setText(isEstimated ? "Estimated Payment" : "Payment Report");

        ArrayList<FeeItem> fees = shiftJob.getFees();
        if (isEstimated) {
            fees = shiftJob.getEstimatedPayment();
        }

        if (fees == null || fees.isEmpty()) {
            feeDetailContainerView.setVisibility(View.GONE);
            return;
        }

        feeDetailContainerView.setVisibility(View.VISIBLE);
        feeDetailNetInfoTv.setText(String.format("(%s)", shiftJob.getEarningDetails()));
        // Cleared before adding rows so that repeated calls do not stack duplicates.
        feeDetailItemsView.removeAllViews();

        for (int i = 0; i < fees.size(); i++) {

            FeeItem feeItem = fees.get(i);

            FeeItemView feeItemView = new FeeItemView(mContext);
            if (i == fees.size() - 1) {
                feeItemView.setIsLastTotalView(true);
                if (!Utils.isBlankStr(feeItem.getTypeCopy())) {
                    feeItemView.setFeeItemTitle(feeItem.getTypeCopy());
                }
            } else {
                feeItemView.setIsLastTotalView(false);
                if (!Utils.isBlankStr(feeItem.getTypeCopy())) {
                    feeItemView.setFeeItemTitle("- " + feeItem.getTypeCopy());
                } else {
                    feeItemView.setFeeItemTitle("- ");
                }
            }
            // Only titles containing "EWT fee" show the info icon.
            if (!Utils.isBlankStr(feeItem.getTypeCopy()) && feeItem.getTypeCopy().contains("EWT fee")) {
                feeItemView.setFeeInfoImgVisible(true);
            }
            feeItemView.setFeeItemAmount(feeItem.getAmountNote());
            // The handler is attached to every row but is reachable only where the icon is
            // visible. It forwards to ewtIconClickListener if that is set at tap time.
            feeItemView.setFeeInfoIvClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ewtIconClickListener != null) {
                        ewtIconClickListener.onClick(v);
                    }
                }
            });
            feeDetailItemsView.addView(feeItemView);
        }
    }

    /**
     * Attached directly to the number row, so a later call replaces the earlier handler.
     */
    public void setContactNumClickListener(OnClickListener onClickListener) {
        shiftContactNumView.setOnClickListener(onClickListener);
    }

    /**
     * Asks for confirmation first. On OK it builds a maps URL from the address's latitude and
     * longitude, targets the maps app's activity by class name, and starts it only if
     * resolveActivity finds a match. If the app is not installed nothing happens, and any
     * exception is caught and printed.
     */
    void showNavigationAddressDialog(final Address address) {
        String title = Utils.getString(R.string.possible_wrong_location);
        String content = Utils.getString(R.string.NavigationAddressCheck);
        String confirmText = Utils.getString(R.string.ok);
        String cancelText = Utils.getString(R.string.cancel);

        DialogUtils.createCommonDialog(mAct,
                title,
                content,
                confirmText,
                cancelText,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%s,%s", String.valueOf(address.getLat()), String.valueOf(address.getLng()));
                            Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
                            intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                            if (intent.resolveActivity(mAct.getPackageManager()) != null) {
                                mAct.startActivity(intent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                null).show();
    }

    /**
     * Any other value, including 0, gets the house icon. The icon always opens the address type
     * legend on tap.
     */
    void setAddressType(int type) {
        // 1: office, 2: hospital, 3: school, otherwise house
        if (type == 1) {
            addressTypeIV.setImageResource(R.drawable.ic_job_pickup_office);
        } else if (type == 2) {
            addressTypeIV.setImageResource(R.drawable.ic_job_pickup_hospital);
        } else if (type == 3) {
            addressTypeIV.setImageResource(R.drawable.ic_job_pickup_school);
        } else {
            addressTypeIV.setImageResource(R.drawable.ic_job_pickup_house);
        }
        addressTypeIV.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                showAddressTypeDescDialog();
            }
        });
    }

    void showAddressTypeDescDialog() {
        // Built with the activity so that the legend dialog attaches to the host screen.
        new AddressTypeDescView(mAct).show();
    }

    /**
     * Hides all nine icons first so that icons from an earlier job do not remain. Envelop maps to
     * the letter icon, carton to the box icon and bag to the parcel icon.
     */
    void setParcelTypeV(ShiftTask shiftTask) {
        shiftTypeCakeIV.setVisibility(View.GONE);
        shiftTypeDonutIV.setVisibility(View.GONE);
        shiftTypeWineIV.setVisibility(View.GONE);
        shiftTypeGroceryIV.setVisibility(View.GONE);
        shiftTypeFlowerIV.setVisibility(View.GONE);
        shiftTypeLetterIV.setVisibility(View.GONE);
        shiftTypeBoxIV.setVisibility(View.GONE);
        shiftTypeParcelIV.setVisibility(View.GONE);
        shiftTypeMedicineIV.setVisibility(View.GONE);

        // includeAlcohol is not part of this check, so alcohol alone does not show the section. It
        // only adds the wine icon once some task flag is set.
        boolean isTypeEmpty = shiftTask == null ||
                (!shiftTask.isBag() &&
                        !shiftTask.isCake() &&
                !shiftTask.isCarton() &&
                !shiftTask.isDonut() &&
                !shiftTask.isEnvelop() &&
                !shiftTask.isFlower() &&
                !shiftTask.isGrocery() &&
                !shiftTask.isWine() && !shiftTask.isMedicine());
        if (isTypeEmpty) {
            parcelTypeContentView.setVisibility(View.GONE);
            return;
        }
        parcelTypeContentView.setVisibility(View.VISIBLE);

        if (shiftTask.isCake()) {
            shiftTypeCakeIV.setVisibility(View.VISIBLE);
        }

        if (shiftTask.isDonut()) {
            shiftTypeDonutIV.setVisibility(View.VISIBLE);
        }

        if (shiftTask.isWine() || mShiftJob.isIncludeAlcohol()) {
            shiftTypeWineIV.setVisibility(View.VISIBLE);
        }

        if (shiftTask.isGrocery()) {
            shiftTypeGroceryIV.setVisibility(View.VISIBLE);
        }

        if (shiftTask.isFlower()) {
            shiftTypeFlowerIV.setVisibility(View.VISIBLE);
        }

        if (shiftTask.isEnvelop()) {
            shiftTypeLetterIV.setVisibility(View.VISIBLE);
        }

        if (shiftTask.isCarton()) {
            shiftTypeBoxIV.setVisibility(View.VISIBLE);
        }

        if (shiftTask.isBag()) {
            shiftTypeParcelIV.setVisibility(View.VISIBLE);
        }

        if (shiftTask.isMedicine()) {
            shiftTypeMedicineIV.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Unlike setParcelTypeV, the early returns leave the child rows as they were. This is harmless
     * because the whole container is hidden.
     */
    void setEquipmentsV(Equipment equipment) {
        if (equipment == null) {
            equipmentRequirementView.setVisibility(View.GONE);
            return;
        }

        boolean isEquipmentEmpty = !equipment.isVan() && !equipment.isLightingCable() &&
                !equipment.isTrolley() && !equipment.isBucket()
                && !equipment.isBoots() && !equipment.isHiVisVest();
        if (isEquipmentEmpty) {
            equipmentRequirementView.setVisibility(View.GONE);
            return;
        }

        equipmentRequirementView.setVisibility(View.VISIBLE);

        // When the section is visible, each of the six rows is set explicitly in both directions,
        // so none keeps its state from an earlier job.
        if (equipment.isVan()) {
            vanView.setVisibility(View.VISIBLE);
        } else {
            vanView.setVisibility(View.GONE);
        }

        if (equipment.isBucket()) {
            bucketView.setVisibility(VISIBLE);
        } else {
            bucketView.setVisibility(GONE);
        }

        if (equipment.isTrolley()) {
            trollyView.setVisibility(VISIBLE);
        } else {
            trollyView.setVisibility(GONE);
        }

        if (equipment.isLightingCable()) {
            cableView.setVisibility(VISIBLE);
        } else {
            cableView.setVisibility(GONE);
        }

        if (equipment.isBoots()) {
            bootsView.setVisibility(VISIBLE);
        } else {
            bootsView.setVisibility(GONE);
        }

        if (equipment.isHiVisVest()) {
            hiVisVestView.setVisibility(VISIBLE);
        } else {
            hiVisVestView.setVisibility(GONE);
        }
    }

    /**
     * Shows at most three photos: five images show the first three, and two images leave the third
     * slot hidden. The first image view is not hidden up front because a non-empty list always
     * fills it. Each click handler captures its own URL, so every image reports the photo that was
     * tapped.
     */
    void setShiftPhotos() {
        if (mShiftJob.getInstructionImages() == null || mShiftJob.getInstructionImages().isEmpty()) {
            shiftPhotoContainerLayout.setVisibility(View.GONE);
            return;
        }
        shiftPhotoContainerLayout.setVisibility(View.VISIBLE);
        shiftPhotoImg2.setVisibility(View.GONE);
        shiftPhotoImg3.setVisibility(View.GONE);
        ArrayList<Images> imagesArrayList = mShiftJob.getInstructionImages();
        int count = imagesArrayList.size() > 3 ? 3 : imagesArrayList.size();
        for (int i = 0; i < count; i++) {
            final String url = imagesArrayList.get(i).getImage();
            if (i == 0) {
                ImageViewUtils.setImageUrl(url, shiftPhotoImg1);
                shiftPhotoImg1.setVisibility(View.VISIBLE);
                shiftPhotoImg1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShiftImgClickListener != null) {
                            mShiftImgClickListener.onClick(url);
                        }
                    }
                });
            }
            if (i == 1) {
                shiftPhotoImg2.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(url, shiftPhotoImg2);
                shiftPhotoImg2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShiftImgClickListener != null) {
                            mShiftImgClickListener.onClick(url);
                        }
                    }
                });
            }
            if (i == 2) {
                shiftPhotoImg3.setVisibility(View.VISIBLE);
                ImageViewUtils.setImageUrl(url, shiftPhotoImg3);
                shiftPhotoImg3.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShiftImgClickListener != null) {
                            mShiftImgClickListener.onClick(url);
                        }
                    }
                });
            }
        }
    }


    /**
     * Expects a non-null, non-empty stats list, which fillShiftJob checks. "picking_up",
     * "delivering" and "complete" get their own icons, and any other status, including null, gets
     * the return icon. The price column shows getNumber converted to a string.
     */
    void setShiftStatsV(ShiftStatJob shiftStatJob) {
        if (StringUtils.isNoneBlank(shiftStatJob.getText())) {
            shiftStatsDescTv.setVisibility(VISIBLE);
            shiftStatsDescTv.setText(shiftStatJob.getText());
        } else {
            shiftStatsDescTv.setVisibility(GONE);
        }
        shiftJobsView.removeAllViews();
        for (int i = 0; i < shiftStatJob.getStats().size(); i++) {
            final ShiftStatItemJob shiftStatItemJob = shiftStatJob.getStats().get(i);
            ShiftJobItemView shiftJobItemView = new ShiftJobItemView(mContext);

            if ("picking_up".equals(shiftStatItemJob.getStatus())) {
                shiftJobItemView.setStatusImg(R.drawable.ic_shift_stat_job_pickup);
            } else if ("delivering".equals(shiftStatItemJob.getStatus())) {
                shiftJobItemView.setStatusImg(R.drawable.ic_shift_stat_job_delivering);
            } else if ("complete".equals(shiftStatItemJob.getStatus())) {
                shiftJobItemView.setStatusImg(R.drawable.ic_shift_stat_job_complete);
            } else {
                shiftJobItemView.setStatusImg(R.drawable.ic_shift_stat_job_return);
            }

            shiftJobItemView.setJobNumber(shiftStatItemJob.getLabel());
            shiftJobItemView.setPirce("" + shiftStatItemJob.getNumber());
            shiftJobsView.addView(shiftJobItemView);
        }
    }

    /**
     * Expects a non-null list. Statuses 0, 1 and 2 get the bidding, picking up and delivering
     * icons, and any other value gets the complete icon. Each row shows "#" plus the job number
     * and "View", and a tap passes that job to mJobViewClickListener.
     */
    void setShiftJobsV(ArrayList<InPacketEntity2_6_3> entity2_6_3s) {
        shiftJobsView.removeAllViews();
        for (int i = 0; i < entity2_6_3s.size(); i++) {
            final InPacketEntity2_6_3 job = entity2_6_3s.get(i);
            ShiftJobItemView shiftJobItemView = new ShiftJobItemView(mContext);
            if (job.getStatus() == 0) {
                shiftJobItemView.setStatusImg(R.drawable.ic_shift_job_status_bidding);
            } else if (job.getStatus() == 1) {
                shiftJobItemView.setStatusImg(R.drawable.ic_shift_job_status_pickingup);
            } else if (job.getStatus() == 2) {
                shiftJobItemView.setStatusImg(R.drawable.ic_shift_job_status_delivering);
            } else {
                shiftJobItemView.setStatusImg(R.drawable.ic_shift_job_status_complete);
            }
            shiftJobItemView.setJobNumber("#" + job.getNumber());

            shiftJobItemView.setPirce("View");

            shiftJobItemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mJobViewClickListener != null) {
                        mJobViewClickListener.onClickListener(job);
                    }
                }
            });

            shiftJobsView.addView(shiftJobItemView);
        }
    }

    /**
     * Reads the text already set on tv and looks for URLs with StringUtils.matcherUrls. With no
     * URLs it returns and leaves the plain text untouched. Otherwise it colours the whole text
     * with the default colour, puts one ShiftClickable over each URL and sets LinkMovementMethod,
     * so taps reach the spans and go to mBlockUrlClickListener instead of opening a browser.
     */
    void setWebUrlBlockClick(TextView tv) {
        final String str = tv.getText().toString();
        List<String> urls;
        SpannableString span = new SpannableString(str);
        urls = StringUtils.matcherUrls(str);

        if (urls == null || urls.isEmpty()) {
            return;
        }

        List<ShiftClickable> clickableSpans = new ArrayList<ShiftClickable>();

        for (int i = 0; i < urls.size(); i++) {
            final String url = urls.get(i);

            // One listener per URL captures that URL, so each span reports the link it covers.
            ShiftItemClickListener clickListener = new ShiftItemClickListener(url) {
                @Override
                public void onClick(View v) {
                    super.onClick(v);
                    if (mBlockUrlClickListener != null) {
                        mBlockUrlClickListener.onBlockClick(url);
                    }
                }
            };
            clickableSpans.add(new ShiftClickable(clickListener));
        }

        if (urls != null && !urls.isEmpty()) {

            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_text_color)), 0,
                    span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            for (int i = 0; i < urls.size(); i++) {
                String url = urls.get(i);
                // Each span starts at the first occurrence of its URL, so a URL that appears twice
                // has both spans placed over its first occurrence.
                span.setSpan(clickableSpans.get(i), str.indexOf(url), str.indexOf(url) + url.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        } else {
            span.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_text_color)), 0,
                    span.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        tv.setText(span);
        // ClickableSpan receives taps only when a LinkMovementMethod is set on the TextView.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The base onClick is empty. Behaviour comes from the anonymous subclasses in
     * setWebUrlBlockClick, which call super first.
     */
    class ShiftItemClickListener implements OnClickListener {

        private String mItemStr;

        public ShiftItemClickListener(String itemStr) {
            mItemStr = itemStr;

        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Forwards span taps to its listener and draws the link underlined in c1_main_color instead of
     * the default link colour.
     */
    class ShiftClickable extends ClickableSpan {
        private ShiftItemClickListener mListener;

        public ShiftClickable(ShiftItemClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);

        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the default link style first, so the underline and colour set
            // afterwards override it.
            super.updateDrawState(ds);
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));
        }
    }

    /**
     * 屏蔽URL的回调
     */
    public static interface BlockUrlClickListener {
        /**
         * Receives the full URL string that matched in the requirement or note text.
         */
        void onBlockClick(String url);
    }

    /**
     * ShiftJob点击回调
     */
    public static interface JobViewClickListener {
        /**
         * onClickListener receives the job behind a row tapped in setShiftJobsV.
         */
        void onClickListener(InPacketEntity2_6_3 job);
        void onStatBtnClickListener(int position);
    }

    /**
     * Shift图片点击回调
     */
    public static interface ShiftImgClickListener {
        /**
         * Receives the image URL of the tapped instruction photo.
         */
        void onClick(String imgUrl);
    }

    /**
     * Holds the start time from fillShiftJob. It is empty when the start date is blank.
     */
    @InjectView(id = R.id.shift_start_time_tv)
    private TextView shiftStartTimeTv;

    /**
     * Attached directly to the ETA button, so the host's handler replaces any earlier one.
     */
    public void setEtaBtnClickListener(OnClickListener listener){
        shiftEtaBtnView.setOnClickListener(listener);
    }

    /**
     * Writes the given text without formatting. The next fillShiftJob call overwrites it when the
     * ETA row is shown.
     */
    public void setGroupEtaTime(String etaTime){
        shiftEtaBtnView.setText(etaTime);
    }

    public void setNetIconClickListener(OnClickListener listener) {
        feeDetailNetInfoBtn.setOnClickListener(listener);
    }

    public void setHourlyRateIconClickListener(OnClickListener listener) {
        shiftHourlyRateInfoBtn.setOnClickListener(listener);
    }

    public void setDeliveryGuidelineClickListener(OnClickListener listener) {
        deliveryGuidelineBtn.setOnClickListener(listener);
    }

    /**
     * The levy handler goes on the bonus info button.
     */
    public void setLevyIconClickListener(OnClickListener listener) {
        shiftBonusInfoBtn.setOnClickListener(listener);
    }

    /**
     * Only stored here. Fee rows read it at tap time, so it can be set before or after the fees
     * are built.
     */
    public void setEwtIconClickListener(OnClickListener listener) {
        this.ewtIconClickListener = listener;
    }

}
