/*
 * Account settings hub: six rows each get an icon and title in installViews and all share this
 * activity as click listener, and onClick dispatches on the view id either to another screen or to
 * a local action. Clearing the cache calls OfflineDataHandler and then holds a progress indicator
 * for a fixed two seconds. Changing the mobile number is gated by a password dialog: the typed
 * password is checked by re-running the login command with the stored login account. Only when
 * that command succeeds is the dialog closed and ChangeMobileNumberActivity opened, and
 * mPasswordView is shared between the dialog setup and that callback.
 */
package au.com.ixtenex.module.account;

import android.os.Handler;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.global.Request;
import au.com.ixtenex.model.inpacket.InPacketEntity1_3;
import au.com.ixtenex.model.offline.OfflineDataHandler;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.SharePrefUtils;
import au.com.ixtenex.view.AccountConfirmPasswordView;
import au.com.ixtenex.view.BaseItemView;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AccountSettingsActivity extends AbsBaseActivity implements View.OnClickListener {

	@InjectView(id = R.id.city_setting_view)
	private BaseItemView citySetttingView;
	@InjectView(id = R.id.navigation_setting_view)
	private BaseItemView navigationSettingView;
	@InjectView(id = R.id.notification_setting_view)
	private BaseItemView notificationSettingView;
	@InjectView(id = R.id.clear_cache_view)
	private BaseItemView clearCacheView;
	@InjectView(id = R.id.change_mobile_setting_view)
	private BaseItemView changeMobileSettingView;
	@InjectView(id = R.id.cancel_account_setting_view)
	private BaseItemView cancelAccountSettingView;

	private AccountConfirmPasswordView mPasswordView;

	@Override
	public void installViews() {
		super.installViews();
		citySetttingView.setIconImageResource(R.drawable.ic_city_setting);
		navigationSettingView.setIconImageResource(R.drawable.ic_navigation_map_setting);
		notificationSettingView.setIconImageResource(R.drawable.ic_notification_setting);
		clearCacheView.setIconImageResource(R.drawable.ic_clear_cache_setting);
		changeMobileSettingView.setIconImageResource(R.drawable.ic_change_mobile_setting);
		cancelAccountSettingView.setIconImageResource(R.drawable.ic_cancel_account_setting);
		citySetttingView.setTitleText(getString(R.string.city));
		navigationSettingView.setTitleText(getString(R.string.navigation_preference));
		notificationSettingView.setTitleText(getString(R.string.notifications));
		clearCacheView.setTitleText(getString(R.string.clear_cache));
		changeMobileSettingView.setTitleText(R.string.change_mobile_number);
		cancelAccountSettingView.setTitleText(getString(R.string.delete_my_account));
	}

	@Override
	public void registerEvents() {
		super.registerEvents();
		citySetttingView.setOnClickListener(this);
		navigationSettingView.setOnClickListener(this);
		notificationSettingView.setOnClickListener(this);
		clearCacheView.setOnClickListener(this);
		changeMobileSettingView.setOnClickListener(this);
		cancelAccountSettingView.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The cases match the six injected row ids registered above; any other id falls through
		// and does nothing.
		switch (v.getId()) {
			case R.id.city_setting_view:
				jumpTo(CitySettingActivity.class);
				break;
			case R.id.navigation_setting_view:
				jumpTo(NavigationSetActivity.class);
				break;
			case R.id.notification_setting_view:
				jumpTo(SettingActivity.class);
				break;
			case R.id.clear_cache_view:
				clearCache();
				break;
			case R.id.change_mobile_setting_view:
				clickChangeMobileNumber();
				break;
			case R.id.cancel_account_setting_view:
				jumpTo(CancelAccountActivity.class);
				break;
		}
	}

	void clearCache() {
		// An empty message shows the indicator with no text.
		showProgress("");
		OfflineDataHandler.getInstance().clearCacheData();
		// The delay is fixed at 2000 ms and is not tied to when clearCacheData finishes; Handler()
		// binds to the current thread's looper, which here is the main thread running onClick.
		new Handler().postDelayed(new Runnable() {
			@Override public void run() {
				dismissProgress();
			}
		}, 2000);
	}

	void clickChangeMobileNumber() {
		// Each click builds a new dialog and replaces the reference, and the confirm listener
		// reads the password from whichever dialog the field holds when it fires.
		mPasswordView = new AccountConfirmPasswordView(this);
		mPasswordView.setConfirmClicklistener(new View.OnClickListener() {
			@Override public void onClick(View v) {
				confirmPasswordLogin(mPasswordView.getPassword());
			}
		});
		mPasswordView.show();
	}

	void confirmPasswordLogin(String password) {
		// Uses the account saved under login_account, or an empty string if none was stored.
		String loginAccount = SharePrefUtils.get().getString("login_account", "");
		// The login command serves only as a password check: the returned entity is ignored and
		// just the success flag matters.
		User.executeLoginCMD_1_3(mContext, true, loginAccount, password, false, new Request.CallBack<InPacketEntity1_3>() {
			@Override public void onCallBack(boolean success, InPacketEntity1_3 inPacketEntity1_3) {
				// On failure the dialog is left open, so the user can correct the password and
				// confirm again.
				if (success) {
					mPasswordView.dismiss();
					jumpTo(ChangeMobileNumberActivity.class);
				}
			}
		});
	}

}
