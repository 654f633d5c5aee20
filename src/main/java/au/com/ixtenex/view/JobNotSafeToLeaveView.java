/*
 * Builds and runs a bottom action-sheet dialog that asks why a job cannot be left safely. The
 * subtitle and the optional delivery note come from the job detail and the return-job flag. The
 * reason itself is picked outside this view: tapping the reason field tells the listener, which is
 * expected to call setReasonText. When the reason is "Others", a free-text box appears and
 * getReasonText returns that text instead. Confirm checks the input before it notifies the
 * listener, and show and dismiss drive the wrapped dialog.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class JobNotSafeToLeaveView extends SCBaseView {

    @InjectView(id = R.id.job_not_safe_leave_reason_tv)
    private TextView reasonTv;

    @InjectView(id = R.id.job_not_safe_leave_confirm_btn)
    private Button confirmBtn;

    @InjectView(id = R.id.job_not_safe_leave_close_btn)
    private Button closeBtn;

    @InjectView(id = R.id.job_not_safe_leave_input_etv)
    private EditText reasonInputEtv;

    @InjectView(id = R.id.not_safe_leave_subtitle)
    private TextView subTitleTv;

    @InjectView(id = R.id.not_safe_leave_content_view)
    private LinearLayout contentView;

    @InjectView(id = R.id.not_safe_leave_note_view)
    private LinearLayout noteView;

    @InjectView(id = R.id.not_safe_leave_note_tv)
    TextView noteTv;

    private Dialog actionSheet;

    /**
     * Must be non-null when the constructor runs, because initViews reads the collection-point
     * name and the delivery note from it.
     */
    protected InPacketEntity2_6_3 mJobDetail;

    /**
     * Tracks whether show() opened the sheet. Only dismiss() resets it, so show() also checks the
     * dialog's own state.
     */
    private boolean isShow = false;

    protected boolean isReturnJob;

    private JobNotSafeToLeaveView.NotSafeLeaveClickListener mNotSafeLeaveClickListener;

    int reasonHintColor;

    public static interface NotSafeLeaveClickListener {
        void onConfirmClickListener();

        void onReasonClickListener();
    }

    /**
     * initViews uses the injected views, so they must already be set up when super(ctx) returns.
     */
    public JobNotSafeToLeaveView(Context ctx, InPacketEntity2_6_3 jobDetail, boolean isReturnJob) {
        super(ctx);
        this.isReturnJob = isReturnJob;
        this.mJobDetail = jobDetail;
        initViews();
    }

    public void setNotSafeLeaveClickListener(NotSafeLeaveClickListener notSafeLeaveClickListener) {
        this.mNotSafeLeaveClickListener = notSafeLeaveClickListener;
    }

    void initViews() {
        // Return jobs get a fixed subtitle. Other jobs get the redirect text formatted with the
        // collection-point name.
        subTitleTv.setText(isReturnJob ? mContext.getString(R.string.request_to_return_sub) : String.format(mContext.getString(R.string.redirect_to_parcel_point), mJobDetail.getCpName()));
        // The note row appears only for a return job whose delivery note is not blank. Every other
        // case hides it.
        if (StringUtils.isBlank(mJobDetail.getDeliveryNote()) || !isReturnJob) {
            noteView.setVisibility(View.GONE);
        } else {
            noteView.setVisibility(View.VISIBLE);
            noteTv.setText(mJobDetail.getDeliveryNote());
        }

        // Saves the original hint colour. confirmClick turns the hint red on an empty reason, and
        // setReasonText restores this colour when a reason arrives.
        reasonHintColor = reasonTv.getCurrentHintTextColor();

        contentView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        reasonTv.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (mNotSafeLeaveClickListener != null) {
                    mNotSafeLeaveClickListener.onReasonClickListener();
                }
            }
        });

        confirmBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                confirmClick();
            }
        });

        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });

        // The sheet wraps this whole view, and show() and dismiss() only delegate to it. The
        // full-screen flag is cleared here, after the dialog is created.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        reasonInputEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // An unspecified or Done editor action counts as finishing the text. The keyboard
                // is hidden and the event is consumed, so the field stays on one line.
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_DONE) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), reasonInputEtv);
                    return true;
                }
                return false;
            }
        });

        reasonInputEtv.setOnKeyListener(new OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is checked, so a hardware Enter press is consumed once and inserts
                // no line break.
                if (KeyEvent.KEYCODE_ENTER == keyCode && event.getAction() == KeyEvent.ACTION_DOWN) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), reasonInputEtv);
                    return true;
                }
                return false;
            }
        });

        reasonInputEtv.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Strips any newline that still gets in, for example through paste. setText fires
                // this watcher again, but the second pass finds no newline and stops there. The
                // cursor is then moved to the end of the cleaned text.
                if (editable.toString().contains("\n")) {
                    SCKeyboardUtil.hideKeyboard(reasonInputEtv.getContext(), reasonInputEtv);
                    reasonInputEtv.setText(editable.toString().replace("\n", ""));

                    if (reasonInputEtv.getText().length() > 0)
                        reasonInputEtv.setSelection(reasonInputEtv.getText().toString().length());
                }
            }
        });
    }

    /**
     * Checks run in order. An empty reason turns the hint red, and "Others" with blank details
     * opens an explanatory dialog. The listener is notified only when both checks pass. Confirm
     * does not dismiss the sheet.
     */
    void confirmClick() {
        if (StringUtils.isEmpty(reasonTv.getText())) {
            reasonTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
            return;
        }

        // The literal "Others" must match the exact string passed to setReasonText. Otherwise the
        // details check and the input box are skipped.
        if ("Others".equals(reasonTv.getText()) && Utils.isBlankStr(reasonInputEtv.getText().toString())) {
            Dialog dialog = DialogUtils.createCommonDialog(mContext, mContext.getString(R.string.ppost_name), mContext.getString(R.string.please_describe_details), null, false);
            dialog.show();
            return;
        }

        if (mNotSafeLeaveClickListener != null) {
            mNotSafeLeaveClickListener.onConfirmClickListener();
        }
    }

    /**
     * A null reason is shown as empty text, and the hint returns to its saved colour.
     */
    public void setReasonText(String reason) {
        reasonTv.setHintTextColor(reasonHintColor);
        reasonTv.setText(reason == null ? "" : reason);
        if (reason != null && "Others".equals(reason)) {
            reasonInputEtv.setVisibility(View.VISIBLE);
        } else {
            reasonInputEtv.setVisibility(View.GONE);
        }
    }

    /**
     * The value reported depends on what is displayed. For example, a reason of "Others" with
     * typed text "gate locked" returns "gate locked", while any other reason returns itself.
     */
    public String getReasonText() {
        if ("Others".equals(reasonTv.getText().toString())) {
            return reasonInputEtv.getText().toString();
        } else {
            return reasonTv.getText().toString();
        }
    }

    void hideKeyboard() {
        SCKeyboardUtil.hideKeyboard(mContext, reasonInputEtv);
    }

    public void show() {
        // A second show() is skipped only while the flag is set and the dialog is still showing.
        // If the sheet closed some other way, it can be opened again.
        if (actionSheet != null && !(isShow && actionSheet.isShowing())) {
            actionSheet.show();
            isShow = true;
        }
    }

    public void dismiss() {
        if (actionSheet != null) {
            actionSheet.dismiss();
            isShow = false;
        }
    }

    public boolean isShow() {
        return isShow;
    }

}
