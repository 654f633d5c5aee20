/*
 * A panel for choosing why a job was not finished, hosted inside an action-sheet dialog built
 * during construction. Callers wire the reason and confirm taps, read the chosen text with
 * getReasonStr, and open or close the sheet with show and dismiss. The cancel button only
 * dismisses. setReasonHintRed turns the hint red and setReason restores the colour captured at
 * construction.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobItemNotFinishView extends SCBaseView {
	@InjectView(id = R.id.reason_cancel_btn)
	private Button cancelBtn;
	
	@InjectView(id = R.id.reason_confirm_btn)
	private Button confirmBtn;
	@InjectView(id = R.id.select_reason_tv)
	private TextView reasonTv;
	@InjectView(id = R.id.reason_content_layout)
	private LinearLayout contentLayout;
	
	private int reasonHintColor;
	private Dialog actionSheet;
	
	public JobItemNotFinishView(Context context) {
		super(context);
		initViews();
	}
	
	void initViews(){
		// Captured before anything changes it, so setReason can put back the layout's own hint
		// colour after setReasonHintRed.
		reasonHintColor = reasonTv.getCurrentHintTextColor();
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
				
			}
		});
		// The dialog wraps this view, so show and dismiss rely on this line having run in the
		// constructor.
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		actionSheet.setCanceledOnTouchOutside(true);
		// Clearing FLAG_FORCE_NOT_FULLSCREEN stops the dialog window from forcing the status bar
		// to show.
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}
	
	public void clear()
	{
		// An empty string leaves only the hint visible, and it is shown in the restored colour.
		setReason("");
	}
	
	public void setReason(String reason){
		reasonTv.setText(reason);
		reasonTv.setHintTextColor(reasonHintColor);
	}
	
	public void setReasonHintRed(){
		reasonTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
	}
	
	public String getReasonStr(){
		return reasonTv.getText().toString();
	}
	
	
	public void setSelectReasonClickListener(OnClickListener listener){
		reasonTv.setOnClickListener(listener);
	}
	
	public void setConfirmClickListener(OnClickListener listener){
		confirmBtn.setOnClickListener(listener);
	}
	
	public void show()
	{
		actionSheet.show();
	}
	public void dismiss()
	{
		actionSheet.dismiss();
	}

}
