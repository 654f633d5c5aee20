/*
 * Puts a password check in front of the change-mobile-number screen. Tapping the button shows an
 * AccountConfirmPasswordView dialog, and its confirm button sends login command 1-3 with the
 * account saved under login_account and the typed password. Only a successful login dismisses the
 * dialog and opens ChangeMobileNumberActivity; otherwise the dialog stays open for another try.
 */
package au.com.ixtenex.module.account;

import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.InPacketEntity1_3;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.AccountConfirmPasswordView;
import au.com.ixtenex.view.NaviBarView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PhoneNumberChangeActivity extends AbsBaseActivity {
	@InjectView(id = R.id.common_btn)
    private Button changeMobileBtn;
	private AccountConfirmPasswordView mPasswordView;
	
    @Override
    public void installViews() {
    	super.installViews();
    	changeMobileBtn.setText(R.string.change_mobile_number);
	}
	
	@Override
	public void registerEvents() {
		super.registerEvents();
		changeMobileBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickChangeMobileNumber();
			}
		});
	}
	
	@Override
	public void frameworkInitTabBar() {
		super.frameworkInitTabBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, "Phone number");

	}
	
	/**
	 * Asks for the password again before opening the mobile number change screen.
	 */
	void clickChangeMobileNumber(){
		// Each tap builds a new dialog and stores it in mPasswordView, which the login callback
		// later dismisses.
		mPasswordView = new AccountConfirmPasswordView(this);
		mPasswordView.setConfirmClicklistener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				confirmPasswordLogin(mPasswordView.getPassword());
			}
		});
		mPasswordView.show();
	}
	
	void confirmPasswordLogin(String password) {
		// If no account was saved, an empty string is sent as the account.
		String account = SharePrefUtils.get().getString("login_account", "");
		User.executeLoginCMD_1_3(mContext, true, account, password, false, new Request.CallBack<InPacketEntity1_3>() {
			@Override public void onCallBack(boolean isSuccess, InPacketEntity1_3 entity) {
				if (isSuccess) {
					mPasswordView.dismiss();
					jumpTo(ChangeMobileNumberActivity.class);
				}
			}});
	}
}
