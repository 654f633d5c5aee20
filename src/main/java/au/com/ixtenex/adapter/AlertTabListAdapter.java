/*
 * Swipe list of message items, each row showing an image from a URL, a title, the message text and
 * a formatted send time. Swiping by hand is switched off. The row's inbox button opens a yes/no
 * dialog, and "yes" passes the item and its position to OnSwipeOperationListener.onDelete. Open
 * and close events of the swipe layout are passed to the same listener. A WeakHashMap keeps the
 * current swipe listener for each layout, so rebinding a recycled row replaces that listener
 * instead of stacking another one.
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
import au.com.ixtenex.model.view.MessageItemViewEntity;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;
import au.com.ixtenex.view.inbox.AlertTabItemView;

import com.daimajia.swipe.SimpleSwipeListener;
import com.daimajia.swipe.SwipeLayout;
import com.seldatix.framework.application.SCBaseFrameworkApp;
import com.seldatix.framework.mvc.view.adapter.SCBaseSwipeAdapter;

import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class AlertTabListAdapter extends SCBaseSwipeAdapter<AlertTabItemView, MessageItemViewEntity> {

	private Context mContext;

	public AlertTabListAdapter(Context context, List<MessageItemViewEntity> list) {
		super(context, list);
		this.mContext = context;
	}
	
	public interface OnSwipeOperationListener {
		public void onSwipeLayoutOpen(SwipeLayout layout, MessageItemViewEntity item, int position);
		public void onSwipeLayoutClose(SwipeLayout layout, MessageItemViewEntity item, int position);
		public void onDelete(MessageItemViewEntity item, int position);
	}
	
	public void setOnSwipeOperationListener(OnSwipeOperationListener listener) {
		this.mOnSwipeOperationListener = listener;
	}
	
	private OnSwipeOperationListener mOnSwipeOperationListener;

	/**
	 * Weak keys let a discarded SwipeLayout be garbage collected without being removed from this
	 * map.
	 */
	private final Map<SwipeLayout, SimpleSwipeListener> mSwipeListeners = new WeakHashMap<SwipeLayout, SimpleSwipeListener>();

	@Override
	public void fillValues(final int position, View convertView) {		
		
		final MessageItemViewEntity item = getItem(position);

		final SwipeLayout swipeLayout = (SwipeLayout) convertView.findViewById(getSwipeLayoutResourceId(position));
		
		ImageView inboxBtn = (ImageView) convertView.findViewById(R.id.inboxBtn);
		inboxBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickDeleteConfirm(swipeLayout, item, position);
			}
		});

		AlertTabItemView itemView = (AlertTabItemView) convertView.findViewById(R.id.inbox_item_view);
		
		itemView.setUrl( item.getImageUrl() );
		itemView.setTitle( item.getName() );
		itemView.setContent( item.getMsg() );
		itemView.setTime( item.getFormatSendTime() );
		 
		// Manual swiping is disabled; the row can open only if code calls it.
		swipeLayout.setSwipeEnabled(false);

		// Without removing the old listener, a recycled layout would report open and close with
		// the item and position of every row it had shown before.
		SimpleSwipeListener oldListener = mSwipeListeners.get(swipeLayout);
		if (oldListener != null) {
			swipeLayout.removeSwipeListener(oldListener);
		}
		SimpleSwipeListener swipeListener = new SimpleSwipeListener() {

			@Override
			public void onOpen(SwipeLayout layout) {
				super.onOpen(layout);

				if (mOnSwipeOperationListener != null) {
					mOnSwipeOperationListener.onSwipeLayoutOpen(layout, item, position);
				}

			}

			@Override
			public void onClose(SwipeLayout layout) {
				super.onClose(layout);

				if (mOnSwipeOperationListener != null) {
					mOnSwipeOperationListener.onSwipeLayoutClose(layout, item, position);
				}

			}

		};
		// The map entry and the layout's listener list are updated together, so the next bind
		// finds exactly the listener added here.
		mSwipeListeners.put(swipeLayout, swipeListener);
		swipeLayout.addSwipeListener(swipeListener);

	}

	void clickDeleteConfirm(final SwipeLayout swipeLayout, MessageItemViewEntity item, final int position) {

		// The app singleton may not be set yet; it is filled in from this context's application,
		// and the cast throws if that application is not an SCBaseFrameworkApp.
		if(PPostApp.getApp() == null) {
			PPostApp.setApp((SCBaseFrameworkApp) mContext.getApplicationContext());
		}
		
		final MessageItemViewEntity selectedItem = item;

		// The dialog is shown on the app's current activity, and "no" has a null handler, so it
		// only closes the dialog.
		DialogUtils.createCommonDialog(
				PPostApp.getApp().mCurrentActivity, 
				Utils.getString(R.string.remove_notice_list_title), 
				Utils.getString(R.string.remove_notice_list_msg), 
				Utils.getString(R.string.yes), Utils.getString(R.string.no), new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {		 
					if (mOnSwipeOperationListener != null) {
						// The position is the one captured when the row was bound, not a fresh
						// lookup.
						mOnSwipeOperationListener.onDelete( selectedItem ,position);
					}
				}
			}, null).show();

	} 
 

	@Override
	public View generateView(int position, ViewGroup parent) {
		// Every row uses the same layout, and the swipe layout id below must exist inside it.
		return LayoutInflater.from(mContext).inflate(R.layout.view_swipe_alert_tab_item, null);
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {
		return R.id.inbox_item_swipe;
	}

}
