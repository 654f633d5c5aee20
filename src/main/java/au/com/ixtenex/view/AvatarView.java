/*
 * An avatar image with a name field and a clear button. The name field starts read-only, and
 * setEditMode turns editing on or off. Taps on the avatar and on the clear button go to listeners
 * the caller supplies.
 */
package au.com.ixtenex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.ImageUrlUtil;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AvatarView extends SCBaseView {
	private @InjectView(id = R.id.avatar)
	ImageView avatarView;
	private @InjectView(id = R.id.clearBtn)
	ImageView clearBtn;
	private @InjectView(id = R.id.nameView)
	EditText nameView;

	public AvatarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public AvatarView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// Starts read-only. Only setEditMode turns editing on.
		nameView.setEnabled(false);
	}

	public void setAvatar(String picUrl) {
		// Loads the picture from the URL asynchronously into the avatar view, passing the launcher
		// icon as the default image.
		ImageUrlUtil.asyncLoadImage(picUrl, avatarView,
				R.drawable.ic_launcher);
	}

	public void setName(CharSequence name) {
		nameView.setText(name);
	}

	public String getName() {
		// Returns the field's current text, including any edits made while edit mode was on.
		return nameView.getText().toString();
	}

	public void setClearBtnListener(View.OnClickListener clearListener) {
		clearBtn.setOnClickListener(clearListener);
	}

	public void setAvatarViewListener(View.OnClickListener avatarListener) {
		avatarView.setOnClickListener(avatarListener);
	}

	private void setClearBtnShow(boolean show) {
		clearBtn.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	public void setEditMode(boolean editMode) {
		// Hides the clear button in both modes, so entering edit mode does not show it.
		// setClearBtnShow is the only place that changes it.
		this.setClearBtnShow(false);
		nameView.setEnabled(editMode);
	}
}
