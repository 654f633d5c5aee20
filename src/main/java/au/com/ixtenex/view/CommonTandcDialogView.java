/*
 * Builds a modal dialog with a title, optional body text and two to five stacked text buttons, and
 * reports button taps to one registered listener. The constructor runs initViews, which fills the
 * views, wires the taps and creates the dialog. show and dismiss then open and close it. The
 * isShow flag is shared by show, dismiss and the cancel handler so that a second show call does
 * not reopen the dialog. Button taps do not close the dialog, so the listener must call dismiss
 * itself.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CommonTandcDialogView extends SCBaseView {

    @InjectView(id = R.id.tandc_tv_default_title)
    private TextView titleTv;

    @InjectView(id = R.id.tandc_tv_default_content)
    private TextView contentTv;

    @InjectView(id = R.id.verticalBtn1)
    private TextView verticalBtn1;

    @InjectView(id = R.id.verticalBtn2)
    private TextView verticalBtn2;

    @InjectView(id = R.id.verticalBtn3)
    private TextView verticalBtn3;

    @InjectView(id = R.id.verticalBtn4)
    private TextView verticalBtn4;

    @InjectView(id = R.id.verticalBtn5)
    private TextView verticalBtn5;

    @InjectView(id = R.id.verticalLine1)
    private View line1;

    @InjectView(id = R.id.verticalLine2)
    private View line2;

    @InjectView(id = R.id.verticalLine3)
    private View line3;

    @InjectView(id = R.id.verticalLine4)
    private View line4;

    @InjectView(id = R.id.tandcContentLayout)
    private View contentView;

    private Dialog actionSheet;

    /**
     * Optional. While it is null, taps are ignored. Each handler reads it at tap time, so it can
     * be set before or after show.
     */
    private VerticalBtnClickListener verticalBtnClickListener;

    private boolean isShow = false;


	public CommonTandcDialogView(Context context,String title,String content,String[] btns) {
		super(context);
		// initViews reads the injected views right after super(context), so they must already be
		// bound by then.
		initViews(title, content, btns);
	}


	void initViews(String title,String content,String[] btns){
        if (!StringUtils.isBlank(title)) {
            titleTv.setText(title);
        }

        if (!StringUtils.isBlank(content)) {
            contentTv.setText(content);
        } else {
            // With no body text the whole content area is hidden, not only the empty text view.
            contentView.setVisibility(GONE);
        }

        // Only lengths 2 to 5 are matched. A null array or any other length leaves all five
        // buttons and dividers with their layout text, and visible. For
        // {"Agree","Decline","Later"} the length-3 branch hides buttons 4 and 5 and dividers 3 and
        // 4. line1 is never hidden, because buttons 1 and 2 always stay.
        if (btns != null && btns.length == 2) {
            verticalBtn1.setText(btns[0]);
            verticalBtn2.setText(btns[1]);
            verticalBtn3.setVisibility(GONE);
            line2.setVisibility(GONE);
            verticalBtn4.setVisibility(GONE);
            line3.setVisibility(GONE);
            verticalBtn5.setVisibility(GONE);
            line4.setVisibility(GONE);
        } else if (btns != null && btns.length == 3) {
            verticalBtn1.setText(btns[0]);
            verticalBtn2.setText(btns[1]);
            verticalBtn3.setText(btns[2]);
            verticalBtn4.setVisibility(GONE);
            line3.setVisibility(GONE);
            verticalBtn5.setVisibility(GONE);
            line4.setVisibility(GONE);
        } else if (btns != null && btns.length == 4) {
            verticalBtn1.setText(btns[0]);
            verticalBtn2.setText(btns[1]);
            verticalBtn3.setText(btns[2]);
            verticalBtn4.setText(btns[3]);
            verticalBtn5.setVisibility(GONE);
            line4.setVisibility(GONE);
        } else if (btns != null && btns.length == 5) {
            verticalBtn1.setText(btns[0]);
            verticalBtn2.setText(btns[1]);
            verticalBtn3.setText(btns[2]);
            verticalBtn4.setText(btns[3]);
            verticalBtn5.setText(btns[4]);
        }

		// Each handler reports the zero-based position and the button's current text with
		// surrounding spaces trimmed. Tapping "Later" in the three-button case gives onClick(2,
		// "Later").
		verticalBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verticalBtnClickListener != null) {
					verticalBtnClickListener.onClick(0, verticalBtn1.getText().toString().trim());
				}
			}
		});

		verticalBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verticalBtnClickListener != null) {
					verticalBtnClickListener.onClick(1, verticalBtn2.getText().toString().trim());
				}
			}
		});

		verticalBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verticalBtnClickListener != null) {
					verticalBtnClickListener.onClick(2, verticalBtn3.getText().toString().trim());
				}
			}
		});

		verticalBtn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verticalBtnClickListener != null) {
					verticalBtnClickListener.onClick(3, verticalBtn4.getText().toString().trim());
				}
			}
		});

        verticalBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verticalBtnClickListener != null) {
                    verticalBtnClickListener.onClick(4, verticalBtn5.getText().toString().trim());
                }
            }
        });

		actionSheet = DialogUtils.newActionSheet(mContext,this);
		actionSheet.setCanceledOnTouchOutside(false);
		// If the dialog is cancelled, this resets isShow. Without it the flag would stay true and
		// show would never open the dialog again.
		actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isShow = false;
			}
		});
		// Clearing this flag stops the dialog window from forcing the status bar to stay visible
		// over a fullscreen screen.
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}








	/**
	 * The vertical button click listenernterface
	 */
	public interface VerticalBtnClickListener {
		public void onClick(int i, String text);
	}

	/**
	 * Opens only when isShow is false and the dialog is not already on screen, and sets the flag
	 * only when it actually opens the dialog.
	 */
	public void show() {
		if (actionSheet != null && isShow == false) {
			if (!actionSheet.isShowing()) {
				actionSheet.show();
				isShow = true;
			}
		}
	}

	/**
	 * Does nothing unless the dialog is on screen, so a repeated call has no effect.
	 */
	public void dismiss() {
		if (actionSheet != null) {
			if (actionSheet.isShowing()) {
				actionSheet.dismiss();
				isShow = false;
			}
		}
	}

	public boolean isShow() {
		return isShow;
	}

	public void setVerticalBtnClickListener(VerticalBtnClickListener verticalBtnClickListener) {
		this.verticalBtnClickListener = verticalBtnClickListener;
	}
}
