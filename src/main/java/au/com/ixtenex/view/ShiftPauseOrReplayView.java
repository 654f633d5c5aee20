/*
 * Shows a dialog for picking a reason and a duration, with an optional description line and a
 * free-text field for the reason "Others". The constructor wraps this view in an action-sheet
 * dialog during initViews. Callers attach listeners that open reason and time pickers and handle
 * confirm, push the chosen labels back with setReasonText and setTimeText, then read them with
 * getReason and getTime. getTime turns the shown time label into seconds by looking it up in the
 * bean's duration list.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.PauseDurationBean;
import au.com.ixtenex.model.inpacket.base.PauseStatusBean;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class ShiftPauseOrReplayView extends SCBaseView {
	@InjectView(id = R.id.cancelView)
	private ImageView cancelView;
	@InjectView(id = R.id.closeBtn)
	private Button closeBtn;
	@InjectView(id = R.id.shiftPauseDecs)
	private TextView shiftPauseDecs;
	@InjectView(id = R.id.pauseOrReplayReasonTv)
	private TextView reasonTv;
	@InjectView(id = R.id.pauseOrReplayTimeTv)
	private TextView pauseOrReplayTimeTv;
	@InjectView(id = R.id.pauseOrReplayReasonEt)
	private EditText reasonEt;
	@InjectView(id = R.id.confirmBtn)
	private Button confirmBtn;
	private Dialog actionSheet;
	
	private PauseStatusBean pauseStatusBean;
	@InjectView(id = R.id.pauseOrReplayContentLayout)
	private LinearLayout contentLayout;
	
	/**
	 * The bean must be stored before initViews runs, because initViews reads it to decide whether
	 * the description line is shown.
	 */
	public ShiftPauseOrReplayView(Context context , PauseStatusBean pauseStatusBean ) {
		super(context);
		this.pauseStatusBean = pauseStatusBean;
		initViews();
	}

	void initViews() {
		// Tapping the blank content area only closes the soft keyboard that reasonEt may have
		// opened.
		contentLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
			}
		});
		// Both close controls hide the keyboard before dismissing, so it does not stay open over
		// the screen underneath.
		cancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
				dismiss();
			}
		});
		closeBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
				dismiss();
			}
		});
		// The description shows only when both the bean and its text are non-null; every other
		// case hides it.
		if(pauseStatusBean!=null){
			if(pauseStatusBean.getText()!=null){
				shiftPauseDecs.setVisibility(View.VISIBLE);
				shiftPauseDecs.setText(pauseStatusBean.getText());;
			}else{
				shiftPauseDecs.setVisibility(View.GONE);
			}
		}else{
			shiftPauseDecs.setVisibility(View.GONE);
		}
		// show and dismiss both use this dialog, so they work only after initViews has built it.
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		actionSheet.setCanceledOnTouchOutside(true);
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * An empty reason is ignored and the previous label stays. "Others" in any letter case reveals
	 * the free-text field.
	 */
	public void setReasonText(String reason) {
		if (StringUtils.isEmpty(reason)) {
			return;
		}
		reasonTv.setText(reason);
		if("Others".equalsIgnoreCase(reason)){
			reasonEt.setVisibility(View.VISIBLE);
		}else{
			reasonEt.setVisibility(View.GONE);
		}
	}
	
	/**
	 * With label "others" and typed text "Flat tyre", this returns "Flat tyre". Any other label is
	 * returned as it is.
	 */
	public String getReason() {
		if(reasonTv.getText()==null)
			return null;
		if("Others".equalsIgnoreCase(reasonTv.getText().toString())){
			return reasonEt.getText().toString();
		}else{
			return reasonTv.getText().toString();
		}
	}
	
	public void setTimeText(String time) {
		try {
			if (StringUtils.isEmpty(time)) {
				return;
			}
			pauseOrReplayTimeTv.setText(time);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public String getTimeText() {
		if(pauseOrReplayTimeTv.getText()==null){
			return null;
		}
		return pauseOrReplayTimeTv.getText().toString();
	}
	
	/**
	 * Returns the seconds of the first duration whose label equals the shown text exactly. It
	 * returns 0 when the text is blank, when there is no bean or duration list, when nothing
	 * matches, or when any exception is thrown.
	 */
	public int getTime() {
		try {
			if (StringUtils.isEmpty(pauseOrReplayTimeTv.getText().toString().trim())) {
				return 0;
			}
			if(pauseStatusBean!=null && pauseStatusBean.getDuration()!=null&&pauseStatusBean.getDuration().size()!=0){
				for(PauseDurationBean durationBean : pauseStatusBean.getDuration()){
					if(pauseOrReplayTimeTv.getText().toString().contentEquals(durationBean.getLabel())){
						return durationBean.getSeconds();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 0;
	}
	
	public void setConfirmClickListener(OnClickListener listener){
		confirmBtn.setOnClickListener(listener);
	}
	
	public void setTimeSelectClickListener(OnClickListener listener){
		pauseOrReplayTimeTv.setOnClickListener(listener);
	}
	
	public void setReasonSelectClickListener(OnClickListener listener){
		reasonTv.setOnClickListener(listener);
	}
	
	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}
}
