/*
 * Lays out one dispute message row: an optional sender icon and name, a message made of a result
 * part followed by grey detail text, and a money section. setOfferView shows just the amount.
 * setNeedOfferView also shows decline and accept choices that report 0 or 1, with the dispute id,
 * through OfferClickListener. The progress bar starts hidden and is toggled by showProgressBar.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class NewDisputeItemView extends SCBaseView {

	@InjectView(id = R.id.dispute_icon)
	private ImageView disputeIcon;

	@InjectView(id = R.id.progressBar)
	private ProgressBar mProgressBar;

	@InjectView(id = R.id.dispute_name_tv)
	private TextView disputeNameTv;

	@InjectView(id = R.id.dispute_money_content_layout)
	private View disputeMoneyContentView;

	@InjectView(id = R.id.below_basecontent_line)
	private View baseContentLine;

	@InjectView(id = R.id.dispute_msg_tv)
	private TextView disputeMsgTv;

	@InjectView(id = R.id.dispute_pay_money_tv)
	private TextView disputePayMoneyTv;

	@InjectView(id = R.id.below_paymoney_line)
	private View belowPayMoneyLine;

	@InjectView(id = R.id.dispute_compensation_ask_choice)
	private View commpensationAskChoiceView;

	@InjectView(id = R.id.compensation_decline_tv)
	private TextView compensationDeclineTv;

	@InjectView(id = R.id.compensation_accept_tv)
	private TextView compensationAcceptTv;
	/**
	 * The click handlers read this field at click time instead of capturing the listener, while
	 * each handler captures the disputeId passed to its own setNeedOfferView call.
	 */
	private OfferClickListener mOfferClickListener;

	public NewDisputeItemView(Context context) {
		super(context);
		initView();
	}

	void initView() {
		showProgressBar(false);
	}

	public void setDisputeNameVisible(boolean isVisible) {
		disputeNameTv.setVisibility(isVisible ? View.VISIBLE : View.GONE);
	}

	/**
	 * Hides only the outer money container; the inner lines, amount and choice view keep their
	 * visibility, and setOfferView and setNeedOfferView each set these again.
	 */
	public void setNormalView() {
		disputeMoneyContentView.setVisibility(View.GONE);
	}

	/**
	 * true hides both icon and name, but setName makes the name visible again, so call this after
	 * setName to keep the name hidden.
	 */
	public void IsSystemCome(boolean isSystemCome) {
		if (isSystemCome) {
			disputeIcon.setVisibility(View.GONE);
			disputeNameTv.setVisibility(View.GONE);
		} else {
			disputeIcon.setVisibility(View.VISIBLE);
			disputeNameTv.setVisibility(View.VISIBLE);
		}
	}

	public void setNeedOfferView(final int disputeId, final OfferClickListener mOfferClickListener) {
		this.mOfferClickListener = mOfferClickListener;
		disputeMoneyContentView.setVisibility(View.VISIBLE);
		baseContentLine.setVisibility(View.VISIBLE);
		disputePayMoneyTv.setVisibility(View.VISIBLE);
		belowPayMoneyLine.setVisibility(View.VISIBLE);
		commpensationAskChoiceView.setVisibility(View.VISIBLE);
		compensationDeclineTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (NewDisputeItemView.this.mOfferClickListener != null) {
					NewDisputeItemView.this.mOfferClickListener.OnOfferClickListner(0, disputeId);
				}
			}
		});
		compensationAcceptTv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if (NewDisputeItemView.this.mOfferClickListener != null) {
					NewDisputeItemView.this.mOfferClickListener.OnOfferClickListner(1, disputeId);
				}
			}
		});
	}

	/**
	 * Joins the double as Java prints it, so 12.5 shows "$ 12.5" and 10 shows "$ 10.0".
	 */
	public void setOffer(double offer) {
		disputePayMoneyTv.setText("$ " + offer);
	}

	public void setOfferView() {
		disputeMoneyContentView.setVisibility(View.VISIBLE);
		baseContentLine.setVisibility(View.VISIBLE);
		disputePayMoneyTv.setVisibility(View.VISIBLE);
		// Unlike setNeedOfferView, this hides the line below the amount and the decline and accept
		// choices.
		belowPayMoneyLine.setVisibility(View.GONE);
		commpensationAskChoiceView.setVisibility(View.GONE);
	}

	public void setIcon(String photoUrl) {
		ImageViewUtils.setImageUrl(photoUrl, disputeIcon);
	}

	public void setName(CharSequence name) {
		disputeNameTv.setVisibility(View.VISIBLE);
		disputeNameTv.setText(name);
	}

	public void setContentMsg(CharSequence disputeResult, String disputeContent) {
		Spannable contentSpan = new SpannableString(disputeResult);
		contentSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, contentSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		disputeMsgTv.setText(disputeResult);
		// disputeContent is appended in grey by a span over its whole length after disputeResult
		// is set. It must not be null, since SpannableString reads its text.
		Spannable contentSpan1 = new SpannableString(disputeContent);
		contentSpan1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, contentSpan1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		disputeMsgTv.append(contentSpan1);
	}

	public void showProgressBar(boolean isShow) {
		mProgressBar.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * choiceState is 0 for decline and 1 for accept.
	 */
	public interface OfferClickListener {
		public void OnOfferClickListner(int choiceState, int disputeId);

	}
}
