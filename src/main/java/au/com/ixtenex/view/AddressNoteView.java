/*
 * Shows an address note's text and image inside an action-sheet dialog built around this view. The
 * constructor stores the note before initViews, which fills the views once from it and then
 * creates the dialog. Later changes to the note object are not shown. show and dismiss only drive
 * that dialog.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.AddressNote;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.loopj.android.image.ImageViewUtils;
import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AddressNoteView extends SCBaseView {

	private Dialog actionSheet;
	private @InjectView(id = R.id.address_note_iv)
	ImageView noteIv;
	private @InjectView(id = R.id.address_note_tv)
	TextView noteTv;

	private AddressNote addressNote;

	public AddressNoteView(Context context, AddressNote addressNote) {
		super(context);

		// This must be set before initViews, which reads it straight away. A null note would fail
		// there.
		this.addressNote = addressNote;
		initViews();
	}

	void initViews() {
		if (!Utils.isBlankStr(addressNote.getText())) {
			noteTv.setVisibility(View.VISIBLE);
			noteTv.setText(addressNote.getText());
		} else {
			noteTv.setVisibility(View.GONE);
		}
		// The image is shown only when the note has an image object whose URL text is not blank.
		// Otherwise it is hidden, so no empty frame takes space.
		if (addressNote.getImage() != null
				&& !Utils.isBlankStr(addressNote.getImage().getImage())) {
			noteIv.setVisibility(View.VISIBLE);
			ImageViewUtils.setImageUrl(addressNote.getImage().getImage(),
					noteIv);
		} else {
			noteIv.setVisibility(View.GONE);
		}

		actionSheet = DialogUtils.newActionSheet(mContext, this);
		// Clearing FLAG_FORCE_NOT_FULLSCREEN stops the dialog window from forcing the status bar
		// to show, so the window can follow the fullscreen setting.
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
		actionSheet.setCanceledOnTouchOutside(true);
	}

	public void setImageClickListener(View.OnClickListener clickListener) {
		noteIv.setOnClickListener(clickListener);
	}

	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}
}
