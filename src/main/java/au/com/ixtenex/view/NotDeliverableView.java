/*
 * Builds an action-sheet view for reporting that a job can't be delivered. The constructor fills
 * the subtitle and the optional note from the job detail, wires every control, then wraps the view
 * in a dialog. A reason is picked elsewhere through onReasonClickListener and pushed back with
 * setReasonText; choosing "Others" reveals a free-text field. confirmClick checks the choice
 * before telling the listener, which can then read getReasonText. The isShow flag is set by show
 * and cleared by dismiss or a cancel, so the dialog is not shown twice.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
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

public class NotDeliverableView extends SCBaseView {

    @InjectView(id = R.id.notDeliverableContentLayout)
    private LinearLayout contentView;
    @InjectView(id = R.id.not_deliverable_close_btn)
    private Button closeBtn;
    @InjectView(id = R.id.not_deliverable_confirm_btn)
    private Button confirmBtn;
    @InjectView(id = R.id.not_deliverable_reason_tv)
    private TextView reasonTv;
    @InjectView(id = R.id.not_deliverable_input_etv)
    private EditText reasonInputEtv;
    @InjectView(id = R.id.not_deliverable_note_tv)
    private TextView noteTv;
    @InjectView(id = R.id.not_deliverable_note_view)
    private LinearLayout noteView;
    @InjectView(id = R.id.not_deliverable_subtitle)
    private TextView subTitleTv;

    /**
     * Built at the end of initViews around this whole view; show and dismiss act on it.
     */
    private Dialog actionSheet;
    /**
     * Chooses the subtitle text and decides whether the delivery note may appear.
     */
    protected boolean isReturnJob;
    private boolean isShow = false;
    protected InPacketEntity2_6_3 mJobDetail;
    private NotDeliverableClickListener mNotDeliverableClickListener;

    /**
     * Both fields are set before initViews because it reads the job detail and the return flag;
     * the injected views are already used here, right after super(context).
     */
    public NotDeliverableView(Context context, InPacketEntity2_6_3 jobDetail, boolean returnJob) {
        super(context);
        this.isReturnJob = returnJob;
        this.mJobDetail = jobDetail;
        initViews();
    }

    /**
     * Optional. Every call into it is null-checked, so with none set, tapping the reason or
     * confirming does only the local checks.
     */
    public void setNotDeliverableClickListener(NotDeliverableClickListener listener) {
        this.mNotDeliverableClickListener = listener;
    }

    void initViews() {
        subTitleTv.setText(isReturnJob ? mContext.getString(R.string.request_to_return_sub) : String.format(mContext.getString(R.string.redirect_to_parcel_point), mJobDetail.getCpName()));
        // The note appears only for a return job with a non-blank delivery note; a normal job
        // never shows it.
        if (StringUtils.isBlank(mJobDetail.getDeliveryNote()) || !isReturnJob) {
            noteView.setVisibility(View.GONE);
        } else {
            noteView.setVisibility(View.VISIBLE);
            noteTv.setText(mJobDetail.getDeliveryNote());
        }
        // Saved before anything can turn the hint red, so setReasonText can put the original color
        // back.
        reasonHintColor = reasonTv.getCurrentHintTextColor();
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        reasonTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (mNotDeliverableClickListener != null) {
                    mNotDeliverableClickListener.onReasonClickListener();
                }
            }
        });

        confirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                confirmClick();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                dismiss();
            }
        });
        // Created only after the listeners are wired.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // A cancel bypasses dismiss, so the flag is cleared here to let show work again.
        actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                isShow = false;
            }
        });

        reasonInputEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {// 输入框的其他操作监听
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL arrives with a hardware Enter. Both it and Done just close the keyboard
                // and consume the action.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), reasonInputEtv);
                    return true;
                }
                return false;
            }
        });

        reasonInputEtv.setOnKeyListener(new View.OnKeyListener() {    //回车键的监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                //只在按下回车时处理
                if ((KeyEvent.KEYCODE_ENTER == keyCode) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    // Returning true consumes the key-down, so the field does not act on Enter
                    // itself.
                    SCKeyboardUtil.hideKeyboard(v.getContext(), reasonInputEtv);
                    return true;
                }
                return false;
            }
        });

        reasonInputEtv.addTextChangedListener(new TextWatcher() {//监听输入的内容变化，防止换行

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that reaches the field with line breaks, for example pasted text, has all
                // of them removed: "abc\ndef" becomes "abcdef". setText calls this watcher again,
                // but the new text has no line break, so it stops after one pass.
                if (s.toString().contains("\n")) {
                    SCKeyboardUtil.hideKeyboard(reasonInputEtv.getContext(), reasonInputEtv);
                    reasonInputEtv.setText(s.toString().replace("\n", ""));
                    if (reasonInputEtv.getText().length() > 0) {
                        // Moves the cursor to the end of the cleaned text, 6 for "abcdef". This is
                        // skipped when nothing is left, as when the text was just "\n".
                        reasonInputEtv.setSelection(reasonInputEtv.getText().toString().length());
                    }
                }
            }
        });

    }

    void confirmClick() {
        // No reason chosen yet. Turning the empty view's hint red is the only prompt, and the
        // listener isn't called.
        if (StringUtils.isEmpty(reasonTv.getText())) {
            reasonTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
            return;
        }
        // contentEquals matches the exact, case-sensitive label "Others". Only then must the free
        // text be non-blank; otherwise a message dialog asks for details and confirmation stops.
        if ("Others".contentEquals(reasonTv.getText())) {//选择了other,需要有输入值
            if (Utils.isBlankStr(reasonInputEtv.getText().toString())) {
                DialogUtils.createCommonDialog(mContext, mContext.getString(R.string.ppost_name), mContext.getString(R.string.please_describe_details), null, false).show();
                return;
            }
        }
        // Reached only with a valid reason; the listener can then read the result through
        // getReasonText.
        if (mNotDeliverableClickListener != null) {
            mNotDeliverableClickListener.onConfirmClickListener();
        }
    }

    public void setReasonText(String reasonText) {
        // Each new reason undoes the red hint from a failed confirm, and a null reason is shown as
        // empty text.
        reasonTv.setHintTextColor(reasonHintColor);
        reasonTv.setText(reasonText == null ? "" : reasonText);
        // The free-text field appears only for exactly "Others". Any other value, blank or null
        // hides it, though text already typed stays in it.
        if (Utils.isBlankStr(reasonText) || !"Others".equals(reasonText)) {//以 Other为标准
            reasonInputEtv.setVisibility(View.GONE);
        } else {
            reasonInputEtv.setVisibility(View.VISIBLE);
        }
    }

    public String getReasonText() {
        // For "Others" the caller gets what the user typed instead of the label; any other choice
        // is returned as shown.
        if ("Others".equals(reasonTv.getText().toString())) {
            return reasonInputEtv.getText().toString();
        } else {
            return reasonTv.getText().toString();
        }
    }

    int reasonHintColor;

    void hideKeyboard() {
        SCKeyboardUtil.hideKeyboard(mContext, reasonInputEtv);
    }

    public interface NotDeliverableClickListener {
        void onConfirmClickListener();

        void onReasonClickListener();
    }

    /**
     * Shows at most once until dismissed or cancelled. An exception from showing is printed and
     * swallowed, and isShow stays false.
     */
    public void show() {
        try {

            if (actionSheet != null && !isShow) {
                actionSheet.show();
                isShow = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isShow reflects only calls made through show() and dismiss(), and a cancel.
     */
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
