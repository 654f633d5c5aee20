/*
 * Fills the sections of a shift detail screen from a ShiftJob: date, time and pay summary, a
 * status badge, the run, group and ETA rows, address and contact, parcel-type and equipment icons,
 * requirement and note text with tappable URLs, up to three instruction photos, a stats list and a
 * fee breakdown. The host calls fillShiftJob with its activity and the job; that stores both in
 * mAct and mShiftJob and then calls the section helpers, several of which read mShiftJob, so they
 * only work after it is set. Taps leave the view through the listener interfaces and setters near
 * the end, while navigation, instructions, note and group taps act directly through mAct.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.core.widget.NestedScrollView;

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
import au.com.ixtenex.module.jobs.ViewStoreActivity;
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

public class ShiftDetailNewInfoView extends SCBaseView {
    /**
     * Read when a fee row's info icon is tapped, not when the row is built, so a listener set
     * through setEwtIconClickListener after fillShiftJob still receives taps from rows that
     * already exist.
     */
    View.OnClickListener ewtIconClickListener;
    @InjectView(id = R.id.shiftDetailScrollView)
    public NestedScrollView shiftDetailScrollView;
    @InjectView(id = R.id.shift_title_tv)
    private TextView shiftTitleTv;
    @InjectView(id = R.id.shift_title_view)
    private LinearLayout shiftTitleView;
    @InjectView(id = R.id.shift_number_tv)
    private TextView shiftNumberTv;
    @InjectView(id = R.id.shift_run_number_view)
    private LinearLayout shiftRunNumberView;
    @InjectView(id = R.id.shift_run_number_tv)
    private TextView runNumberTv;
    @InjectView(id = R.id.shift_runner_number_view)
    private LinearLayout shiftRunnerNumberView;
    @InjectView(id = R.id.shift_run_number_btn_view)
    private CircleMarginBtnView shiftRunNumberBtnView;
    @InjectView(id = R.id.shift_eta_btn_view)
    private CircleMarginBtnView shiftEtaBtnView;
    @InjectView(id = R.id.shift_eta_view)
    private LinearLayout shiftEtaView;

    @InjectView(id = R.id.shiftStopWatchImg)
    private ImageView shiftStopWatchImg;
    @InjectView(id = R.id.return_include_tv)
    private TextView returnIncludeTv;
    @InjectView(id = R.id.ewtText)
    private TextView ewtText;

    @InjectView(id = R.id.shift_date_tv)
    private TextView shiftDateTv;
    @InjectView(id = R.id.shift_start_time_tv)
    private TextView shiftStartTimeTv;
    @InjectView(id = R.id.shift_workingHour_tv)
    private TextView shiftWorkingHourTv;
    @InjectView(id = R.id.shift_vehicle_type_iv)
    private ImageView shiftVehicleIV;
    @InjectView(id = R.id.shift_vehicle_name_tv)
    private TextView shiftVehicleNameTv;
    @InjectView(id = R.id.fee_key_tv)
    private TextView feeKeyTv;
    @InjectView(id = R.id.fee_detail_net_info_btn)
    private Button feeDetailNetInfoBtn;

    @InjectView(id = R.id.shift_hourly_rate_value_tv)
    private TextView shiftHourlyRateValueTv;
    @InjectView(id = R.id.shift_bonus_item_value_tv)
    private TextView shiftBonusValueTv;
    @InjectView(id = R.id.shift_hourly_rate_btn)
    private Button shiftHourlyRateInfoBtn;
    @InjectView(id = R.id.shift_bonus_info_btn)
    private Button shiftBonusInfoBtn;

    @InjectView(id = R.id.shift_runner_requirements_value_tv)
    private TextView runnerRequirementsTv;

    @InjectView(id = R.id.shift_notes_value_tv)
    private TextView notesTv;

    @InjectView(id = R.id.shift_stats_desc_tv)
    private TextView shiftStatsDescTv;
    @InjectView(id = R.id.shift_jobs_layout)
    private LinearLayout shiftJobsView;

    @InjectView(id = R.id.addressContainerView)
    private LinearLayout addressContainerView;
    @InjectView(id = R.id.shift_address_note_iv)
    private ImageView noteIv;
    @InjectView(id = R.id.shift_address_unit_tv)
    private TextView unitTv;
    @InjectView(id = R.id.shift_address_street_tv)
    private TextView addressTv;
    @InjectView(id = R.id.shift_address_navigate_view)
    private CircleMarginBtnView navigateView;
    @InjectView(id = R.id.shift_address_view_store)
    private CircleMarginBtnView viewStore;
    @InjectView(id = R.id.shift_navigate_layout)
    private RelativeLayout navigateContentView;
    @InjectView(id = R.id.shift_company_name_tv)
    private TextView companyTv;
    @InjectView(id = R.id.addressTypeIV)
    private ImageView addressTypeIV;
    @InjectView(id = R.id.shift_contact_layout)
    private RelativeLayout shiftContactView;
    @InjectView(id = R.id.shift_contact_name_tv)
    private TextView shiftContactNameTv;
    @InjectView(id = R.id.shift_contactnum_tv)
    private TextView shiftContactNumTv;

    @InjectView(id = R.id.shiftDeliveryGuidelineView)
    private GridView shiftDeliveryGuidelineView;
    @InjectView(id = R.id.shift_delivery_guideline_btn)
    private Button deliveryGuidelineBtn;
    private DeliveryGuidelineAdapter deliveryGuidelineAdapter;

    @InjectView(id = R.id.fee_detail_container_view)
    private LinearLayout feeDetailContainerView;
    @InjectView(id = R.id.fee_detail_items_view)
    private LinearLayout feeDetailItemsView;
    @InjectView(id = R.id.fee_detail_net_info_tv)
    private TextView feeDetailNetInfoTv;

    @InjectView(id = R.id.parcel_type_container_layout)
    private LinearLayout parcelTypeContentView;
    @InjectView(id = R.id.shift_type_cake_img)
    private ImageView shiftTypeCakeIV;
    @InjectView(id = R.id.shift_type_donut_img)
    private ImageView shiftTypeDonutIV;
    @InjectView(id = R.id.shift_type_wine_img)
    private ImageView shiftTypeWineIV;
    @InjectView(id = R.id.shift_type_grocery_img)
    private ImageView shiftTypeGroceryIV;
    @InjectView(id = R.id.shift_type_flower_img)
    private ImageView shiftTypeFlowerIV;
    @InjectView(id = R.id.shift_type_letter_img)
    private ImageView shiftTypeLetterIV;
    @InjectView(id = R.id.shift_type_box_img)
    private ImageView shiftTypeBoxIV;
    @InjectView(id = R.id.shift_type_parcel_img)
    private ImageView shiftTypeParcelIV;
    @InjectView(id = R.id.shift_type_medicine_img)
    private ImageView shiftTypeMedicineIV;
    @InjectView(id = R.id.shift_equipment_requirement_layout)
    private LinearLayout equipmentRequirementView;
    @InjectView(id = R.id.shift_van_linearlayout)
    private LinearLayout vanView;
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

    @InjectView(id = R.id.shift_delivery_guideline_layout)
    private LinearLayout deliveryGuidelineView;
    @InjectView(id = R.id.shift_runner_requirement_layout)
    private LinearLayout runnerRequrementView;
    @InjectView(id = R.id.shift_notes_layout)
    private LinearLayout shiftNotesView;

    /**
     * shift report part
     */
    @InjectView(id = R.id.shift_report_layout)
    private LinearLayout shiftReportView;
    @InjectView(id = R.id.shift_photo_img1)
    private ImageView shiftPhotoImg1;
    @InjectView(id = R.id.shift_photo_img2)
    private ImageView shiftPhotoImg2;
    @InjectView(id = R.id.shift_photo_img3)
    private ImageView shiftPhotoImg3;
    @InjectView(id = R.id.shift_photo_container_linearlayout)
    private LinearLayout shiftPhotoContainerLayout;
    @InjectView(id = R.id.shift_photo_line_view)
    private View shiftPhotoLineView;
    @InjectView(id = R.id.shift_report_line_view)
    private View shiftReportLineV;

    @InjectView(id = R.id.avatarLineView)
    private View avatarLineView;

    @InjectView(id = R.id.bottom_btn_layout)
    private LinearLayout bottomBtnLayout;
    @InjectView(id = R.id.shift_take_btn)
    private Button shiftTakeBtn;
    @InjectView(id = R.id.shift_approved_cancel_btn)
    private Button shiftApprovedCancelBtn;
    @InjectView(id = R.id.shift_apply_btn)
    private Button applyBtn;
    /**
     * Host activity kept from the last fillShiftJob call; the Intents, dialogs, jumpTo calls and
     * resource lookups in the click handlers all go through it, so those handlers need
     * fillShiftJob to have run first.
     */
    private AbsBaseActivity mAct;
    /**
     * Job shown by the last successful fillShiftJob; stays unchanged when a null job is passed in.
     */
    private ShiftJob mShiftJob;

    private JobViewClickListener mJobViewClickListener;

    private BlockUrlClickListener mBlockUrlClickListener;
    private ShiftImgClickListener mShiftImgClickListener;
    @InjectView(id = R.id.statusLinearLayout)
    private LinearLayout statusLinearLayout;
    @InjectView(id = R.id.statusTv)
    private TextView statusTv;
    /**
     * Both constructors call initViews right after super, so the injected fields it uses must
     * already be bound by the time the super constructor returns.
     */
    public ShiftDetailNewInfoView(Context context) {
        super(context);
        initViews();
    }

    public ShiftDetailNewInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    void initViews() {
        // The button styled as "Instructions" is viewStore; it opens ViewStoreActivity in
        // setAddressInfo and is shown or hidden in setViewStoreBtnVisibility.
        viewStore.setLeftImg(R.drawable.ic_view_store);
        viewStore.setText("Instructions");

        navigateView.setLeftImg(R.drawable.ic_navigate);
        navigateView.setText("Navigate");

        // Fake bold changes how the existing paint draws; it is not a typeface change, so it
        // survives later setText calls on these views.
        companyTv.getPaint().setFakeBoldText(true);
        unitTv.getPaint().setFakeBoldText(true);
        addressTv.getPaint().setFakeBoldText(true);


    }

    /**
     * Receives the InPacketEntity2_6_3 behind a tapped row built by setShiftJobsV; with no
     * listener set, a tap does nothing.
     */
    public void setJobViewClickListener(JobViewClickListener listener) {
        this.mJobViewClickListener = listener;
    }

    /**
     * Receives each URL tapped inside the requirement or note text; see setWebUrlBlockClick.
     */
    public void setBlockUrlClickListener(BlockUrlClickListener listener) {
        mBlockUrlClickListener = listener;
    }

    /**
     * Receives the image URL of whichever instruction photo was tapped.
     */
    public void setShiftImgClickListener(ShiftImgClickListener listener) {
        mShiftImgClickListener = listener;
    }

    /**
     * Entry point that populates the whole view. mAct is stored before the null check, so a null
     * job still updates the activity but leaves every section as it was.
     */
    public void fillShiftJob(AbsBaseActivity activity, final ShiftJob shiftJob) {
        mAct = activity;
        if (shiftJob == null) {
            return;
        }
        mShiftJob = shiftJob;

        // The divider under the avatar shows only when a sender exists and its avatar thumbnail is
        // not blank; every other case hides it.
        if (mShiftJob != null && mShiftJob.getSender() != null) {
            if (mShiftJob.getSender().getAvatar() != null && !Utils.isBlankStr(mShiftJob.getSender().getAvatar().getThumbnail())) {
                avatarLineView.setVisibility(View.VISIBLE);
            } else {
                avatarLineView.setVisibility(View.GONE);
            }
        } else {
            avatarLineView.setVisibility(View.GONE);
        }

        // Depends on mShiftJob, which is why it runs after the assignment above.
        setViewStoreBtnVisibility();

        // A blank start date gives empty strings rather than passing blank input to the date
        // formatters.
        shiftDateTv.setText(StringUtils.isNotBlank(shiftJob.getDateStart()) ? Utils.formatShiftDate(shiftJob.getDateStart()) : "");
        shiftStartTimeTv.setText(StringUtils.isNotBlank(shiftJob.getDateStart()) ? Utils.formatUpperHourAndMinDate(shiftJob.getDateStart()) : "");
        returnIncludeTv.setVisibility(shiftJob.isReturnToDepot() ? View.VISIBLE : View.GONE);
        // Payment mode 2 switches three things together: the label "Item rate", the price icon,
        // and a dollar amount in place of hours. For example, an item rate of 4.5 reads "$4.5",
        // while mode 1 with 6 working hours reads "6 hours".
        ewtText.setText(2 == shiftJob.getPaymentMode() ? "Item rate" : "EWT");
        shiftStopWatchImg.setImageResource(2 == shiftJob.getPaymentMode() ? R.drawable.ic_shift_price : R.drawable.ic_shift_stopwatch);
        // The 10dp top padding is added only when the return-to-depot note is hidden.
        shiftWorkingHourTv.setPadding(0, shiftJob.isReturnToDepot() ? 0 : Utils.dipToPixels(mContext, 10), 0, 0);
        shiftWorkingHourTv.setText(2 == shiftJob.getPaymentMode() ? "$" + shiftJob.getItemRate() : shiftJob.getWorkingHours() + " hours");
        // Own drivers get no vehicle, hourly rate or item range block; the fee section is hidden
        // for them further down as well.
        if (User.getInstance().isOwnDriver()) {
            vehicleHourlyRateContentView.setVisibility(View.GONE);
        } else {
            vehicleHourlyRateContentView.setVisibility(View.VISIBLE);
            shiftVehicleNameTv.setText(shiftJob.getVehicleLabel());
            shiftVehicleNameTv.setVisibility(View.VISIBLE);
            shiftVehicleIV.setImageDrawable(mContext.getResources().getDrawable(shiftJob.getVehicleResId()));
            // Formats with two decimals in the default locale, so 12.5 reads "$12.50".
            shiftHourlyRateValueTv.setText(String.format("$%.2f", shiftJob.getMinEarning()));
            shiftBonusValueTv.setText(shiftJob.getItemRange());
        }

        // title
        if (Utils.isBlankStr(shiftJob.getTitle())) {
            shiftTitleView.setVisibility(View.GONE);
        } else {
            shiftTitleView.setVisibility(View.VISIBLE);
            shiftTitleTv.setText(shiftJob.getTitle());
        }

        if (!Utils.isBlankStr(shiftJob.getNumber())) {
            shiftNumberTv.setText("#" + shiftJob.getNumber());
        } else {
            shiftNumberTv.setText("");
        }

        // The zone run row needs both a non-blank zone run and a status of 3 or more; statuses 1
        // and 2 hide it even when a value is present.
        if (Utils.isBlankStr(shiftJob.getZoneRun()) || shiftJob.getStatus() < 3) {
            shiftRunNumberView.setVisibility(View.GONE);
        } else {
            shiftRunNumberView.setVisibility(View.VISIBLE);
            runNumberTv.setText(shiftJob.getZoneRun());
        }

        // Same status rule as the zone run row, but for the group number. Its button opens the
        // group's job detail through jumpJobDetailWithRunNumber.
        if (Utils.isBlankStr(shiftJob.getGroupNumber()) || shiftJob.getStatus() < 3) {
            shiftRunnerNumberView.setVisibility(View.GONE);
        } else {
            shiftRunnerNumberView.setVisibility(View.VISIBLE);
            shiftRunNumberBtnView.setText("#" + shiftJob.getGroupNumber());
            shiftRunNumberBtnView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    jumpJobDetailWithRunNumber();
                }
            });

        }

        // The ETA row needs status exactly 3, a group number and group status 1. Without a group
        // ETA the button reads "Set"; the host can later replace the text through setGroupEtaTime
        // and handle taps through setEtaBtnClickListener.
        if (shiftJob.getStatus() == 3 && !Utils.isBlankStr(shiftJob.getGroupNumber())
                && shiftJob.getGroupStatus() == 1) {
            shiftEtaView.setVisibility(View.VISIBLE);
            if (!Utils.isBlankStr(shiftJob.getGroupEta()))
                shiftEtaBtnView.setText(Utils.formatPpostDate(shiftJob.getGroupEta()));
            else
                shiftEtaBtnView.setText("Set");

        } else {
            shiftEtaView.setVisibility(View.GONE);
        }
        // Badge mapping: 1 gives "Waiting list" and 5 gives "Backup", both with the pending
        // colours, while 3 gives "Approved" with the approved colours. Any other status hides the
        // badge.
        if(shiftJob.getStatus() == 1) {
            statusLinearLayout.setVisibility(View.VISIBLE);
            statusTv.setText("Waiting list");
            statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
            statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shift_pending_circle_bg));
        } else if(shiftJob.getStatus() == 3) {
            statusLinearLayout.setVisibility(View.VISIBLE);
            statusTv.setText("Approved");
            statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_pickup_flag));
            statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shift_approved_circle_bg));
        } else if(shiftJob.getStatus() == 5){
            statusLinearLayout.setVisibility(View.VISIBLE);
            statusTv.setText("Backup");
            statusTv.setTextColor(mContext.getResources().getColor(R.color.my_job_cell_bidding_flag));
            statusTv.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.shift_pending_circle_bg));
        } else {
            statusLinearLayout.setVisibility(View.GONE);
        }

        // With no address, the address, contact and navigate views keep whatever state they had
        // before.
        if (mShiftJob.getAddress() != null) {
            setAddressInfo(mShiftJob.getAddress());
        }

        // Both helpers reset their icons and hide their whole section when no flag is set, so a
        // null task or null equipment leaves nothing from an earlier job on screen.
        setParcelTypeV(shiftJob.getTask());
        setEquipmentsV(shiftJob.getEquipment());

        // Only the guideline text decides whether this section is visible; the guideline grid
        // adapter further down depends on the list being non-null.
        if (StringUtils.isBlank(shiftJob.getDeliveryGuideline()))
            deliveryGuidelineView.setVisibility(View.GONE);
        else
            deliveryGuidelineView.setVisibility(View.VISIBLE);

        if (StringUtils.isBlank(shiftJob.getRequirement()))
            runnerRequrementView.setVisibility(View.GONE);
        else {
            runnerRequrementView.setVisibility(View.VISIBLE);
            runnerRequirementsTv.setVisibility(View.VISIBLE);
            runnerRequirementsTv.setText(shiftJob.getRequirement());
            // setWebUrlBlockClick reads the text back from the TextView, so it has to run after
            // setText.
            setWebUrlBlockClick(runnerRequirementsTv);
        }
        if (StringUtils.isBlank(shiftJob.getNote()))
            shiftNotesView.setVisibility(View.GONE);
        else {
            shiftNotesView.setVisibility(View.VISIBLE);
            notesTv.setText(shiftJob.getNote());
            setWebUrlBlockClick(notesTv);
        }

        // Instruction photos are handled separately from the stats check below; each block
        // controls its own container.
        setShiftPhotos();

        // The report section needs a non-null stats object whose list is non-empty. Otherwise old
        // stat rows are removed and the section is hidden.
        if (shiftJob.getStats() != null && shiftJob.getStats().getStats() != null && !shiftJob.getStats().getStats().isEmpty()) {
            shiftReportView.setVisibility(View.VISIBLE);
            shiftPhotoLineView.setVisibility(View.VISIBLE);
            setShiftStatsV(shiftJob.getStats());

        } else {
            shiftJobsView.removeAllViews();
            shiftReportView.setVisibility(View.GONE);
        }
        if (User.getInstance().isOwnDriver()) {
            shiftReportLineV.setVisibility(View.GONE);
            feeDetailContainerView.setVisibility(View.GONE);
        } else {
            // A non-empty fees list produces a "Payment Report" built from the fees. An empty or
            // null list falls back to an "Estimated Payment" built from getEstimatedPayment, and
            // if that is empty too, the whole fee container is hidden.
            if (shiftJob.getFees() != null && !shiftJob.getFees().isEmpty()) {
                setFeeDetailItemsView(shiftJob, false);
            } else {
                setFeeDetailItemsView(shiftJob, true);
            }
        }

        // This divider follows the fee container's final visibility, so it has to come after
        // setFeeDetailItemsView has decided that visibility.
        if (feeDetailContainerView.getVisibility() == View.VISIBLE) {
            shiftReportLineV.setVisibility(View.VISIBLE);
        } else {
            shiftReportLineV.setVisibility(View.GONE);
        }

        // The adapter is recreated on every fill that has a list, and its click listener is
        // attached right after. A null list leaves any earlier adapter on the grid.
        if (mShiftJob.getDeliveryGuidelineList() != null) {
            deliveryGuidelineAdapter = new DeliveryGuidelineAdapter(mContext, mShiftJob.getDeliveryGuidelineList());
            shiftDeliveryGuidelineView.setAdapter(deliveryGuidelineAdapter);
            initClickListener();
        }
    }

    /**
     * Does nothing until fillShiftJob has created an adapter.
     */
    public void initClickListener() {
        if (deliveryGuidelineAdapter != null) {
            deliveryGuidelineAdapter.setClickListener(new DeliveryGuidelineAdapter.DeliveryGuidelineClickListener() {
                @Override
                public void onClick(int position, String url) {
                    // The job's guid goes into the User singleton before the web page opens,
                    // presumably so the page can pick it up; the page title comes from the
                    // delivery_guideline string.
                    User.getInstance().setGuid(mShiftJob.getGuid());
                    WebViewActivity.open(mAct, mAct.getResources().getString(R.string.delivery_guideline), url, true, false);
                }

            });
        }
    }

    /**
     * The instructions button shows whenever the address has a note object, even if that note is
     * empty; the note icon in showAddressNoteIv is stricter.
     */
    void setViewStoreBtnVisibility() {
        if (mShiftJob != null && mShiftJob.getAddress() != null && mShiftJob.getAddress().getNote() != null) {
            viewStore.setVisibility(View.VISIBLE);
        } else {
            viewStore.setVisibility(View.GONE);

        }
    }

    /**
     * Opens JobDetailNewActivity with the group id under "jobDetailJobIdKey"; needs mAct and
     * mShiftJob from fillShiftJob.
     */
    void jumpJobDetailWithRunNumber() {
        Intent toJobDetailIntent = new Intent(mAct, JobDetailNewActivity.class);
        toJobDetailIntent.putExtra("jobDetailJobIdKey", mShiftJob.getGroupId());
        mAct.startActivity(toJobDetailIntent);

    }

    /**
     * Fills the address block. Full street detail and the navigate and instructions actions are
     * limited to statuses of 3 or more, except 5.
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
            unitTv.setVisibility(View.GONE);
        } else {
            unitTv.setVisibility(View.VISIBLE);
            unitTv.setText(address.getUnit());
        }

        // For status 3 with street "1 Main St", the text is "1 Main St", a newline, then the
        // formatted suburb. Statuses below 3, and status 5, show only the suburb line.
        String addressStr = null;
        if (mShiftJob.getStatus() >= 3 && mShiftJob.getStatus() != 5) {
            String streetName = address.getAddress1();
            if (!Utils.isBlankStr(streetName))
                addressStr = String.format("%s\n%s", streetName, Utils.formatAddrSuburb(address));
            else {
                addressStr = Utils.formatAddrSuburb(address);
            }
        } else {
            addressStr = Utils.formatAddrSuburb(address);
        }
        addressTv.setText(addressStr);
        // The click listeners are attached only in this branch, so views of a job that never
        // reached these statuses have no handlers from this method.
        if (mShiftJob.getStatus() >= 3 && mShiftJob.getStatus() != 5) {
            navigateContentView.setVisibility(VISIBLE);
            // The whole Address is passed as a Serializable in the bundle under
            // "viewStoreAddressKey".
            viewStore.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("viewStoreAddressKey", address);
                    mAct.jumpTo(ViewStoreActivity.class, bundle);
                }
            });
            // Navigation always goes through a confirmation dialog first; see
            // showNavigationAddressDialog.
            navigateView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    showNavigationAddressDialog(address);
                }
            });

            showAddressNoteIv(address);
        } else {
            navigateContentView.setVisibility(View.GONE);
        }
        //show contact phone
        if (Utils.isBlankStr(address.getContactName()) && Utils.isBlankStr(address.getContactNumber())) {
            shiftContactView.setVisibility(View.GONE);
            return;
        }
        // This point is reached only when at least one of the contact name or number is present,
        // because the check above returns early when both are blank. Each line is then shown or
        // hidden on its own.
        shiftContactView.setVisibility(View.VISIBLE);
        if (!Utils.isBlankStr(address.getContactName())) {
            shiftContactNameTv.setVisibility(View.VISIBLE);
            shiftContactNameTv.setText(address.getContactName());
        } else {
            shiftContactNameTv.setVisibility(View.GONE);
        }

        // The text comes from getShowedNumber, but whether it shows depends on getContactNumber.
        // Taps on the number row go to the listener given to setContactNumClickListener.
        if (!Utils.isBlankStr(address.getContactNumber())) {
            shiftContactNumTv.setText(address.getShowedNumber());
            shiftContactNumView.setVisibility(View.VISIBLE);
        } else {
            shiftContactNumView.setVisibility(View.GONE);
        }

    }

    /**
     * Returns early with the icon hidden when there is no note, or when the note has neither text
     * nor an image.
     */
    void showAddressNoteIv(final Address address) {
        if (address.getNote() == null || (Utils.isBlankStr(address.getNote().getText())
                && address.getNote().getImage() == null)) {
            noteIv.setVisibility(View.GONE);
            return;
        }

        // On this path the icon is still set to GONE, but a tap handler that opens the note dialog
        // is attached.
        noteIv.setVisibility(View.GONE);
        noteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showAddressNoteDialog(address.getNote());
            }
        });
    }

    void showAddressNoteDialog(AddressNote note) {
        new AddressNoteView(mAct, note).show();
    }

    /**
     * The flag picks the list and the heading. True reads getEstimatedPayment under "Estimated
     * Payment"; false reads getFees under "Payment Report".
     */
    public void setFeeDetailItemsView(ShiftJob shiftJob, boolean isShowEstimatedPayment) {
        if (isShowEstimatedPayment) {
            feeKeyTv.setText("Estimated Payment");
        } else {
            feeKeyTv.setText("Payment Report");
        }
        ArrayList<FeeItem> feeItemList = shiftJob.getFees();
        if (isShowEstimatedPayment) feeItemList = shiftJob.getEstimatedPayment();
        // A null or empty list hides the container without touching the old rows inside it.
        if (feeItemList != null && !feeItemList.isEmpty()) {
            feeDetailContainerView.setVisibility(View.VISIBLE);
            feeDetailNetInfoTv.setText(String.format("(%s)", shiftJob.getEarningDetails()));
            // Old rows are removed first, so calling this again replaces the breakdown instead of
            // adding to it.
            feeDetailItemsView.removeAllViews();
            for (int i = 0; i < feeItemList.size(); i++) {
                FeeItem feeItem = feeItemList.get(i);
                FeeItemView feeItemView = new FeeItemView(mContext);
                // The last item is styled as the total and has no dash; every earlier item is
                // prefixed with "- ". For [Base, Bonus, Total] the rows read "- Base", "- Bonus",
                // "Total". A blank earlier item reads "- ", and a blank last item keeps the row's
                // default title.
                if (i == feeItemList.size() - 1) {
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
                // Only rows whose label contains "EWT fee" show the info icon. The match is
                // case-sensitive.
                if (!Utils.isBlankStr(feeItem.getTypeCopy()) && feeItem.getTypeCopy().contains("EWT fee"))
                    feeItemView.setFeeInfoImgVisible(true);
                feeItemView.setFeeItemAmount(feeItem.getAmountNote());
                // Every row gets a handler, but the handler does nothing unless
                // ewtIconClickListener is set.
                feeItemView.setFeeInfoIvClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (ewtIconClickListener != null)
                            ewtIconClickListener.onClick(v);
                    }
                });
                feeDetailItemsView.addView(feeItemView);
            }
        } else {
            feeDetailContainerView.setVisibility(View.GONE);
        }

    }

    /**
     * Bound by injection like the other fields, even though it is declared here in the middle of
     * the class.
     */
    @InjectView(id = R.id.shift_contactnum_layout)
    private LinearLayout shiftContactNumView;

    public void setContactNumClickListener(OnClickListener listener) {
        shiftContactNumView.setOnClickListener(listener);
    }

    /**
     * The OK button builds a maps view Intent with daddr set to "lat,lng"; for example, lat -33.8
     * and lng 151.2 give daddr=-33.8,151.2. Cancel has no handler.
     */
    void showNavigationAddressDialog(final Address address) {
        DialogUtils.createCommonDialog(mAct, mAct.getResources().getString(R.string.possible_wrong_location), mAct.getResources().getString(R.string.NavigationAddressCheck), mAct.getResources().getString(R.string.ok), mAct.getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    String uri = String.format(Locale.ENGLISH, "http://maps.google.com/maps?daddr=%s,%s",
                            String.valueOf(address.getLat()), address.getLng() + "");
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                    // The Intent names the Google Maps app's activity explicitly, so other map
                    // apps are not offered as choices.
                    intent.setClassName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity");
                    // If no activity resolves, for example because that app is not installed,
                    // nothing is started and the user gets no feedback. Any exception is only
                    // printed.
                    if (null != intent.resolveActivity(mAct.getPackageManager()))
                        mAct.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null).show();
    }

    /**
     * Categories 1, 2 and 3 map to office, hospital and school icons; any other value, including
     * 0, shows the house icon. Tapping the icon opens a dialog explaining the address types.
     */
    void setAddressType(int type) {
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
            public void onClick(View v) {
                showAddressTypeDescDialog();
            }
        });
    }

    void showAddressTypeDescDialog() {
        new AddressTypeDescView(mAct).show();
    }

    /**
     * Every icon is hidden first, so icons from an earlier job do not linger when this job has
     * fewer flags.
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


        // The section stays visible only if at least one of the nine task flags is set; a null
        // task hides it.
        if (shiftTask == null
                || !(shiftTask.isBag() || shiftTask.isCake() || shiftTask.isCarton()
                || shiftTask.isDonut() || shiftTask.isEnvelop() || shiftTask.isFlower()
                || shiftTask.isGrocery() || shiftTask.isWine() || shiftTask.isMedicine())) {
            parcelTypeContentView.setVisibility(GONE);
            return;
        }

        parcelTypeContentView.setVisibility(View.VISIBLE);
        if (shiftTask.isCake()) {
            shiftTypeCakeIV.setVisibility(View.VISIBLE);
        }
        if (shiftTask.isDonut()) {
            shiftTypeDonutIV.setVisibility(View.VISIBLE);
        }
        // The wine icon also shows for mShiftJob.isIncludeAlcohol, but that flag alone does not
        // pass the check above, so with no task flags the section stays hidden. This line also
        // needs mShiftJob to be set.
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
            shiftTypeMedicineIV.setVisibility(VISIBLE);
        }
    }

    /**
     * A null object, or one with all six flags false, hides the section and returns without
     * touching the rows. Otherwise each row's visibility follows its own flag.
     */
    void setEquipmentsV(Equipment equipment) {
        if (equipment == null) {
            equipmentRequirementView.setVisibility(View.GONE);
            return;
        } else if (equipment.isVan() || equipment.isLightingCable() || equipment.isTrolley() || equipment.isBucket() || equipment.isBoots() || equipment.isHiVisVest()) {
            equipmentRequirementView.setVisibility(View.VISIBLE);
        } else {
            equipmentRequirementView.setVisibility(View.GONE);
            return;
        }
        if (equipment.isVan()) {
            vanView.setVisibility(View.VISIBLE);
        } else {
            vanView.setVisibility(View.GONE);
        }
        if (equipment.isBucket()) {
            bucketView.setVisibility(View.VISIBLE);
        } else {
            bucketView.setVisibility(View.GONE);
        }

        if (equipment.isTrolley()) {
            trollyView.setVisibility(View.VISIBLE);
        } else {
            trollyView.setVisibility(View.GONE);
        }
        if (equipment.isLightingCable()) {
            cableView.setVisibility(View.VISIBLE);
        } else {
            cableView.setVisibility(View.GONE);
        }

        if (equipment.isBoots()) {
            bootsView.setVisibility(View.VISIBLE);
        } else {
            bootsView.setVisibility(View.GONE);
        }

        if (equipment.isHiVisVest()) {
            hiVisVestView.setVisibility(View.VISIBLE);
        } else {
            hiVisVestView.setVisibility(View.GONE);
        }

    }

    /**
     * A null or empty image list hides the photo strip and leaves the old listeners on the three
     * image views.
     */
    void setShiftPhotos() {
        if (mShiftJob.getInstructionImages() == null || mShiftJob.getInstructionImages().isEmpty()) {
            shiftPhotoContainerLayout.setVisibility(View.GONE);
            return;
        }

        // The second and third slots are hidden before the loop, so a job with one image shows
        // only the first slot.
        shiftPhotoContainerLayout.setVisibility(View.VISIBLE);
        shiftPhotoImg2.setVisibility(View.GONE);
        shiftPhotoImg3.setVisibility(View.GONE);
        final ArrayList<Images> imgList = mShiftJob.getInstructionImages();
        // At most three photos are shown: five images give showNum 3, two images give 2. Any
        // images past the third are ignored.
        int showNum = 3;
        if (imgList.size() <= 3) {
            showNum = imgList.size();
        }
        // Each handler captures its own final url, so a tap reports the image in that slot and not
        // the last one in the loop.
        for (int i = 0; i < showNum; i++) {
            final String url = mShiftJob.getInstructionImages().get(i).getImage();
            if (i == 0) {
                ImageViewUtils.setImageUrl( url, shiftPhotoImg1);
                shiftPhotoImg1.setVisibility(VISIBLE);
                shiftPhotoImg1.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShiftImgClickListener != null) {
                            mShiftImgClickListener.onClick(url);
                        }
                    }
                });
            } else if (i == 1) {
                shiftPhotoImg2.setVisibility(VISIBLE);
                ImageViewUtils.setImageUrl(url, shiftPhotoImg2);
                shiftPhotoImg2.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mShiftImgClickListener != null) {
                            mShiftImgClickListener.onClick(url);
                        }
                    }
                });
            } else if (i == 2) {
                shiftPhotoImg3.setVisibility(VISIBLE);
                ImageViewUtils.setImageUrl( url, shiftPhotoImg3);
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
     * The description line shows only when the text is not blank. The rows are rebuilt from
     * scratch every time, which assumes the caller has already checked that the stats list is
     * non-null.
     */
    void setShiftStatsV(ShiftStatJob shiftStatJob) {
        if (StringUtils.isNoneBlank(shiftStatJob.getText())) {
            shiftStatsDescTv.setVisibility(View.VISIBLE);
            shiftStatsDescTv.setText(shiftStatJob.getText());
        } else {
            shiftStatsDescTv.setVisibility(View.GONE);
        }

        shiftJobsView.removeAllViews();
        for (int i = 0; i < shiftStatJob.getStats().size(); i++) {
            final ShiftStatItemJob itemJob = shiftStatJob.getStats().get(i);
            ShiftJobItemView itemView = new ShiftJobItemView(mContext);
            // Statuses are matched as exact, case-sensitive strings. Anything other than
            // picking_up, delivering or complete, including null, gets the return icon.
            if ("picking_up".equals(itemJob.getStatus())) {
                itemView.setStatusImg(R.drawable.ic_shift_stat_job_pickup);
            } else if ("delivering".equals(itemJob.getStatus())) {
                itemView.setStatusImg(R.drawable.ic_shift_stat_job_delivering);
            } else if ("complete".equals(itemJob.getStatus())) {
                itemView.setStatusImg(R.drawable.ic_shift_stat_job_complete);
            } else {
                itemView.setStatusImg(R.drawable.ic_shift_stat_job_return);
            }
            itemView.setJobNumber(itemJob.getLabel());
            // setPirce receives the item's number as text, so 7 shows "7". Stat rows have no click
            // handler.
            itemView.setPirce(itemJob.getNumber() + "");
            shiftJobsView.addView(itemView);
        }

    }

    /**
     * Builds tappable rows from a job list, replacing any rows already in the shared shiftJobsView
     * container. A null list would throw at size().
     */
    void setShiftJobsV(ArrayList<InPacketEntity2_6_3> jobList) {
        shiftJobsView.removeAllViews();
        for (int i = 0; i < jobList.size(); i++) {
            final InPacketEntity2_6_3 job = jobList.get(i);
            ShiftJobItemView itemView = new ShiftJobItemView(mContext);
            // Status 0 shows the bidding icon, 1 picking up and 2 delivering; every other value
            // shows the complete icon.
            if (job.getStatus() == 0) {
                itemView.setStatusImg(R.drawable.ic_shift_job_status_bidding);
            } else if (job.getStatus() == 1) {
                itemView.setStatusImg(R.drawable.ic_shift_job_status_pickingup);
            } else if (job.getStatus() == 2) {
                itemView.setStatusImg(R.drawable.ic_shift_job_status_delivering);
            } else {
                itemView.setStatusImg(R.drawable.ic_shift_job_status_complete);
            }
            itemView.setJobNumber("#" + job.getNumber());
            itemView.setPirce("View");
            // The row passes its own job to mJobViewClickListener and does nothing if no listener
            // is set.
            itemView.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (mJobViewClickListener != null) {
                        mJobViewClickListener.onClickListener(job);
                    }
                }
            });
            shiftJobsView.addView(itemView);
        }

    }

    /**
     * Turns each URL that StringUtils.matcherUrls finds in the view's current text into a
     * tappable, underlined span that reports the URL to mBlockUrlClickListener. Text with no URLs
     * is left as it was, with no colour span and no movement method.
     */
    void setWebUrlBlockClick(TextView textView) {
        String text = textView.getText().toString();
        SpannableString ss = new SpannableString(text);
        List<String> urlList = StringUtils.matcherUrls(text);
        if (urlList == null || urlList.isEmpty())
            return;
        // The spans are built in the same order as urlList, so index j in the loop below pairs
        // each span with its URL.
        List<ClickableSpan> clickableSpanList = new ArrayList<ClickableSpan>();

        for (int i = 0; i < urlList.size(); i++) {
            final String spanStr = urlList.get(i);
            // The anonymous subclass calls the empty base onClick and then forwards the captured
            // URL string, not the view.
            ShiftItemClickListener listener = new ShiftItemClickListener(spanStr) {
                @Override
                public void onClick(View view) {
                    super.onClick(view);
                    if (mBlockUrlClickListener != null) {
                        mBlockUrlClickListener.onBlockClick(spanStr);
                    }
                }
            };
            clickableSpanList.add(new ShiftClickable(listener));
        }
        if (urlList != null && !urlList.isEmpty()) {
            // The whole text first gets the default colour; the URL spans then draw on top in the
            // main colour with an underline, through ShiftClickable.updateDrawState.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_text_color));
            ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            for (int j = 0; j < urlList.size(); j++) {
                // The span is placed at the first occurrence of the URL string; if indexOf
                // returned -1, setSpan would throw.
                String clickedUrl = urlList.get(j);
                // make each URL in the text clickable
                ss.setSpan(clickableSpanList.get(j),
                        text.toString().indexOf(clickedUrl),
                        text.toString().indexOf(clickedUrl) + clickedUrl.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }

        } else {
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getResources().getColor(R.color.default_text_color));
            ss.setSpan(colorSpan, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Without LinkMovementMethod, taps on the ClickableSpans would not reach their onClick.
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());

    }


    /**
     * Link span that hands taps to a ShiftItemClickListener and draws its text underlined in the
     * main colour.
     */
    class ShiftClickable extends ClickableSpan {
        protected ShiftItemClickListener mListener;

        public ShiftClickable(ShiftItemClickListener listener) {
            mListener = listener;
        }

        @Override
        public void onClick(View widget) {
            mListener.onClick(widget);
        }

        /**
         * super sets the link colour and underline first; the two calls below then override the
         * colour with the main colour.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            // underlined link in the main colour
            ds.setUnderlineText(true);
            ds.setColor(mContext.getResources().getColor(R.color.c1_main_color));

        }
    }


    /**
     * The host implements this to open a job from a row built by setShiftJobsV.
     */
    public interface JobViewClickListener {
        void onClickListener(InPacketEntity2_6_3 job);

        void onStatBtnClickListener(int button);
    }

    public interface BlockUrlClickListener {
        void onBlockClick(String urlStr);
    }

    public interface ShiftImgClickListener {
        void onClick(String imgUrl);
    }

    /**
     * The ETA button gets its handler here instead of inside fillShiftJob, so the host decides
     * what "Set" does.
     */
    public void setEtaBtnClickListener(OnClickListener listener) {
        shiftEtaBtnView.setOnClickListener(listener);
    }

    /**
     * Overwrites the ETA label directly without formatting, so the caller passes text that is
     * ready to display.
     */
    public void setGroupEtaTime(String eta) {
        shiftEtaBtnView.setText(eta);
    }


    /**
     * The vehicle and hourly rate block that fillShiftJob hides for own drivers.
     */
    @InjectView(id = R.id.vehicle_hourlyrate_content_view)
    private LinearLayout vehicleHourlyRateContentView;

    /**
     * These setters bind listeners straight onto the info buttons, so unlike the EWT icon listener
     * they can be called before fillShiftJob.
     */
    public void setNetIconClickListener(OnClickListener listener) {
        feeDetailNetInfoBtn.setOnClickListener(listener);
    }

    public void setHourlyRateIconClickListener(OnClickListener listener) {
        this.shiftHourlyRateInfoBtn.setOnClickListener(listener);
    }

    public void setDeliveryGuidelineClickListener(OnClickListener listener) {
        this.deliveryGuidelineBtn.setOnClickListener(listener);
    }

    public void setLevyIconClickListener(OnClickListener listener) {
        this.shiftBonusInfoBtn.setOnClickListener(listener);
    }

    /**
     * Only stores the listener; the fee rows read it when they are tapped.
     */
    public void setEwtIconClickListener(OnClickListener listener) {
        this.ewtIconClickListener = listener;
    }

    /**
     * Base listener that holds the item string and does nothing on a tap; setWebUrlBlockClick
     * subclasses it to forward URLs.
     */
    public class ShiftItemClickListener implements OnClickListener {
        protected String mItemStr;

        public ShiftItemClickListener(String itemStr) {
            this.mItemStr = itemStr;
        }

        @Override
        public void onClick(View v) {
        }
    }
}
