/*
 * Offline status bar. Once initViews has been given an activity, a tap opens a network-unavailable
 * dialog, and the bar hides itself if the dialog's button listener finds the network available
 * again.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.network.netstate.SCNetStateReceiverManager;

/**
 * 离线状态栏
 */

public class OfflineWorkingTipView extends SCBaseView {

	private FragmentActivity mAct;

	public OfflineWorkingTipView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Must run before any tap, since the click handler and the dialog both need the activity.
	 */
	public void initViews(FragmentActivity act) {
		mAct = act;
		setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTipDialog();
			}
		});
	}

	void showTipDialog() {
		CommonDialog dialog = DialogUtils.createCommonDialog(mAct, mAct.getString(R.string.network_unavaiable), mAct.getString(R.string.network_unavaiable_msg), mAct.getString(R.string.retry), mAct.getString(R.string.ok), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Hides the bar only if the network is available at the moment of the click;
				// otherwise the bar stays for another try.
				if (SCNetStateReceiverManager.checkIsNetworkAvailable(mAct)) {
					setVisibile(View.GONE);
				}
			}
		}, null);
		// An outside touch cannot close the dialog.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	void setVisibile(int visibile) {
		setVisibility(visibile);
	}
}
