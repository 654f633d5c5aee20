package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.ImageUrlUtil;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * Inbox or review row: avatar, name, time, message text and an unread count badge.
 */
public class MessageItemView extends SCBaseView {

	@InjectView(id = R.id.avatarView)
	private ImageView avatarView;
	@InjectView(id = R.id.nameView)
	private TextView nameView;
	@InjectView(id = R.id.timeView)
	private TextView timeView;
	@InjectView(id = R.id.message)
	private TextView messageView;
	@InjectView(id = R.id.msg_number_view)
	private TextView msgNumberView;

	public MessageItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MessageItemView(Context context) {
		super(context);
	}

	public void setAvatar(String url) {
		ImageUrlUtil.asyncLoadImage(url, avatarView, R.drawable.avatar_item_default);
	}

	public void setName(CharSequence name) {
		nameView.setText(name);
	}

	public void setTime(CharSequence time) {
		timeView.setText(time);
	}

	public void setMessage(CharSequence msg) {
		messageView.setText(msg);
	}

	/**
	 * colorResId is a colour resource id, not a colour value.
	 */
	public void setNameTextColor(int colorResId) {
		nameView.setTextColor(getResources().getColor(colorResId));
	}

	/**
	 * The size is in sp.
	 */
	public void setNameTextSize(int size) {
		nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
	}

	/**
	 * Read rows use the read colour for name and message, unread rows the unread colour.
	 */
	public void setMessageColor(boolean hasRead) {
		int color = getResources().getColor(hasRead ? R.color.msg_hasread_color : R.color.msg_unread_color);
		nameView.setTextColor(color);
		messageView.setTextColor(color);
	}

	/**
	 * A count of 0 or below hides the badge. Counts above 99 show "···", like the title bar badge.
	 */
	public void setMessageNumber(int number) {
		if (number <= 0) {
			msgNumberView.setVisibility(View.GONE);
			return;
		}
		msgNumberView.setVisibility(View.VISIBLE);
		msgNumberView.setText(number > 99 ? "···" : String.valueOf(number));
	}
}
