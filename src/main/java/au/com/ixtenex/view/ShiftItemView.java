/*
 * Binds one shift row in a list: the owner pushes data in through setters, and each setter only
 * updates child views, so the row keeps no data of its own beyond those views. Several setters
 * share views: setIsReturnToDepot and setLocalPayment both drive shiftReturnIv, the cancellation,
 * bottom-info and price-range setters all drive one footer text, and showEwtView and showDateView
 * both relabel the same slot before setWorkingHours fills its value. For a shared view, the setter
 * called last decides what it shows.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.inpacket.base.ShiftTask;
import au.com.ixtenex.util.Utils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.widget.SCTextView;

import de.hdodenhof.circleimageview.CircleImageView;

public class ShiftItemView extends SCBaseView {
    @InjectView(id = R.id.shift_title_tv)
    private SCTextView shiftTitleTv;
    @InjectView(id = R.id.shift_icon)
    private CircleImageView iconIV;
    @InjectView(id = R.id.shift_isverified_img)
    private ImageView isVerifiedIV;
    @InjectView(id = R.id.shift_icon_container)
    private FrameLayout iconContainer;
    @InjectView(id = R.id.shift_pager_manifest_iv)
    private ImageView pagerManifestIv;// 派件
    @InjectView(id = R.id.shift_take_directly_iv)
    private ImageView shiftTakeDirectlyIv;// 平台派发
    @InjectView(id = R.id.shift_return_iv)
    private ImageView shiftReturnIv;// 回仓
    @InjectView(id = R.id.shift_hourly_rate_iv)
    private ImageView hourlyRateIv;// 固定薪水(小时薪)
    @InjectView(id = R.id.shift_vehicle_type_iv)
    private ImageView shiftVehicleTypeIV;
    @InjectView(id = R.id.shift_vehicle_name_tv)
    private TextView shiftVehicleNameTv;
    @InjectView(id = R.id.shift_status_tv)
    private TextView shiftStatusTv;
    @InjectView(id = R.id.shift_status_flag_view)
    private View shiftStatusView;
    @InjectView(id = R.id.shift_start_time_tv)
    private TextView shiftStartTimeTv;
    @InjectView(id = R.id.hourly_estimated_drops_tv)
    private TextView hourlyEstimatedDropsTv;
    @InjectView(id = R.id.shift_ewt_key_tv)
    private TextView ewtKeyTv;
    @InjectView(id = R.id.shift_working_hour_tv)
    private TextView shiftWorkingHourTv;
    @InjectView(id = R.id.shift_price_net_info_iv)
    private ImageView priceNestInfoIv;
    @InjectView(id = R.id.shift_price_net_info_tv)
    private TextView priceNetInfoTv;
    @InjectView(id = R.id.shift_price_tv)
    private TextView priceTv;
    @InjectView(id = R.id.shift_price_container_layout)
    private LinearLayout priceInfoContentV;
    @InjectView(id = R.id.cancellation_info_iv)
    private ImageView cancellationInfoBtn;
    @InjectView(id = R.id.cancellation_fee_tv)
    private TextView cancellationFeeTv;
    @InjectView(id = R.id.cancellation_fee_view)
    private LinearLayout cancellationFeeView;
    @InjectView(id = R.id.shift_estimated_drops_iv)
    private ImageView estimatedDropsIv;
    @InjectView(id = R.id.shift_type_linearyout)
    private LinearLayout shiftTypeLinearLayout;
    @InjectView(id = R.id.shift_type_cake_img)
    private ImageView cakeImg;
    @InjectView(id = R.id.shift_type_flower_img)
    private ImageView flowerImg;
    @InjectView(id = R.id.shift_type_box_img)
    private ImageView boxImg;
    @InjectView(id = R.id.shift_type_medicine_img)
    private ImageView medicineImg;
    @InjectView(id = R.id.shift_type_letter_img)
    private ImageView letterImg;
    @InjectView(id = R.id.shift_type_wine_img)
    private ImageView wineImg;
    @InjectView(id = R.id.shift_type_grocery_img)
    private ImageView groceryImg;
    @InjectView(id = R.id.shift_type_donut_img)
    private ImageView donutImg;
    @InjectView(id = R.id.shift_type_parcel_img)
    private ImageView parcelImg;
    @InjectView(id = R.id.shift_ewt_iv)
    private ImageView ewtIv;
    @InjectView(id = R.id.content_framelayout)
    private FrameLayout contentFrameLayout;
    @InjectView(id = R.id.divider_view)
    private View dividerView;

    public ShiftItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public ShiftItemView(Context context) {
        super(context);
        initViews();
    }

    /**
     * Runs from both constructors after super, so it expects the injected title view to be present
     * by then.
     */
    void initViews() {
        shiftTitleTv.setSupportAutoScroll();
    }

    /**
     * Status 1 and 5 share the bidding colour and 3 uses the pickup colour; any other value hides
     * the flag and also shiftStatusTv, which the shown branches leave unchanged, so after status 0
     * then 1 the flag returns but the status text stays hidden.
     */
    public void setShiftStatus(int status) {
        if (status == 1) {
            shiftStatusView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.my_job_cell_bidding_flag));
            shiftStatusView.setVisibility(View.VISIBLE);
        } else if (status == 3) {
            shiftStatusView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.my_job_cell_pickup_flag));
            shiftStatusView.setVisibility(View.VISIBLE);
        } else if (status == 5) {
            shiftStatusView.setBackgroundColor(mContext.getResources().getColor(
                    R.color.my_job_cell_bidding_flag));
            shiftStatusView.setVisibility(View.VISIBLE);
        } else {
            shiftStatusView.setVisibility(View.GONE);
            shiftStatusTv.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the whole avatar container, including the verified badge inside it.
     */
    public void setAvatorIconGone() {
        iconContainer.setVisibility(View.GONE);
    }

    /**
     * Loads the avatar from url with avatar_item_default passed for both default images, and
     * re-shows the container that setAvatorIconGone hides.
     */
    public void setAvatorImg(String url) {
        ImageViewUtils.setImageUrl(url, iconIV, R.drawable.avatar_item_default,
                R.drawable.avatar_item_default);
        iconContainer.setVisibility(View.VISIBLE);
    }

    public void setIsVerified(boolean isVerified) {
        if (isVerified) {
            isVerifiedIV.setVisibility(View.VISIBLE);
        } else {
            isVerifiedIV.setVisibility(View.GONE);
        }
    }

    public void setIsTakeDirectly(boolean isTakeDirectly) {
        shiftTakeDirectlyIv.setVisibility(isTakeDirectly ? View.VISIBLE : View.GONE);
    }

    /**
     * Shares shiftReturnIv with setLocalPayment; this one always resets the icon to the return
     * image, even when hiding it.
     */
    public void setIsReturnToDepot(boolean isReturnToDepot) {
        shiftReturnIv.setVisibility(isReturnToDepot ? View.VISIBLE : View.GONE);
        shiftReturnIv.setImageResource(R.drawable.ic_shift_ask_return);
    }

    /**
     * Payment mode 2 is the mode that, across this class, shows this rate icon, the item rate in
     * setWorkingHours and the "Item rate" label in showEwtView; shiftJob must not be null.
     */
    public void setHourlyRateIv(ShiftJob shiftJob) {
        hourlyRateIv.setVisibility(shiftJob.getPaymentMode() == 2
                ? View.VISIBLE : View.GONE);
        hourlyRateIv.setImageResource(R.drawable.ic_shift_hourly_rate_icon);
    }

    /**
     * Type 1 shows shiftReturnIv with the local icon; any other type hides it, so calling this
     * with type 0 after setIsReturnToDepot(true) hides the return icon as well.
     */
    public void setLocalPayment(int type) {
        shiftReturnIv.setVisibility(type == 1 ? View.VISIBLE : View.GONE);
        if (type == 1) {
            shiftReturnIv.setImageResource(R.drawable.ic_shift_local);
        }
    }

    public void setReturnIVOnClickListener(OnClickListener listener) {
        shiftReturnIv.setOnClickListener(listener);
    }

    public void setHourlyRateIVOnClickListener(OnClickListener listener) {
        hourlyRateIv.setOnClickListener(listener);
    }

    public void setIsPagerManifest(boolean isPagerManifest) {
        pagerManifestIv.setVisibility(isPagerManifest ? View.VISIBLE : View.GONE);
    }

    public void setPagerManifestClickListener(OnClickListener listener) {
        pagerManifestIv.setOnClickListener(listener);
    }

    public void setTitle(String title) {
        shiftTitleTv.setText(title);
    }

    public void setStartTime(String startTime) {
        shiftStartTimeTv.setText(startTime);
    }

    public void setVehicleName(String vehicleName) {
        shiftVehicleNameTv.setText(vehicleName);
    }

    public void setVehicleDrawable(Drawable drawable) {
        shiftVehicleTypeIV.setImageDrawable(drawable);
    }

    public void setPrice(String price) {
        priceTv.setText(price);
    }

    public void setPriceNetInfo(String text) {
        priceNetInfoTv.setText(text);
    }

    /**
     * The listener goes on the whole price container, so a tap anywhere on price or net info
     * triggers it.
     */
    public void setPriceIVClickListener(OnClickListener listener) {
        priceInfoContentV.setOnClickListener(listener);
    }

    /**
     * Resets the drop icon on each call along with the text.
     */
    public void setHourlyEstimatedDrops(String drops) {
        hourlyEstimatedDropsTv.setText(drops);
        estimatedDropsIv.setImageResource(R.drawable.ic_shift_drop);
    }

    /**
     * For payment mode 2 the value becomes "$ " followed by the item rate, e.g. a rate of 12.5
     * shows "$ 12.5"; any other mode shows workingHours unchanged.
     */
    public void setWorkingHours(ShiftJob shiftJob, String workingHours) {
        shiftWorkingHourTv.setText(shiftJob.getPaymentMode() == 2
                ? "$ " + shiftJob.getItemRate() : workingHours); // 显示小时薪
    }

    /**
     * Shows the cancellation footer in red together with its info button; setShiftBottomInfoText
     * and setPriceRange write the same footer, so whichever runs last sets its text and colour.
     */
    public void setCancellationFee(boolean visible, String fee) {
        cancellationFeeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        cancellationInfoBtn.setVisibility(View.VISIBLE);
        cancellationFeeTv.setText(fee);
        cancellationFeeTv.setTextColor(mContext.getResources().getColor(R.color.red));
    }

    /**
     * Always shows the footer in red but hides the info button, so a listener from
     * setCancelationFeeClickListener cannot be tapped while this text is shown.
     */
    public void setShiftBottomInfoText(String fee) {
        cancellationFeeView.setVisibility(View.VISIBLE);
        cancellationInfoBtn.setVisibility(View.GONE);
        cancellationFeeTv.setText(fee);
        cancellationFeeTv.setTextColor(mContext.getResources().getColor(R.color.red));
    }

    /**
     * Uses the default text colour instead of red and leaves the info button as the previous
     * setter left it.
     */
    public void setPriceRange(boolean visible, String fee) {
        cancellationFeeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        cancellationFeeTv.setText(fee);
        cancellationFeeTv.setTextColor(mContext.getResources()
                .getColor(R.color.default_text_color));
    }

    /**
     * This and setPriceRangeClickListener both target cancellationInfoBtn, so the later call
     * replaces the earlier listener.
     */
    public void setCancelationFeeClickListener(OnClickListener listener) {
        cancellationInfoBtn.setOnClickListener(listener);
    }

    public void setPriceRangeClickListener(OnClickListener listener) {
        cancellationInfoBtn.setOnClickListener(listener);
    }

    public void setIsShowPriceInfo(boolean isShow) {
    }

    /**
     * Hides all nine category icons first so none from an earlier call remain, then shows one per
     * true flag; several can show at once, e.g. a task flagged both cake and flower shows both
     * icons. shiftTask must not be null.
     */
    public void setTaskType(ShiftTask shiftTask) {
        groceryImg.setVisibility(View.GONE);
        flowerImg.setVisibility(View.GONE);
        letterImg.setVisibility(View.GONE);
        boxImg.setVisibility(View.GONE);
        parcelImg.setVisibility(View.GONE);
        wineImg.setVisibility(View.GONE);
        donutImg.setVisibility(View.GONE);
        cakeImg.setVisibility(View.GONE);
        medicineImg.setVisibility(View.GONE);
        if (shiftTask.isMedicine()) {
            medicineImg.setVisibility(View.VISIBLE);
        }
        if (shiftTask.isCake()) {
            cakeImg.setVisibility(View.VISIBLE);
        }
        if (shiftTask.isDonut()) {
            donutImg.setVisibility(View.VISIBLE);
        }
        if (shiftTask.isWine()) {
            wineImg.setVisibility(View.VISIBLE);
        }
        if (shiftTask.isGrocery()) {
            groceryImg.setVisibility(View.VISIBLE);
        }
        if (shiftTask.isFlower()) {
            flowerImg.setVisibility(View.VISIBLE);
        }
        if (shiftTask.isEnvelop()) {
            letterImg.setVisibility(View.VISIBLE);
        }
        if (shiftTask.isCarton()) {
            boxImg.setVisibility(View.VISIBLE);
        }
        if (shiftTask.isBag()) {
            parcelImg.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Highlighted rows get the hot background and a 1dp white avatar border, converted to pixels
     * by Utils.dipToPixels; otherwise the background ends white and the border width is 0.
     */
    public void setHighLightView(boolean isHighLight) {
        if (isHighLight) {
            contentFrameLayout.setBackgroundColor(mContext.getResources().getColor(
                    R.color.shift_content_hot_bgcolor));
            iconIV.setBorderColor(mContext.getResources().getColor(R.color.white));
            iconIV.setBorderWidth(Utils.dipToPixels(mContext, 1));
        } else {
            contentFrameLayout.setBackgroundColor(mContext.getResources().getColor(
                    R.color.transparent));
            contentFrameLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            iconIV.setBorderWidth(0);
        }
    }

    public void setHourlyRateAndBonus(String bonus) {

    }

    /**
     * Labels the slot "Item rate" with the price icon for payment mode 2, else "EWT" with the
     * stopwatch icon, then passes the value to setWorkingHours so label and value follow the same
     * mode.
     */
    public void showEwtView(ShiftJob shiftJob, String duration) {
        ewtKeyTv.setText(shiftJob.getPaymentMode() == 2 ? "Item rate"
                : "EWT");
        ewtIv.setImageResource(shiftJob.getPaymentMode() == 2 ? R.drawable.ic_shift_price
                : R.drawable.ic_shift_stopwatch);
        setWorkingHours(shiftJob, duration);
    }

    /**
     * Labels the slot as a date; setWorkingHours then writes the value again, so payment mode 2
     * still shows the item rate while other modes show startTime.
     */
    public void showDateView(ShiftJob shiftJob, String startTime) {
        ewtKeyTv.setText("Date");
        ewtIv.setImageResource(R.drawable.ic_shift_date);
        shiftWorkingHourTv.setText(startTime);
        setWorkingHours(shiftJob, startTime);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE, not a boolean.
     */
    public void setDividerViewVisible(int visible) {
        dividerView.setVisibility(visible);
    }
}
