/*
 * Lets the user step a job count up or down with two image buttons and reports settled changes
 * through JobNumChange. The text view holds the count. Each click reads it, writes the new value
 * back and stamps the time, then posts a delayed message to a handler that keeps polling until the
 * clicks stop.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.Calendar;

public class CreateJobNumItemView extends SCBaseView {
	
	@InjectView(id = R.id.item_num_tv)
	private TextView itemNumTv;
	
	@InjectView(id = R.id.release_job_num_img)
	private ImageView releaseJobNumImg;
	
	@InjectView(id = R.id.add_job_num_img)
	private ImageView addJobNumImg;
	/**
	 * Called from the handler once a changed count has settled; while null, changes are shown but
	 * never reported.
	 */
	private JobNumChange mJobNumChange;
	private int itemNums = 1;
	/**
	 * Count last reported to the listener. Starting at 0, below the minimum of 1, means the first
	 * settled value is reported even if the user ends back at 1.
	 */
	private int lastRequestNum = 0;
	
	private long lastTimeOperater = Calendar.getInstance().getTimeInMillis();
	
	// Reports a changed count only after 2 seconds without further clicks
	Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			long currentTime = Calendar.getInstance().getTimeInMillis();
			// Example: clicks at 0 ms and 500 ms take the count from 1 to 3. Messages re-post
			// every 200 ms until 2500 ms, when 3 differs from lastRequestNum, so it is stored and
			// reported once. Each click starts its own chain of messages, and later chains stop
			// once the count equals lastRequestNum.
			if ((currentTime - lastTimeOperater < 2000) || (lastRequestNum == getItemNum())) {
				if (lastRequestNum != getItemNum()) {
					handler.sendMessageDelayed(handler.obtainMessage(), 200);
				}
			}else{
				if (mJobNumChange != null) {
					lastRequestNum = getItemNum();
					mJobNumChange.onJobNumChange();
				}
			}
		}
		
	};
	

	public CreateJobNumItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initEvents();
	}
	
	public void setJobNumChange(JobNumChange mJobNumChange) {
		this.mJobNumChange = mJobNumChange;
	}

	void initEvents(){
		releaseJobNumImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Keeps the count at 1 or more; a click at 1 changes nothing and posts no message.
				if (getItemNum() > 1) {
					itemNums--;
					itemNumTv.setText(itemNums + "");
					lastTimeOperater =  Calendar.getInstance().getTimeInMillis();
					handler.sendMessageDelayed(handler.obtainMessage(), 100);
				}
			}
		});
		
		addJobNumImg.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				itemNums = getItemNum() + 1;
				itemNumTv.setText(itemNums + "");
				lastTimeOperater =  Calendar.getInstance().getTimeInMillis();
				handler.sendMessageDelayed(handler.obtainMessage(), 100);
			}
		});
	}
	
	
	public void setItemNum(int num){
		if (num < 1) {
			itemNumTv.setText("1");
		}else{
			itemNumTv.setText(num + "");
		}
		
	}
	
	public int getItemNum(){
		// Parses the displayed text, so text that is not a number would throw
		// NumberFormatException. It also brings itemNums back in line with values written by
		// setItemNum.
		itemNums = Integer.parseInt(itemNumTv.getText().toString());
		return itemNums;
	}

	public interface JobNumChange{
		void onJobNumChange();
	}
}
