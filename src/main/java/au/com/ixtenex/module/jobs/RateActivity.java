/*
 * Lets the user submit a rating and a text review for a job, or shows an existing review
 * read-only. The static launchers set the mode: open passes a jobId with onlyShowResult false, and
 * openResult passes a reviewId with onlyShowResult true. frameworkInitBaseData copies these extras
 * into fields, and installViews and frameworkInitTitleBar branch on onlyShowResult, so both rely
 * on it having run first. In read-only mode the controls are disabled and command 2_11_3 fills
 * them from the server. In edit mode the confirm button sends command 2_11_1 with the chosen rate
 * and text, then flags the job detail screen for refresh and closes.
 */
package au.com.ixtenex.module.jobs;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_11_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_11_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_11_3;
import au.com.ixtenex.module.jobs.jobDetailNew.JobDetailNewActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.L;
import au.com.ixtenex.util.WrapValidateTextView;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

public class RateActivity extends AbsBaseActivity {
	public static void open(final Context context ,final int jobId){
		Intent intent=new Intent(context,RateActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("jobId", jobId);
		bundle.putBoolean("onlyShowResult", false);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	public static void openResult(final Context context ,final int reviewId){
		Intent intent=new Intent(context,RateActivity.class);
		Bundle bundle=new Bundle();
		bundle.putInt("reviewId", reviewId);
		bundle.putBoolean("onlyShowResult", true);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	/**
	 * Missing extras read as -1; only the id that matches the launch mode carries a value.
	 */
	private int jobId;
	private int reviewId;
	private boolean onlyShowResult=false;
	@InjectView(id = R.id.radioGroup)
	private RadioGroup radioGroup;
	@InjectView(id = R.id.radio0)
	private RadioButton radio0;
	@InjectView(id = R.id.radio1)
	private RadioButton radio1;
	@InjectView(id = R.id.radio2)
	private RadioButton radio2;
	@InjectView(id = R.id.inputView)
	private EditText inputView;
	/**
	 * Created only in edit mode; executeCMD_2_11_1 validates through it, and that method is
	 * reached only from the confirm button, which is wired only in edit mode.
	 */
	private WrapValidateTextView wrapValidateTextView;
	private ColorStateList defaultHintColor;
	@Override
	public void installViews() {
		super.installViews();
		if (onlyShowResult) {
			inputView.setHint("");
			radioGroup.setEnabled(false);
			radio0.setEnabled(false);
			radio1.setEnabled(false);
			radio2.setEnabled(false);
			inputView.setEnabled(false);
			// The review is requested after every control is disabled, so the values it fills in
			// can't be edited.
			executeCMD_2_11_3(reviewId);
		}else {
			wrapValidateTextView =new WrapValidateTextView(inputView);
			defaultHintColor = inputView.getHintTextColors();
		}
	
	}

	@Override
	public void frameworkInitBaseData() {
		super.frameworkInitBaseData();
		jobId = getIntent().getIntExtra("jobId", -1);
		reviewId = getIntent().getIntExtra("reviewId", -1);
		onlyShowResult=getIntent().getBooleanExtra("onlyShowResult", false);
		L.d(DEBUG_TAG, "jobId=", jobId);
	}

	/**
	 * Maps the checked button to the numeric rate sent to the server: radio2 gives 0, radio0 gives
	 * 2, and radio1 or no selection at all falls to the default of 1. This is the inverse of the
	 * switch in executeCMD_2_11_3.
	 */
	private int getRate() {
		int rate = 0;
		switch (radioGroup.getCheckedRadioButtonId()) {
		case R.id.radio2:
			rate = 0;
			break;
		case R.id.radio0:
			rate = 2;
			break;
		default:
			rate = 1;
			break;
		}
		return rate;
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		if (onlyShowResult) {
			mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, R.string.review);
		}else {
			mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.BOTH, R.string.review);
			mNaviBarView.setRightBtnType(NaviBarView.ImageType.CONFIRM_CIRCLE);
			mNaviBarView.setRightBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					executeCMD_2_11_1(jobId, getRate(), inputView.getText()
							.toString());
				}
			});
			mNaviBarView.setLeftBtnOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Backing out without submitting still asks the job detail screen to refresh.
					JobDetailNewActivity.needRefreshData=true;
					finish();
				}
			});
		}
	
	}

	private void executeCMD_2_11_3(int reviewId) {
		OutPacketEntity2_11_3 outEntity = new OutPacketEntity2_11_3(reviewId);
		new CommonCMDTask<InPacketEntity2_11_3>(this,
				CMDType.CMD_2_11_3) {
			@Override
			public void onLogicSuccess(
					InPacketCommonEntity<InPacketEntity2_11_3> response) {
				InPacketEntity2_11_3 result = response.getResult();
				if (result!=null) {
					inputView.setText(result.getContent());
					// Rate 0 checks radio2, 1 checks radio1 and 2 checks radio0; any other value
					// leaves the group unchecked. A null result leaves the fields empty.
					switch (result.getRate()) {
					case 0:
						radio2.setChecked(true);
						break;
					case 1:
						radio1.setChecked(true);
						break;
					case 2:
						radio0.setChecked(true);
						break;

					default:
						break;
					}
				}
			}

		}.execute(outEntity);
	}
	private void executeCMD_2_11_1(Integer jobId, Integer rate, String content) {

		// Blank review text stops the submit here, before any request is built.
		if (!ValidateFactory.validateNotBank(wrapValidateTextView)) {
			return;
		}

		OutPacketEntity2_11_1 outEntity = new OutPacketEntity2_11_1(jobId,
				rate, content);
		new CommonCMDTask<Object>(this,
				CMDType.CMD_2_11_1) {
			@Override
			public void onLogicSuccess(InPacketCommonEntity<Object> response) {
				L.d(RateActivity.this.DEBUG_TAG, "添加用户评价成功");
				// Only a successful response sets the refresh flag and closes the screen;
				// otherwise it stays open with the user's input.
				JobDetailNewActivity.needRefreshData=true;
				finish();
			}

		}.execute(outEntity);
	}
}
