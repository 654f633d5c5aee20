/*
 * Builds a payment-issue form for one job and shows it inside an action-sheet dialog: the user
 * toggles any of five issues and must type a reason before confirming. The constructor stores the
 * job id and wires listeners, so show and dismiss work straight after construction. Each issue
 * toggle flips its own flag and icon in onClick. Confirm checks that the reason is not empty,
 * packs the flags into a bit code, sends it with the job id and reason as a 2_8_12 command, and on
 * success posts a comment event for the job and closes the dialog. Enter and Done close the
 * keyboard, and newlines are removed from the reason.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.inpacket.InPacketEntity2_8_12;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_8_12;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.EventBusUtils;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

public class JobCommentPaymentIssueView extends SCBaseView implements
		View.OnClickListener {

	@InjectView(id = R.id.payment_issue_layout_one)
	private RelativeLayout paymentIssueLayoutOne;
	/**
	 * Each isCheckIssue flag starts false, so a confirm with nothing toggled sends code 0.
	 */
	private boolean isCheckIssueOne;
	@InjectView(id = R.id.payment_issue_iv_one)
	private ImageView paymentIssueIvOne;

	@InjectView(id = R.id.payment_issue_layout_two)
	private RelativeLayout paymentIssueLayoutTwo;
	private boolean isCheckIssueTwo;
	@InjectView(id = R.id.payment_issue_iv_two)
	private ImageView paymentIssueIvTwo;

	@InjectView(id = R.id.payment_issue_layout_three)
	private RelativeLayout paymentIssueLayouThree;
	private boolean isCheckIssueThree;
	@InjectView(id = R.id.payment_issue_iv_three)
	private ImageView paymentIssueIvThree;

	@InjectView(id = R.id.payment_issue_layout_four)
	private RelativeLayout paymentIssueLayoutFour;
	private boolean isCheckIssueFour;
	@InjectView(id = R.id.payment_issue_iv_four)
	private ImageView paymentIssueIvFour;
	@InjectView(id = R.id.payment_issue_key_text_four_tv)
	private TextView paymentIssueKeyFourTv;

	@InjectView(id = R.id.payment_issue_layout_five)
	private RelativeLayout paymentIssueLayoutFive;
	private boolean isCheckIssueFive;
	@InjectView(id = R.id.payment_issue_iv_five)
	private ImageView paymentIssueIvFive;

	@InjectView(id = R.id.payment_issue_input_etv)
	private EditText paymentIssueInputEtv;

	@InjectView(id = R.id.content_btn)
	private Button contentBtn;

	@InjectView(id = R.id.payment_issure_confirm_btn)
	private Button confirmBtn;

	@InjectView(id = R.id.payment_issure_close_btn)
	private Button closeBtn;

	private Dialog actionSheet;
	/**
	 * Sent in the command packet and in the success event, so both refer to the job given to the
	 * constructor.
	 */
	private int jobId;

	public JobCommentPaymentIssueView(Context context, int jobId) {
		super(context);
		this.jobId = jobId;
		initViews();
	}

	void initViews() {
		// The action sheet hosts this view, so show and dismiss only delegate to it.
		actionSheet = DialogUtils.newActionSheet(mContext, this);

		// Clears the flag that would keep the dialog window out of fullscreen.
		actionSheet.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

		paymentIssueLayoutOne.setOnClickListener(this);
		paymentIssueLayoutTwo.setOnClickListener(this);
		paymentIssueLayouThree.setOnClickListener(this);
		paymentIssueLayoutFour.setOnClickListener(this);
		paymentIssueLayoutFive.setOnClickListener(this);
		paymentIssueKeyFourTv.setText(StringUtils.formatAppName(mContext
				.getString(R.string.payment_issue_key_text_four)));
		contentBtn.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		closeBtn.setOnClickListener(this);

		paymentIssueInputEtv
				.setOnEditorActionListener(new TextView.OnEditorActionListener() {

					@Override
					public boolean onEditorAction(TextView v, int actionId,
							KeyEvent event) {
						// IME_NULL covers Enter from hardware keyboards and IME_ACTION_DONE the
						// soft keyboard's Done key; returning true consumes the action.
						if (actionId == EditorInfo.IME_NULL
								|| actionId == EditorInfo.IME_ACTION_DONE) {
							SCKeyboardUtil.hideKeyboard(v.getContext(),
									paymentIssueInputEtv);
							return true;
						}
						return false;
					}
				});

		paymentIssueInputEtv.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acts on ACTION_DOWN only, so one Enter press hides the keyboard once and no
				// newline is typed.
				if (KeyEvent.KEYCODE_ENTER == keyCode
						&& event.getAction() == KeyEvent.ACTION_DOWN) {
					SCKeyboardUtil.hideKeyboard(v.getContext(),
							paymentIssueInputEtv);
					return true;
				}
				return false;
			}
		});

		paymentIssueInputEtv.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				// Catches newlines that still reach the text, for example by paste, and strips
				// them. setText calls this watcher again, but that pass finds no newline and
				// stops.
				if (editable.toString().contains("\n")) {
					SCKeyboardUtil.hideKeyboard(
							paymentIssueInputEtv.getContext(),
							paymentIssueInputEtv);
					paymentIssueInputEtv.setText(editable.toString().replace("\n",
							""));

					// setText moves the cursor to the start, so it is put back at the end; the
					// length check skips empty text.
					if (paymentIssueInputEtv.getText().length() > 0) {
						paymentIssueInputEtv.setSelection(paymentIssueInputEtv
								.getText().toString().length());
					}
				}
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Every click first hides the keyboard when a current activity exists; contentBtn has no
		// case below, so that is all a tap on it does.
		if (PPostApp.getApp().mCurrentActivity != null) {
			SCKeyboardUtil.hideKeyboard(PPostApp.getApp().mCurrentActivity,
					paymentIssueInputEtv);
		}

		switch (view.getId()) {
		case R.id.payment_issue_layout_one:
			// Tapping a row flips its flag and swaps the icon between the selected and unselected
			// drawables.
			isCheckIssueOne = !isCheckIssueOne;
			paymentIssueIvOne
					.setImageResource(isCheckIssueOne ? R.drawable.ic_navigation_selected
							: R.drawable.ic_navigation_unselect);
			break;
		case R.id.payment_issue_layout_two:
			isCheckIssueTwo = !isCheckIssueTwo;
			paymentIssueIvTwo
					.setImageResource(isCheckIssueTwo ? R.drawable.ic_navigation_selected
							: R.drawable.ic_navigation_unselect);
			break;
		case R.id.payment_issue_layout_three:
			isCheckIssueThree = !isCheckIssueThree;
			paymentIssueIvThree
					.setImageResource(isCheckIssueThree ? R.drawable.ic_navigation_selected
							: R.drawable.ic_navigation_unselect);
			break;
		case R.id.payment_issue_layout_four:
			isCheckIssueFour = !isCheckIssueFour;
			paymentIssueIvFour
					.setImageResource(isCheckIssueFour ? R.drawable.ic_navigation_selected
							: R.drawable.ic_navigation_unselect);
			break;
		case R.id.payment_issue_layout_five:
			isCheckIssueFive = !isCheckIssueFive;
			paymentIssueIvFive
					.setImageResource(isCheckIssueFive ? R.drawable.ic_navigation_selected
							: R.drawable.ic_navigation_unselect);
			break;
		case R.id.payment_issure_confirm_btn:
			confirmClick();
			break;
		case R.id.payment_issure_close_btn:
			dismiss();
			break;

		}
	}

	/**
	 * An empty reason shows a message dialog and returns, so nothing is sent.
	 */
	void confirmClick() {
		if (StringUtils.isEmpty(paymentIssueInputEtv.getText().toString())) {
			DialogUtils.createCommonDialog(
					mContext,
					mContext.getString(R.string.ppost_name),
					mContext.getString(R.string.please_enter_reason),
					null, false).show();
			return;
		}

		// Each checked issue sets its own bit in the key code
		int paymentIssueKeyCode = 0;

		// Issues one to five add 1, 2, 4, 8 and 16. Example: issues one and three checked gives 1
		// + 4 = 5; all five give 31.
		if (isCheckIssueOne) {
			paymentIssueKeyCode += 1;
		}
		if (isCheckIssueTwo) {
			paymentIssueKeyCode += 2;
		}
		if (isCheckIssueThree) {
			paymentIssueKeyCode += 4;
		}
		if (isCheckIssueFour) {
			paymentIssueKeyCode += 8;
		}
		if (isCheckIssueFive) {
			paymentIssueKeyCode += 16;
		}

		execPaymentIssue(paymentIssueKeyCode);
	}

	void execPaymentIssue(int paymentIssueKeyCode) {
		OutPacketEntity2_8_12 outPacketEntity2_8_12 = new OutPacketEntity2_8_12(
				jobId, paymentIssueKeyCode, paymentIssueInputEtv.getText()
						.toString());

		// Only the success callback dismisses the dialog, so after any other result the form stays
		// open with its choices and reason kept.
		new CommonCMDTask<InPacketEntity2_8_12>(mContext, CMDType.CMD_2_8_12) {

			@Override
			public void onLogicSuccess(
					InPacketCommonEntity<InPacketEntity2_8_12> resp) {
				super.onLogicSuccess(resp);
				// Sends the event before dismissing, so listeners for this job's comments can
				// reload and show the new entry.
				EventBusUtils.sendJobCommentPush(jobId);
				JobCommentPaymentIssueView.this.dismiss();
			}

		}.execute(outPacketEntity2_8_12);
	}

	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}
}
