/*
 * Bottom action sheet for starting a waiting period with a reason. The reason row does not pick a
 * reason itself: it calls StartWaitingClickListener.onReasonClickListener, and the caller writes
 * the choice back with setReasonText, which also shows a free-text field for "Others". Confirm
 * checks the input and then calls onConfirmClickListener, after which getReasonText gives the
 * label or the typed details. initViews builds the Dialog around this view during construction,
 * and show and dismiss drive that one dialog.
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
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class JobWaitingReasonView extends SCBaseView {

    private StartWaitingClickListener mStartWaitingClickListener;
    @InjectView(id = R.id.start_waiting_reason_tv)
    private TextView reasonTv;
    @InjectView(id = R.id.start_waiting_close_btn)
    private Button closeBtn;
    @InjectView(id = R.id.start_waiting_confirm_btn)
    private Button confirmBtn;
    @InjectView(id = R.id.waiting_input_etv)
    private EditText waitingInputEtv;
    @InjectView(id = R.id.waiting_content_layout)
    private LinearLayout contentLayout;
    private Dialog actionSheet;
    /**
     * Default hint colour, saved so that setReasonText can undo the red set by a failed confirm.
     */
    int reasonHintColor;
    /**
     * Tracks whether show was called since the last dismiss; an outside tap closes the dialog
     * without clearing it.
     */
    private boolean isShow = false;
    private boolean isPickUp;

    public interface StartWaitingClickListener {
        void onReasonClickListener();

        void onConfirmClickListener();
    }


    public void setStartWaitingClickListener(StartWaitingClickListener mStartWaitingClickListener) {
        this.mStartWaitingClickListener = mStartWaitingClickListener;
    }

    public JobWaitingReasonView(Context context, boolean isPickUp) {
        super(context);
        this.isPickUp = isPickUp;
        initViews();
    }

    void initViews() {

        waitingInputEtv.setText("");
        // Read here, before any confirm attempt can turn the hint red.
        reasonHintColor = reasonTv.getCurrentHintTextColor();

        // Tapping empty space in the sheet closes the keyboard.
        contentLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
            }
        });

        reasonTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                if (mStartWaitingClickListener != null) {
                    mStartWaitingClickListener.onReasonClickListener();
                }

            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Goes through dismiss, so isShow is cleared, unlike an outside tap.
                dismiss();
            }
        });
        confirmBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                confirmClick();
            }
        });
        // Wraps this view in the dialog; the listeners above are already attached by this point.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        // An outside tap closes the dialog without going through dismiss, which is why show also
        // checks isShowing.
        actionSheet.setCanceledOnTouchOutside(true);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        waitingInputEtv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Consumes Done and the plain enter action, so the keyboard closes and the editor
                // does nothing more.
                if (actionId == EditorInfo.IME_NULL || actionId == EditorInfo.IME_ACTION_DONE) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), waitingInputEtv);
                    return true;
                }
                return false;
            }
        });

        waitingInputEtv.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Hardware enter on key-down is consumed, so it hides the keyboard and adds no
                // newline.
                if (KeyEvent.KEYCODE_ENTER == keyCode
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    SCKeyboardUtil.hideKeyboard(v.getContext(), waitingInputEtv);
                    return true;
                }
                return false;
            }
        });
        waitingInputEtv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Catches newlines that arrive some other way, such as by pasting: "ab\ncd"
                // becomes "abcd". The setText call runs this watcher again, but the new text has
                // no newline, so it stops there.
                if (s.toString().contains("\n")) {
                    SCKeyboardUtil.hideKeyboard(waitingInputEtv.getContext(), waitingInputEtv);
                    waitingInputEtv.setText(s.toString().replace("\n", ""));
                    if (waitingInputEtv.getText().length() > 0) {
                        // setText moves the cursor to the start, so it is put back at the end,
                        // position 4 in the example above.
                        waitingInputEtv.setSelection(waitingInputEtv.getText().toString().length());
                    }
                }
            }
        });
    }

    /**
     * 确认
     */
    void confirmClick() {
        // An empty reason turns the hint red and stops without calling the listener.
        if (StringUtils.isEmpty(reasonTv.getText())) {
            reasonTv.setHintTextColor(mContext.getResources().getColor(R.color.red));
            return;
        }
        if ("Others".equals(reasonTv.getText()) && Utils
                .isBlankStr(waitingInputEtv.getText().toString())) {
            Dialog infoDialog = DialogUtils.createCommonDialog(mContext, mContext.getString(R.string.ppost_name),
                    mContext.getString(R.string.please_describe_details), null, false);
            infoDialog.show();
            return;
        }
        // Reached only when both checks pass; the dialog stays open, and closing it is up to the
        // listener.
        if (mStartWaitingClickListener != null) {
            mStartWaitingClickListener.onConfirmClickListener();
        }

    }

    void hideKeyboard() {
        SCKeyboardUtil.hideKeyboard(mContext, waitingInputEtv);
    }

    /**
     * A null reason is shown as empty and hides the details field; only "Others" reveals it.
     */
    public void setReasonText(String reasonStr) {
        reasonTv.setHintTextColor(reasonHintColor);
        reasonTv.setText(reasonStr == null ? "" : reasonStr);
        if (reasonStr != null && "Others".equals(reasonStr)) {
            waitingInputEtv.setVisibility(VISIBLE);
        } else {
            waitingInputEtv.setVisibility(GONE);
        }
    }

    public String getReasonText() {
        // For "Others" the typed details replace the label: with details "Gate locked" the result
        // is "Gate locked".
        if ("Others".equals(reasonTv.getText().toString())) {
            return waitingInputEtv.getText().toString();
        }
        return reasonTv.getText().toString();

    }

    public void show() {
        // Shows the dialog when it is not marked as shown, or when it is marked but was closed by
        // an outside tap.
        if (actionSheet != null && (!isShow || !actionSheet.isShowing())) {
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

    public void clearData() {
    }

}
