/*
 * Shows the user's email verification state and lets them request a verification email. Each
 * onResume checks the cached user info: a verified email shows the verified panel, and anything
 * else shows the form, prefilled with the stored email when one exists. The verify button sends
 * the address as a CMD_2_2_3 request only if it is non-empty and passes the email pattern. On
 * success the cached email is updated and a confirmation appears. Error code 20002 shows a dialog
 * whose confirm button opens EditProfileActivity; any other failure shows the server's message.
 */
package au.com.ixtenex.module.account;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import au.com.ixtenex.R;
import au.com.ixtenex.base.AbsBaseActivity;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2_3;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.validate.ValidateFactory;
import au.com.ixtenex.view.IconEditTextView;
import au.com.ixtenex.view.NaviBarView;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

public class EmailVerificationActivity extends AbsBaseActivity implements
		View.OnClickListener {

	@InjectView(id = R.id.verify_email_etv)
	private IconEditTextView emailEtv;
	@InjectView(id = R.id.verify_btn_content_view)
	private View verifyBtnContentView;
	@InjectView(id = R.id.verified_view)
	private LinearLayout verifiedView;
	@InjectView(id = R.id.unverify_view)
	private LinearLayout unVerifyView;
	@InjectView(id = R.id.common_btn)
	private Button verifyBtn;
	@InjectView(id = R.id.update_email_btn)
	private Button updateEmailBtn;

	@Override
	public void installViews() {
		super.installViews();
		verifyBtn.setText(getString(R.string.verify_your_email));
		emailEtv.setInputGravity(Gravity.CENTER);
		// Only the update button is wired here; the verify button gets its listener in
		// fillVerifyEmailView, so it responds only after the form has been shown.
		updateEmailBtn.setOnClickListener(this);
	}

	@Override
	public void frameworkInitTitleBar() {
		super.frameworkInitTitleBar();
		mNaviBarView.updateStyle(NaviBarView.NaviBarStyle.ONLY_LEFT, "Email verification");
	}

	@Override
	protected void onResume() {
		// Refreshing on every resume picks up a verification state that changed while another
		// screen was in front.
		super .onResume();
		fillEmailViews();
	}
	
	void fillEmailViews(){
		try {
			if(User.getInstance().getUserInfo() != null && User.getInstance().getUserInfo().isEmailIsVerified()){
				verifiedView.setVisibility(View.VISIBLE);
				unVerifyView.setVisibility(View.GONE);
			}else{
				fillVerifyEmailView();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void fillVerifyEmailView(){
		verifiedView.setVisibility(View.GONE);
		unVerifyView.setVisibility(View.VISIBLE);
		
		// A null user info or an empty stored email leaves the field as it was, so text the user
		// typed is not overwritten.
		if (User.getInstance().getUserInfo() != null && StringUtils.isNotEmpty(User.getInstance().getUserInfo().getEmail())) {
			emailEtv.setText(User.getInstance().getUserInfo().getEmail());
		}
		verifyBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.common_btn:
			SCKeyboardUtil.hideKeyboard(this);
			verifyEmail();
			break;
		case R.id.update_email_btn:
			// Shows the form even when the email is already verified, so the user can enter a
			// different address.
			fillVerifyEmailView();
			break;

		default:
			break;
		}
	}

	void verifyEmail(){
		// Runs before the check below for its effect on the field; the request itself is gated by
		// the empty and pattern tests that follow.
		ValidateFactory.validateNotBank(emailEtv
				.getClearEditTextView());
		if (!StringUtils.isEmpty(emailEtv.getText())
				&& StringUtils.matcherEmail(emailEtv.getText())) {
			OutPacketEntity2_2_3 packet = new OutPacketEntity2_2_3(emailEtv
					.getText());
			new CommonCMDTask<InPacketEntity2_2_3>(this,
					CMDType.CMD_2_2_3) {

				@Override
				public void onLogicSuccess(
						InPacketCommonEntity<InPacketEntity2_2_3> response) {
					// The cached email is changed only after the server accepts the request, and
					// only if user info exists.
					if(User.getInstance().getUserInfo() != null)
						User.getInstance().getUserInfo().setEmail(emailEtv.getText());
					verifySuccess();
				}
				
				@Override
				public void onLogicFailed(
						InPacketCommonEntity<InPacketEntity2_2_3> response) {
						// The parent's failure handling runs first; the branch below then adds a
						// dialog that depends on the error code.
						super.onLogicFailed(response);
						if(20002 == response.getErrorCode()){
							verifyFail(response);
						}else{
							showTip("Error", response.getMessage());
						}
				}

			}.execute(new OutPacketBaseEntity[]{packet});
		} else {
			CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
					getString(R.string.ppost_name),
					"Please enter a valid email address.", null);
			dialog.setConfirmButton(getString(R.string.ok));
			dialog.show();
		}
	}
	
	void verifySuccess() {
		showTip(getString(R.string.ppost_name),
				getString(R.string.email_has_been_sent), true);
	}

	void verifyFail(InPacketCommonEntity response) {
		String title = response.getTitle();
		String dialogTitle;
		// Falls back to the app name when the server sends no title, so the dialog always has a
		// heading.
		if(StringUtils.isEmpty(title)){
			dialogTitle = getString(R.string.ppost_name);
		}else{
			dialogTitle = title;
		}
		CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
				dialogTitle, response.getMessage(),
				null);
		dialog.setConfirmButton(getString(R.string.ok));
		dialog.setConfirmListener(new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Bundle bundle = new Bundle();
				// The current user info is passed under the key that EditProfileActivity reads, so
				// the profile opens with the account's data.
				bundle.putSerializable("EditProfileActivity_ACCOUNT_INFO_KEY", User.getInstance().getUserInfo());
				jumpTo(EditProfileActivity.class, bundle);
			}
		});
		// Touching outside does not close the dialog, so the confirm button that leads to the
		// profile screen is the way out.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
