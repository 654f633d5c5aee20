/*
 * Swipe list of bank accounts, each row showing account name, number, bank and BSB. Swiping by
 * hand is disabled; instead, each item's isLocalEdit flag opens or closes its row on every bind,
 * revealing or hiding the delete button. Tapping the delete button opens a yes/no dialog, and
 * "yes" passes the item and its position to OnSwipeOperationListener.onDelete. The app singleton
 * is set from this context's application when it is missing, so the dialog has a current activity.
 */
package au.com.ixtenex.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.application.PPostApp;
import au.com.ixtenex.model.inpacket.InPacketEntity2_12_4;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.BankCardItemView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.daimajia.swipe.SwipeLayout;
import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.mvc.view.adapter.SCBaseSwipeAdapter;

import java.util.List;

public class BankCardSwipeAdater extends SCBaseSwipeAdapter<BankCardItemView, InPacketEntity2_12_4> {

	public interface OnSwipeOperationListener {
		public void onDelete(InPacketEntity2_12_4 item, int position);
	}

	private OnSwipeOperationListener mOnSwipeOperationListener;

	public void setOnSwipeOperationListener(OnSwipeOperationListener listener) {
		this.mOnSwipeOperationListener = listener;
	}

	public BankCardSwipeAdater(Context context, List<InPacketEntity2_12_4> data) {
		super(context, data);
	}

	@Override
	public View generateView(int position, ViewGroup parent) {
		return LayoutInflater.from(mContext).inflate(R.layout.view_swipe_bank_card_item, null);
	}

	/**
	 * Rebinds the delete handler, the text fields and the open state each time, since rows are
	 * recycled between accounts.
	 */
	@Override
	public void fillValues(final int position, View convertView) {

		final InPacketEntity2_12_4 item = getItem(position);

		final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));

		ImageView bankCardBtn = (ImageView) convertView.findViewById(R.id.bankCardBtn);
		bankCardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickDeleteConfirm(swipeLayout, item, position);
			}
		});

		BankCardItemView bankCardItemView = (BankCardItemView) convertView.findViewById(R.id.bank_card_item_view);

		bankCardItemView.setAccountName(item.getAccountName());
		bankCardItemView.setAccountNumber(item.getAccountNumber());
		bankCardItemView.setBankName(item.getBank());
		bankCardItemView.setBSB(item.getBsb());

		// Manual swiping is disabled, so the row's open state follows only the isLocalEdit flag.
		swipeLayout.setSwipeEnabled(false);

		// Both branches are needed: without the explicit close, a row reused from an item in edit
		// mode would stay open.
		if (item.isLocalEdit()) {
			swipeLayout.open();
		} else {
			swipeLayout.close();
		}

	}

	/**
	 * Repeats the delete-button binding and the open state from fillValues, but sets no text
	 * fields and does not disable swiping.
	 */
	void initSwipeViews(View convertView, final int position) {

		final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
		ImageView bankCardBtn = (ImageView) convertView.findViewById(R.id.bankCardBtn);
		final InPacketEntity2_12_4 item = getItem(position);
		bankCardBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickDeleteConfirm(swipeLayout, item, position);
			}
		});

		if (item.isLocalEdit()) {
			swipeLayout.open();
		} else {
			swipeLayout.close();
		}

	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.bank_card_item_swipe;
	}

	void clickDeleteConfirm(final SwipeLayout swipeLayout, InPacketEntity2_12_4 re, final int position) {

		// A cast failure here means the application is not an SCBaseFrameworkApp.
		if (PPostApp.getApp() == null) {
			PPostApp.setApp((SCBaseFrameworkApp) mContext.getApplicationContext());
		}

		final InPacketEntity2_12_4 selectedItem = re;

		// The "no" button has a null handler, so it only closes the dialog and no delete happens.
		DialogUtils.createCommonDialog(
				PPostApp.getApp().mCurrentActivity, 
				Utils.getString(R.string.remove_bank_account_title), 
				Utils.getString(R.string.remove_bank_account_msg),
				Utils.getString(R.string.yes), Utils.getString(R.string.no), new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (mOnSwipeOperationListener != null) {
							mOnSwipeOperationListener.onDelete(selectedItem, position);
						}
					}
				}, null).show();

	}

}
