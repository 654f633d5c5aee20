/*
 * Renders a payment breakdown for one ShiftJob. fillData writes formatted amounts into the
 * injected text views and hides each optional row (fuel, bonus, redelivery, return, GST note) when
 * its value is zero or blank. It then works out which divider lines stay visible and reshapes the
 * last visible one. Amounts use the pattern "+ $%.2f", and the two info icons get their click
 * listeners from the caller.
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

public class ShiftPaymentBottomView extends SCBaseView {

	@InjectView(id = R.id.estimated_pay_value_tv)
	private TextView estimatedPayValueTv;
	@InjectView(id = R.id.actual_pay_value_tv)
	private TextView actualPayValueTv;
	@InjectView(id = R.id.redelivery_value_tv)
	private TextView redeliveryValueTv;

	@InjectView(id = R.id.payment_bottom_net_info_iv)
	private ImageView paymentBottomNetInfoIV;

	@InjectView(id = R.id.payment_bottom_actual_ewt_iv)
	private ImageView paymentBottomActualEwtIV;
	@InjectView(id = R.id.payment_bottom_net_info_tv)
	private TextView paymentBottomNetIngoTv;
	@InjectView(id = R.id.actual_ewt_value_tv)
	private TextView actualEwtValueTv;
	@InjectView(id = R.id.return_value_tv)
	private TextView returnValueTv;
	@InjectView(id = R.id.bonus_value_tv)
	private TextView bonusValueTv;
	@InjectView(id = R.id.bonus_key_tv)
	private TextView bonusKeyTv;
	@InjectView(id = R.id.estimated_distance_value_tv)
	private TextView estimatedDistanceValueTv;

	@InjectView(id = R.id.bonus_rlayout)
	private RelativeLayout bonusView;
	@InjectView(id = R.id.redelivery_rlayout)
	private RelativeLayout redeliveryView;
	@InjectView(id = R.id.return_rlayout)
	private RelativeLayout returnView;
	@InjectView(id = R.id.estimated_distance_rlayout)
	private RelativeLayout estimatedDistanceView;
	@InjectView(id = R.id.estimated_pay_rlayout)
	private RelativeLayout estimatedPayView;
	@InjectView(id = R.id.total_rlayout)
	private RelativeLayout totalView;
	@InjectView(id = R.id.firstLineV)
	private View firstLineV;
	@InjectView(id = R.id.second_line)
	private View secondLine;
	@InjectView(id = R.id.third_line)
	private View thirdLine;

	@InjectView(id = R.id.total_value_tv)
	private TextView totalValueTv;
	@InjectView(id = R.id.total_gst_tv)
	private TextView totalGstTv;

	@InjectView(id = R.id.fuel_container_layout)
	private LinearLayout fuelContainerView;
	@InjectView(id = R.id.ewt_adjustment_tv)
	private TextView ewtAdjustTv;

	public ShiftPaymentBottomView(Context context) {
		super(context);
		initViews();
	}

	public ShiftPaymentBottomView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	/**
	 * Does nothing; both constructors still call it.
	 */
	void initViews() {
	}

	/**
	 * Both shiftJob and its payment are dereferenced directly, so neither may be null. Earning
	 * details "GST incl" are shown as "(GST incl)".
	 */
	public void fillData(ShiftJob shiftJob) {
		paymentBottomNetIngoTv.setText(String.format("(%s)", shiftJob.getEarningDetails()));
		ShiftPayment paymentInfo = shiftJob.getPayment();

		actualEwtValueTv.setText(paymentInfo.getActualEwt());
		// ewt adjustment text
		if (StringUtils.isNotEmpty(shiftJob.getEwtAdjustment())) {
			ewtAdjustTv.setVisibility(TextView.VISIBLE);
			ewtAdjustTv.setText(shiftJob.getEwtAdjustment());
		} else {
			ewtAdjustTv.setVisibility(TextView.GONE);
		}
		// An amount of 12.5 is shown as "+ $12.50".
		actualPayValueTv.setText(String.format("+ $%.2f", paymentInfo.getActualEwtAmount()));

		// A zero fuel levy hides the whole fuel block and the second divider. Any other value
		// shows the distance and pay rows, so a distance of 3.456 is shown as "3.46km".
		if (shiftJob.getFuelLevy() == 0) {
			fuelContainerView.setVisibility(View.GONE);
			secondLine.setVisibility(View.GONE);
		} else {
			secondLine.setVisibility(View.VISIBLE);
			fuelContainerView.setVisibility(View.VISIBLE);
			estimatedDistanceView.setVisibility(View.VISIBLE);
			estimatedPayView.setVisibility(View.VISIBLE);
			estimatedDistanceValueTv.setText(String.format("%.2fkm", paymentInfo.getEstimatedDistance()));
			estimatedPayValueTv.setText(String.format("+ $%.2f", paymentInfo.getEstimatedDistanceAmount()));
		}
		// The bonus row needs a non-blank reason, and that reason becomes the row's label.
		if (StringUtils.isBlank(paymentInfo.getBonusReason())) {
			bonusView.setVisibility(View.GONE);
		} else {
			bonusView.setVisibility(View.VISIBLE);
			bonusKeyTv.setText(paymentInfo.getBonusReason());
			bonusValueTv.setText(String.format("+ $%.2f", paymentInfo.getBonusAmount()));
		}

		// The redelivery and return rows are compared with exactly 0. Only a non-zero fee shows
		// its row.
		if (paymentInfo.getRedeliveryFee() == 0) {
			redeliveryView.setVisibility(View.GONE);
		} else {
			redeliveryView.setVisibility(View.VISIBLE);
			redeliveryValueTv.setText(String.format("+ $%.2f", paymentInfo.getRedeliveryFee()));
		}
		if (paymentInfo.getReturnFee() == 0) {
			returnView.setVisibility(View.GONE);
		} else {
			returnView.setVisibility(View.VISIBLE);
			returnValueTv.setText(String.format("+ $%.2f", paymentInfo.getReturnFee()));
		}

		// hide the third line when there are no bonus, redelivery or return rows
		if ((bonusView.getVisibility() == View.GONE && redeliveryView.getVisibility() == View.GONE
				&& returnView.getVisibility() == View.GONE)) {
			thirdLine.setVisibility(View.GONE);
		} else {
			thirdLine.setVisibility(View.VISIBLE);
		}
		// With no bonus, redelivery or return rows, the last visible divider gets new full-width
		// 1dp layout params with zero margins. That divider is the second one when the fuel block
		// shows, otherwise the first. These new params replace whatever the layout had set.
		if (thirdLine.getVisibility() == View.GONE) {
			if (secondLine.getVisibility() == View.GONE) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 1));
				lp.setMargins(0, 0, 0, 0);
				firstLineV.setLayoutParams(lp);
			} else {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Utils.dipToPixels(mContext, 1));
				lp.setMargins(0, 0, 0, 0);
				secondLine.setLayoutParams(lp);
			}
		}
		// The GST note appears in parentheses only when the total details are non-blank. The total
		// itself is always written.
		if (StringUtils.isBlank(paymentInfo.getTotalDetails())) {
			totalGstTv.setVisibility(View.GONE);
		} else {
			totalGstTv.setVisibility(View.VISIBLE);
			totalGstTv.setText("(" + paymentInfo.getTotalDetails() + ")");
		}
		totalValueTv.setText(String.format("+ $%.2f", paymentInfo.getTotal()));
	}

	/**
	 * The two icon listeners are only passed through to their image views.
	 */
	public void setNetIconClickListener(OnClickListener mNetInfoIVClickListener) {
		paymentBottomNetInfoIV.setOnClickListener(mNetInfoIVClickListener);
	}

	public void setEwtIconClickListener(OnClickListener mActualEwtIVClickListener) {
		paymentBottomActualEwtIV.setOnClickListener(mActualEwtIVClickListener);
	}

}
