/*
 * Fills a payment summary from a ShiftJob in one fillData pass. Each optional row is shown only
 * when its amount is non-zero or its reason text is non-blank. The separators are then hidden or
 * resized based on which sections remain visible. Money values are written as "+ $" followed by
 * two decimals. Two setters pass click listeners to the info icons.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.model.inpacket.base.ShiftPayment;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PickRunPaymentBottomView extends SCBaseView {

	@InjectView(id = R.id.payment_bottom_net_info_tv)
	private TextView paymentBottomNetIngoTv;
	@InjectView(id = R.id.actual_ewt_value_tv)
	private TextView actualEwtValueTv;
	@InjectView(id = R.id.ewt_adjustment_tv)
	private TextView ewtAdjustTv;
    @InjectView(id = R.id.firstLineV)
    private View firstLineV;
	@InjectView(id = R.id.fuel_container_layout)
	private LinearLayout fuelContainerView;
	@InjectView(id = R.id.second_line)
	private View secondLine;
	@InjectView(id = R.id.actual_pay_value_tv)
	private TextView actualPayValueTv;
	@InjectView(id = R.id.estimated_distance_rlayout)
	private RelativeLayout estimatedDistanceView;
	@InjectView(id = R.id.estimated_distance_value_tv)
	private TextView estimatedDistanceValueTv;
	@InjectView(id = R.id.estimated_pay_rlayout)
	private RelativeLayout estimatedPayView;
	@InjectView(id = R.id.estimated_pay_value_tv)
	private TextView estimatedPayValueTv;
	@InjectView(id = R.id.bonus_rlayout)
	private RelativeLayout bonusView;
	@InjectView(id = R.id.bonus_key_tv)
	private TextView bonusKeyTv;
	@InjectView(id = R.id.bonus_value_tv)
	private TextView bonusValueTv;
	@InjectView(id = R.id.redelivery_rlayout)
	private RelativeLayout redeliveryView;
	@InjectView(id = R.id.redelivery_value_tv)
	private TextView redeliveryValueTv;
	@InjectView(id = R.id.return_rlayout)
	private RelativeLayout returnView;
	@InjectView(id = R.id.return_value_tv)
	private TextView returnValueTv;
	@InjectView(id = R.id.third_line)
	private View thirdLine;
	@InjectView(id = R.id.total_rlayout)
	private RelativeLayout totalView;
	@InjectView(id = R.id.total_gst_tv)
	private TextView totalGstTv;
	@InjectView(id = R.id.total_value_tv)
	private TextView totalValueTv;
	@InjectView(id = R.id.payment_bottom_net_info_iv)
	private ImageView paymentBottomNetInfoIV;
	@InjectView(id = R.id.payment_bottom_actual_ewt_iv)
	private ImageView paymentBottomActualEwtIV;

	public PickRunPaymentBottomView(Context context) {
		super(context);
		initViews();
	}

	public PickRunPaymentBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	void initViews() {

	}

	/**
	 * Dereferences job and job.getPayment() without checks, so both must be non-null.
	 * String.format uses the default locale, so the decimal separator follows it; for example, an
	 * amount of 12.5 shows as "+ $12.50".
	 */
	public void fillData(ShiftJob job) {
		paymentBottomNetIngoTv.setText(String.format("(%s)", job.getEarningDetails()));

		ShiftPayment info = job.getPayment();
		actualEwtValueTv.setText(info.getActualEwt());
		// The adjustment line is hidden when the text is empty.
		if (StringUtils.isNotEmpty(job.getEwtAdjustment())) {
			ewtAdjustTv.setVisibility(View.VISIBLE);
			ewtAdjustTv.setText(job.getEwtAdjustment());
		} else {
			ewtAdjustTv.setVisibility(View.GONE);
		}
		actualPayValueTv.setText(String.format("+ $%.2f", info.getActualEwtAmount()));
		// The fuel section is shown only for a non-zero fuel levy, read from the job. The distance
		// comes from the payment; for example, 3.456 becomes "3.46km".
		if (job.getFuelLevy() == 0) {
			fuelContainerView.setVisibility(View.GONE);
			secondLine.setVisibility(View.GONE);
		} else {
			secondLine.setVisibility(View.VISIBLE);
			fuelContainerView.setVisibility(View.VISIBLE);
			estimatedDistanceView.setVisibility(View.VISIBLE);
			estimatedPayView.setVisibility(View.VISIBLE);
			estimatedDistanceValueTv.setText(String.format("%.2fkm", info.getEstimatedDistance()));
			estimatedPayValueTv.setText(String.format("+ $%.2f", info.getEstimatedDistanceAmount()));
		}
		// The bonus row depends on the reason text being non-blank, not on the bonus amount.
		if (StringUtils.isBlank(info.getBonusReason())) {
			bonusView.setVisibility(View.GONE);
		} else {
			bonusView.setVisibility(View.VISIBLE);
			bonusKeyTv.setText(info.getBonusReason());
			bonusValueTv.setText(String.format("+ $%.2f", info.getBonusAmount()));
		}
		// Exact comparison with zero, so any non-zero fee, even a tiny one, shows the row.
		if (info.getRedeliveryFee() == 0) {
			redeliveryView.setVisibility(View.GONE);
		} else {
			redeliveryView.setVisibility(View.VISIBLE);
			redeliveryValueTv.setText(String.format("+ $%.2f", info.getRedeliveryFee()));
		}
		if (info.getReturnFee() == 0) {
			returnView.setVisibility(View.GONE);
		} else {
			returnView.setVisibility(View.VISIBLE);
			returnValueTv.setText(String.format("+ $%.2f", info.getReturnFee()));
		}

        // Reads the visibilities set just above, so these checks must stay after the row updates.
        // The third separator shows when at least one of bonus, redelivery or return is visible.
        if (bonusView.getVisibility() ==View.GONE && redeliveryView.getVisibility() ==View.GONE && returnView.getVisibility() ==View.GONE) {
            thirdLine.setVisibility(View.GONE);
        } else {
            thirdLine.setVisibility(View.VISIBLE);
        }

        // When the last section is empty, the divider that now ends the list gets a 1dp height and
        // zero margins. That is the first line if the fuel section is also gone, otherwise the
        // second line. This uses LinearLayout params.
        if (thirdLine.getVisibility() ==View.GONE) {
            if (secondLine.getVisibility() == View.GONE) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 1));
                params.setMargins(0, 0, 0, 0);
                firstLineV.setLayoutParams(params);
            } else {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 1));
                params.setMargins(0, 0, 0, 0);
                secondLine.setLayoutParams(params);
            }
        }
		// The totals detail is wrapped in parentheses and hidden when blank.
		if (StringUtils.isBlank(info.getTotalDetails())) {
			totalGstTv.setVisibility(View.GONE);
		} else {
			totalGstTv.setVisibility(View.VISIBLE);
			totalGstTv.setText("(" + info.getTotalDetails() + ")");
		}
		totalValueTv.setText(String.format("+ $%.2f", info.getTotal()));
	}

	public void setNetIconClickListener(OnClickListener listner){
		paymentBottomNetInfoIV.setOnClickListener(listner);
	}

	public void setEwtIconClickListener(OnClickListener listner){
		paymentBottomActualEwtIV.setOnClickListener(listner);
	}

}
