/*
 * A callback-request form hosted inside an action-sheet Dialog that the constructor builds from
 * this view. The caller attaches click listeners to the reason label, the time label and the
 * confirm button. It fills the labels with setReasonText and setTimeText, and on confirm reads the
 * result through getReason and getTime. Cancel and close hide the keyboard and then dismiss the
 * sheet. A tap on the content area only hides the keyboard.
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
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;

public class CommentsCallbackView extends SCBaseView {

    @InjectView(id = R.id.callbackContentLayout)
    private LinearLayout contentLayout;

    @InjectView(id = R.id.cancelView)
    private ImageView cancelView;

    @InjectView(id = R.id.callbackReasonTv)
    private TextView reasonTv;

    @InjectView(id = R.id.callbackReasonEt)
    private EditText reasonEt;

    @InjectView(id = R.id.callbackPreferredTimeTv)
    private TextView callbackPreferredTimeTv;

    @InjectView(id = R.id.closeBtn)
    private Button closeBtn;

    @InjectView(id = R.id.confirmBtn)
    private Button confirmBtn;

    /**
     * Built once in initViews with this view as its content. show and dismiss only delegate to it,
     * so it must exist before either is called.
     */
    private Dialog actionSheet;

    /**
     * initViews runs right after super returns, so the injected views must already be bound by
     * then, or the listener setup fails.
     */
    public CommentsCallbackView(Context context) {
        super(context);
        initViews();
    }

    void initViews() {
        // A tap on empty space in the form closes the keyboard but leaves the sheet open.
        contentLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
                dismiss();
            }
        });
        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
                dismiss();
            }
        });

        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.setCanceledOnTouchOutside(true);
        // Clearing this flag stops the window from forcing the status bar to show, so the sheet
        // follows the fullscreen setting of its window.
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /*************************
     * Time
     */

    public void setTimeText(String time) {
        // An empty value is ignored and the previous label text stays.
        if (StringUtils.isEmpty(time)) {
            return;
        }
        callbackPreferredTimeTv.setText(time);
    }

    /**
     * Maps the label text to a code. "Anytime" gives 1 and "ASAP" gives 2, by exact,
     * case-sensitive match. Any other text, such as "asap" or the layout's initial text, gives 0.
     */
    public int getTime() {
        if (callbackPreferredTimeTv.getText() == null) {
            return 0;
        } else if ("Anytime".contentEquals(callbackPreferredTimeTv.getText())) {
            return 1;
        } else if ("ASAP".contentEquals(callbackPreferredTimeTv.getText())) {
            return 2;
        }
        return 0;
    }

    /*************************
     * Reason
     */

    public void setReasonText(String reason) {
        // An empty reason is ignored. The free-text box is shown only for "Others", in any letter
        // case, and is hidden for every other reason.
        if (StringUtils.isEmpty(reason)) {
            return;
        }
        reasonTv.setText(reason);
        if ("Others".equalsIgnoreCase(reason)) {
            reasonEt.setVisibility(View.VISIBLE);
        } else {
            reasonEt.setVisibility(View.GONE);
        }
    }

    /**
     * For "Others" it returns whatever was typed, which may be an empty string. For example, with
     * the label "Others" and the typed text "Late", it returns "Late". Otherwise it returns the
     * label text itself.
     */
    public String getReason() {
        if (reasonTv.getText() == null) {
            return null;
        } else if ("Others".equalsIgnoreCase(reasonTv.getText().toString())) {
            return reasonEt.getText().toString();
        } else {
            return reasonTv.getText().toString();
        }
    }

    /******************
     * Listener
     */

    public void setConfirmClickListener(OnClickListener listener) {
        // The confirm button does not dismiss the sheet by itself. The caller's listener reads
        // getReason and getTime, then calls dismiss if needed.
        confirmBtn.setOnClickListener(listener);
    }

    public void setReasonSelectClickListener(OnClickListener listener) {
        // The reason label acts as the trigger for a picker. The caller shows its own choices and
        // writes the result back with setReasonText.
        reasonTv.setOnClickListener(listener);
    }

    public void setTimeSelectClickListener(OnClickListener listener) {
        callbackPreferredTimeTv.setOnClickListener(listener);
    }

    /****************************
     * ACTION
     */

    public void show() {
        actionSheet.show();
    }


    public void dismiss() {
        actionSheet.dismiss();
    }
}
