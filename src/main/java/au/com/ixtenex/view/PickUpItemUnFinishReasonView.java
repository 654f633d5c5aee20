/*
 * Builds the dialog that asks why an item was not finished, in either drop-off or pick-up mode
 * chosen at construction. Drop-off mode shows a free-text reason field. Pick-up mode shows a
 * yes/no "come back later" choice stored as an int. The view places itself in an action sheet
 * dialog. Callers attach a confirm listener, call show, and read getReason and getIsComeBackLater.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class PickUpItemUnFinishReasonView extends SCBaseView {

	/**
	 * Created at the end of initViews; show, isShowing and dismiss all delegate to it.
	 */
	private Dialog actionSheet;

	@InjectView(id = R.id.unfinish_reason_title_tv)
	private TextView unFinishReasonTitleTv;
	@InjectView(id = R.id.unfinish_reason_content_tv)
	private TextView unFinishReasonContentTv;
	@InjectView(id = R.id.unfinish_reason_et)
	private EditText reasonEt;
	@InjectView(id = R.id.will_come_back_no_view)
	private LinearLayout willComeBackNoView;
	@InjectView(id = R.id.will_come_back_yes_view)
	private LinearLayout willComeBackYesView;
	@InjectView(id = R.id.will_come_back_yes_iv)
	private ImageView willComeBackYesIv;
	@InjectView(id = R.id.will_come_back_yes_tv)
	private TextView willComeBackYesTv;
	@InjectView(id = R.id.will_come_back_no_iv)
	private ImageView willComeBackNoIv;
	@InjectView(id = R.id.will_come_back_no_tv)
	private TextView willComeBackNoTv;
	@InjectView(id = R.id.unfinish_confirm_btn)
	private Button confirmBtn;
	@InjectView(id = R.id.unfinish_close_btn)
	private Button closeBtn;
	@InjectView(id = R.id.unfinish_content_layout)
	private LinearLayout contentLayout;
	@InjectView(id = R.id.pickup_unfinish_reason_view)
	private LinearLayout pickupUnFinishReasonView;

	private boolean isDropOff;
	/**
	 * 0 means no choice, 1 means yes and 2 means no, as set by the click handlers.
	 */
	private int isComeBackLater = 0;

	/**
	 * isDropOff is assigned before initViews because initViews reads it to choose the texts and
	 * visible fields.
	 */
	public PickUpItemUnFinishReasonView(Context context, boolean isDropoff) {
		super(context);
		this.isDropOff = isDropoff;
		initViews();
	}

	/**
	 * Defaults to pick-up mode.
	 */
	public PickUpItemUnFinishReasonView(Context context) {
		this(context, false);
	}

	void initViews() {
		if (isDropOff) {
			unFinishReasonTitleTv.setText(mContext.getString(R.string.unfinish_dropoff_reason_title));
			unFinishReasonContentTv.setText(mContext.getString(R.string.unfinish_dropoff_reason_text));
			reasonEt.setVisibility(View.VISIBLE);
			pickupUnFinishReasonView.setVisibility(View.GONE);
		} else {
			unFinishReasonTitleTv.setText(mContext.getString(R.string.unfinish_pick_up_reason_title));
			unFinishReasonContentTv.setText(mContext.getString(R.string.unfinish_pick_up_reason_text));
			reasonEt.setVisibility(View.GONE);
			pickupUnFinishReasonView.setVisibility(View.VISIBLE);
		}

		// Tapping the content area only hides the keyboard.
		contentLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
			}
		});
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
				dismiss();
			}
		});
		// Toggles yes: a value of 1 goes back to 0, and any other value becomes 1. For example, 2
		// followed by a yes tap gives 1 and clears the no icon. setComeBackLater(true) then
		// restores the default label colour.
		willComeBackYesView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isComeBackLater == 1) {
					isComeBackLater = 0;
				} else {
					isComeBackLater = 1;
				}
				willComeBackYesIv.setImageResource(isComeBackLater == 1 ? R.drawable.ic_navigation_selected :
						R.drawable.ic_navigation_unselect);
				willComeBackNoIv.setImageResource(R.drawable.ic_navigation_unselect);
				setComeBackLater(true);
				SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
			}
		});
		// Mirrors the yes handler with the value 2.
		willComeBackNoView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isComeBackLater == 2) {
					isComeBackLater = 0;
				} else {
					isComeBackLater = 2;
				}
				willComeBackNoIv.setImageResource(isComeBackLater == 2 ? R.drawable.ic_navigation_selected :
						R.drawable.ic_navigation_unselect);
				willComeBackYesIv.setImageResource(R.drawable.ic_navigation_unselect);
				setComeBackLater(true);
				SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
			}
		});
		// This view becomes the sheet's content. Tapping outside the sheet closes it, and
		// FLAG_FORCE_NOT_FULLSCREEN is cleared from its window.
		actionSheet = DialogUtils.newActionSheet(mContext, this);
		actionSheet.setCanceledOnTouchOutside(true);
		actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
	}

	/**
	 * In pick-up mode this returns "" whatever the field holds.
	 */
	public String getReason() {
		if (isDropOff) {
			return reasonEt.getText().toString();
		}
		return "";
	}

	/**
	 * false paints both labels red and true restores the default colour. The click handlers only
	 * ever pass true.
	 */
	public void setComeBackLater(boolean select){
		if (select) {
			willComeBackYesTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
			willComeBackNoTv.setTextColor(mContext.getResources().getColor(R.color.default_text_color));
		} else {
			willComeBackYesTv.setTextColor(mContext.getResources().getColor(R.color.red));
			willComeBackNoTv.setTextColor(mContext.getResources().getColor(R.color.red));
		}
	}

	public int getIsComeBackLater() {
		return isComeBackLater;
	}

	/**
	 * Sets the stored choice without updating the icons.
	 */
	public void setIsComeBackLater(int select) {
		isComeBackLater = select;
	}

	public void setConfirmClickListener(OnClickListener listener){
		confirmBtn.setOnClickListener(listener);
	}

	public void show(){
		actionSheet.show();
	}

	public boolean isShowing() {
		return actionSheet.isShowing();
	}

	public void dismiss(){
		actionSheet.dismiss();
	}
}
