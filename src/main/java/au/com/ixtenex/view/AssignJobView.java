/*
 * A centred dialog built around this view, with confirm, cancel and view-profile buttons. Every
 * button first closes the dialog. Confirm and view-profile then pass the click on to the listener
 * the caller set, if any. Listeners can be set at any time after construction, because they are
 * read only when a button is clicked.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class AssignJobView extends SCBaseView {

	private @InjectView(id = R.id.cancelButton)
	Button cancelButton;
	private @InjectView(id = R.id.confirm)
	Button confirmButton;
	private @InjectView(id = R.id.viewProfile)
	Button viewProfile;

	private Dialog actionSheet;
	private View.OnClickListener viewProfileButtonListener;

	private View.OnClickListener confirmButtonListener;

	public AssignJobView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public AssignJobView(Context context) {
		super(context);
		initViews();
	}

	private void initViews() {
		// The handlers are attached before the dialog is created. They use actionSheet only when
		// clicked, by which time it exists.
		viewProfile.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed before the listener is called, so the listener starts
				// with the dialog closed and can, for example, open another screen.
				actionSheet.dismiss();
				if (viewProfileButtonListener != null) {
					viewProfileButtonListener.onClick(v);
				}
			}
		});
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheet.dismiss();
			}
		});
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				actionSheet.dismiss();
				// A null listener only closes the dialog. A confirm tap with no listener set does
				// nothing else.
				if (confirmButtonListener != null) {
					confirmButtonListener.onClick(v);
				}
			}
		});
		// Gravity.CENTER places the dialog in the middle of the screen, not at an edge.
		actionSheet = DialogUtils.newActionSheetDialog(mContext,
				Gravity.CENTER, this);
	}

	public void setConfirmButtonListener(View.OnClickListener confirmButtonListener) {
		this.confirmButtonListener = confirmButtonListener;
	}

	public View.OnClickListener getViewProfileButtonListener() {
		return viewProfileButtonListener;
	}

	public void setViewProfileButtonListener(View.OnClickListener viewProfileButtonListener) {
		this.viewProfileButtonListener = viewProfileButtonListener;
	}

	public void show() {
		actionSheet.show();
	}

	public void dismiss() {
		actionSheet.dismiss();
	}

}
