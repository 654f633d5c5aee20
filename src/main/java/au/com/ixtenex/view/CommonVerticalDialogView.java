/*
 * Builds a modal dialog with a title, optional body text and two to five stacked text buttons, and
 * reports the position of a tapped button to one listener. The constructor runs initViews, which
 * fills the views, wires each button and creates the dialog. show and dismiss toggle the dialog
 * and keep isShow in step, and the cancel handler also resets the flag. Unlike the terms variants,
 * the listener receives only the position, and setMsgGravity can realign the body text.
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

public class CommonVerticalDialogView extends SCBaseView {

    @InjectView(id = R.id.tv_default_title)
    private TextView titleTv;

    @InjectView(id = R.id.tv_default_content)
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

    @InjectView(id = R.id.contentLayout)
    private View contentView;

    private Dialog actionSheet;

    /**
     * Optional. A tap made while it is null is ignored.
     */
    private VerticalBtnClickListener verticalBtnClickListener;

    private boolean isShow = false;


	public CommonVerticalDialogView(Context context,String title,String content,String[] btns) {
		super(context);
		// initViews uses the injected views and mContext immediately after super(context), so both
		// must be ready by then.
		initViews(title, content, btns);
	}


	void initViews(String title,String content,String[] btns){
        if (!StringUtils.isBlank(title)) {
            titleTv.setText(title);
        }

        if (!StringUtils.isBlank(content)) {
            contentTv.setText(content);
        } else {
            // Blank body text hides the whole content area.
            contentView.setVisibility(GONE);
        }

        // Lengths 2 to 5 are handled. Any other length, or null, leaves all five buttons and
        // dividers visible with their layout text. With four labels only button 5 and divider 4
        // are hidden.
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

		// Buttons report fixed zero-based positions 0 to 4, whatever text they show.
		verticalBtn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verticalBtnClickListener != null) {
					verticalBtnClickListener.onClick(0);
				}
			}
		});

		verticalBtn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verticalBtnClickListener != null) {
					verticalBtnClickListener.onClick(1);
				}
			}
		});

		verticalBtn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verticalBtnClickListener != null) {
					verticalBtnClickListener.onClick(2);
				}
			}
		});

		verticalBtn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verticalBtnClickListener != null) {
					verticalBtnClickListener.onClick(3);
				}
			}
		});

        verticalBtn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verticalBtnClickListener != null) {
                    verticalBtnClickListener.onClick(4);
                }
            }
        });

		actionSheet = DialogUtils.newActionSheet(mContext,this);
		actionSheet.setCanceledOnTouchOutside(false);
		// Without this reset, a cancelled dialog would leave isShow true and block every later
		// show.
		actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				isShow = false;
			}
		});
		// Stops the dialog window from forcing the status bar to stay visible.
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * align takes android.view.Gravity values, such as Gravity.LEFT to left-align the body text.
	 */
	void setMsgGravity(int align) {
		this.contentTv.setGravity(align);
	}

	/**
	 * The vertical button click listenernterface
	 */
	public interface VerticalBtnClickListener {
		public void onClick(int id);
	}

	/**
	 * Only the isShow flag guards against a second open. The dialog's own on-screen state is not
	 * checked here.
	 */
	public void show() {
		if (actionSheet != null && isShow == false) {
			actionSheet.show();
			isShow = true;
		}
	}

	/**
	 * Calls dismiss whenever the dialog exists, even if it is not on screen, and always clears
	 * isShow.
	 */
	public void dismiss() {
		if(actionSheet != null) {
			actionSheet.dismiss();
			isShow = false;
		}
	}

	public boolean isShow() {
		return isShow;
	}

	public void setVerticalBtnClickListener(VerticalBtnClickListener verticalBtnClickListener) {
		this.verticalBtnClickListener = verticalBtnClickListener;
	}
}
