/*
 * Lets the user pick one of three prepared SMS texts and send it to a phone number passed in the
 * intent. installViews binds the list to mData through SendSmsAdapter and fills it with loadData.
 * Tapping a row marks it as checked and remembers it, and the send button opens a messaging app
 * with that text addressed to the number.
 */
package au.com.ixtenex.module.jobs;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import au.com.ixtenex.R;
import au.com.ixtenex.adapter.SendSmsAdapter;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.util.StringUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SendSmsActivity extends AbsBaseActivity implements AdapterView.OnItemClickListener {
    public static final String SENDSMSPHONENUMBERKEY="sendSmsPhoneNumberKey";
	@InjectView(id=R.id.sendsms_listview)
	private ListView mListView;
	@InjectView(id=R.id.common_btn)
	private Button mSendBtn;
	/**
	 * Each row is a map with "name", the message text, and "isCheck", which is "1" for the
	 * selected row and "0" otherwise; the adapter reads this same list.
	 */
	private List<HashMap<String, String>> mData=new ArrayList<>();
	private SendSmsAdapter mAdapter;
	private HashMap<String, String> mSelectSms;
    private String phoneNumber;
	
	@Override
	public void installViews() {
		super.installViews();
		mSendBtn.setText(getString(R.string.send));
		mAdapter=new SendSmsAdapter(this, mData);
		mListView.setAdapter(mAdapter);
		mListView.setOnItemClickListener(this);
		loadData();
	}
	
	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.setTitle("SMS");
	}
	
	@Override
    public void frameworkInitBaseData() {
	    super.frameworkInitBaseData();
	    phoneNumber=getIntent().getStringExtra(SENDSMSPHONENUMBERKEY);
    }
	
	@Override
	public void registerEvents() {
		super.registerEvents();
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				sendSMS();
			}
		});
	}
	
	/**
	 * 加载数据
	 */
	void loadData(){
    	String appName = StringUtils.formatAppName(getString(R.string.send_msm_start_text));
		// Each template is the formatted app name, a space, then one of three fixed strings, and
		// each starts unchecked.
		for (int i = 0; i < 3; i++) {
			HashMap<String, String> map=new HashMap<>();
			map.put("isCheck", "0");
			if (i==0) {
				map.put("name",appName+" "+ getString(R.string.send_msm_text1));
			}else if (i==1) {
				map.put("name",appName+" "+ getString(R.string.send_msm_text2));
			}else if (i==2) {
				map.put("name",appName+" "+ getString(R.string.send_msm_text3));
			}
			mData.add(map);
		}
		mAdapter.notifyDataSetChanged();
    }
	/**
	 *发送短信
	 */
	void sendSMS(){
		// Sending is refused until a row has been tapped, since mSelectSms starts null.
		if (mSelectSms==null) {
			showTip("Please select a template before sending.");
			return;
		}

        // ACTION_SENDTO with an smsto: URI hands a draft to a messaging app, and sms_body prefills
        // the text; the user still sends it from there.
        Intent smsIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"+phoneNumber));
        smsIntent.putExtra("sms_body",mSelectSms.get("name"));
        startActivity(smsIntent);
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Updates each row's flag in place, so tapping position 1 leaves the flags "0", "1", "0".
		// Removing and re-adding at the same index keeps the row order.
		for (int i = 0; i < mData.size(); i++) {
			HashMap<String, String> map=mData.get(i);
			map.put("isCheck", i==position?"1":"0");
			mData.remove(i);
			mData.add(i, map);
		}
		mAdapter.notifyDataSetChanged();
		// Read after the loop, so the remembered row already carries the "1" flag.
		mSelectSms=mData.get(position);
	}

}
