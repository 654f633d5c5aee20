/*
 * A contact list row with an avatar, a name and an unread-count badge, made checkable so a list
 * can mark it selected. isPick decides whether the checked state changes the row's look. In pick
 * mode, setChecked switches between a highlighted background with light text and the normal list
 * background. Outside pick mode it only records the flag.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.ImageUrlUtil;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ContactItemView extends SCBaseView implements Checkable {

	@InjectView(id = R.id.contact_msg_num)
	private TextView contactMsgNum;

	@InjectView(id = R.id.nameView)
	private TextView nameView;

	@InjectView(id = R.id.avatarView)
	private ImageView avatarView;

	boolean isChecked = false;

	/**
	 * Rows built from XML leave this false. setIsPick does not restyle the row; the change is seen
	 * at the next setChecked call.
	 */
	private boolean isPick;

	public ContactItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ContactItemView(Context context) {
		this(context, false);
	}

	public ContactItemView(Context context, boolean isPick) {
		super(context);
		this.isPick = isPick;
		initView();
	}

	public void setIsPick(boolean isPick) {
		this.isPick = isPick;
	}

	private void initView() {
		setBackgroundResource(R.color.c4);
	}

	public void setAvatar(String avatar) {
		ImageUrlUtil.asyncLoadImage(avatar, avatarView, R.drawable.ic_launcher);
	}

	public void setAvatar(int id) {
		avatarView.setImageResource(id);
	}

	public void setAvatar(String url,int width) {
		ImageViewUtils.setImageUrl(url, avatarView, width,width);
	}

	public void setName(CharSequence name) {
		nameView.setText(name);
	}

	public void setMsgNum(int msgNum) {
		contactMsgNum.setVisibility(View.VISIBLE);
		// Counts above 99 show a fixed marker instead of the number, so 150 shows the marker and
		// 42 shows "42".
		if (msgNum > 99) {
			contactMsgNum.setText("···");
		} else {
			contactMsgNum.setText(msgNum + "");
		}

	}

	public void setMsgNumGone() {
		contactMsgNum.setVisibility(View.GONE);
	}

	@Override
	public void setChecked(boolean checked) {
		this.isChecked = checked;
		// Outside pick mode the checked value is still stored and returned by isChecked, but the
		// row always gets the plain list background.
		if (!isPick) {
			setBackgroundResource(R.drawable.background_list_item);
			return;
		}
		if (checked) {
			setBackgroundResource(R.color.main_color_press);
			nameView.setTextColor(getResources().getColor(R.color.c4));
		} else {
			setBackgroundResource(R.drawable.background_list_item);
			nameView.setTextColor(getResources().getColor(R.color.default_text_color));
		}
	}

	@Override
	public boolean isChecked() {

		return isChecked;
	}

	/**
	 * Does nothing, so the checked state changes only through setChecked.
	 */
	@Override
	public void toggle() {
	}
}
