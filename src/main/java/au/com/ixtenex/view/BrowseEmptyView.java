/*
 * A placeholder shown when the browse list has nothing to show. It offers a Knowledge Base button
 * and swallows every touch that reaches it. Tapping the button sends logged-out users to login and
 * otherwise opens the knowledge base page in the in-app web view. A first-time instruction dialog
 * can also switch HomeActivity's fragment and report to the server that instructions were sent.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;

import au.com.ixtenex.R;
import au.com.ixtenex.base.BaseFragment;
import au.com.ixtenex.constant.UrlConstant;
import au.com.ixtenex.model.inpacket.InPacketEntity2_2;
import au.com.ixtenex.model.outpacket.OutPacketEntity2_2;
import au.com.ixtenex.module.HomeActivity;
import au.com.ixtenex.module.common.WebViewActivity;
import au.com.ixtenex.module.user.LoginActivity;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

public class BrowseEmptyView extends SCBaseView implements View.OnClickListener {
	@InjectView(id = R.id.common_btn)
	private Button knowledgeBtn;
	@InjectView(id = R.id.browse_empty_scrollview)
	private ScrollView emptyScrollView;
	private BaseFragment mFragment;

	/**
	 * The fragment is used for login navigation and as the activity source for the dialog and the
	 * server command.
	 */
	public BrowseEmptyView(Context context, BaseFragment fragment) {
		super(context);
		mFragment = fragment;
		initViews();
	}

	void initViews() {
		knowledgeBtn.setText("Knowledge Base");
		knowledgeBtn.setOnClickListener(this);
		// Returning true consumes every touch, so touches on empty space do not pass through to
		// views beneath.
		setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				return true;
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Checked before the view id, so any click while logged out goes to login instead of its
		// own action.
		if (!User.hasLogin()) {
			mFragment.jumpTo(LoginActivity.class);
			return;
		}
		if (v.getId() == R.id.common_btn) {
			WebViewActivity.open(mContext,"Knowledge Base", UrlConstant.KNOWLEDGEBASEURL,true,false);
		}
	}

	/**
	 * Copies the user's current profile flags into a CMD_2_2 request so they are sent unchanged,
	 * with instructionSent forced to true. On success, the server's instructionSent value is
	 * written back to the local user.
	 */
	void execUpdateUserInfo() {
		OutPacketEntity2_2 outPacketEntity2_2 = new OutPacketEntity2_2();
		outPacketEntity2_2.setReviewed(User.getInstance().getUserInfo().isReviewed());
		outPacketEntity2_2.setRegisteredGst(User.getInstance().getUserInfo().isRegisteredGst());
		outPacketEntity2_2.setInvoiceAgreed(User.getInstance().getUserInfo().isInvoiceAgreed());
		outPacketEntity2_2.setBusinessStructure(User.getInstance().getUserInfo().getBusinessStructure());
		outPacketEntity2_2.setCompany(User.getInstance().getUserInfo().isCompany());
		outPacketEntity2_2.setAllowTracking(User.getInstance().getUserInfo().isAllowTracking());
		outPacketEntity2_2.setInstructionSent(true);
		new CommonCMDTask<InPacketEntity2_2>(mFragment.getActivity(), CMDType.CMD_2_2) {
			@Override
			public void onLogicSuccess(InPacketCommonEntity<InPacketEntity2_2> responseObj) {
				super.onLogicSuccess(responseObj);
				InPacketEntity2_2 inPacketEntity2_2 = responseObj.getResult();
				User.getInstance().getUserInfo().setInstructionSent(inPacketEntity2_2.isInstructionSent());
			}
		}.execute(new OutPacketBaseEntity[]{outPacketEntity2_2});
	}

	void showInstructionDialog(){
		CommonDialog dialog = DialogUtils.createCommonDialog(mContext,
				"First time being a runner?",
				"No worries! We have made the process super easy.\n\nClick link below to learn more.",null);
		dialog.setConfirmButton("View the Knowledge Base", new DialogInterface
				.OnClickListener() {
			// Casts the fragment's activity to HomeActivity, so this dialog only works when hosted
			// there. The view switches to fragment state 1 before the update request is sent.
			@Override
			public void onClick(DialogInterface dialog, int which) {
				((HomeActivity) mFragment.getActivity()).updateFragmentState(1);
				execUpdateUserInfo();
			}
		});
		// A tap outside the dialog closes it without sending the update.
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

	}
}
