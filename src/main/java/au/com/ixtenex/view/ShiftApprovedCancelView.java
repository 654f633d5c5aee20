/*
 * Shows a reason-for-cancelling panel inside an action-sheet dialog built when the view is
 * constructed, and reports the chosen reason back to the caller. The caller sets the reason label
 * with setReasonText, wires the reason-picker and confirm taps through the two listener setters,
 * and reads the result with getReason. Picking "Others" (any letter case) reveals a free-text box,
 * whose text then becomes the reason. The close button and cancel icon hide the keyboard and
 * dismiss the dialog, and show and dismiss only forward to that dialog.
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

public class ShiftApprovedCancelView extends SCBaseView {

    @InjectView(id = R.id.cancelApprovedReasonTv)
    private TextView reasonTv;

    @InjectView(id = R.id.reasonEt)
    private EditText reasonEt;

    @InjectView(id = R.id.contentLayout)
    private LinearLayout contentLayout;

    @InjectView(id = R.id.closeBtn)
    private Button closeBtn;

    @InjectView(id = R.id.confirmBtn)
    private Button confirmBtn;

    @InjectView(id = R.id.cancelView)
    private ImageView cancelView;

    private Dialog actionSheet;

    public ShiftApprovedCancelView(Context context) {
        // initViews uses the injected views, so it must run after the superclass constructor.
        super(context);
        initViews();
    }

    void initViews() {

        // Tapping the panel background only hides the keyboard and leaves the dialog open.
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The keyboard is hidden before dismissing so it does not stay on screen after the
                // dialog closes.
                SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
                dismiss();
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
                dismiss();
            }
        });

        // The sheet is created once here, so show and dismiss can be called any time after
        // construction.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        // Tapping outside also closes the sheet, but this path does not call hideKeyboard.
        actionSheet.setCanceledOnTouchOutside(true);

        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * set reason
     */
    public void setReasonText(String reason) {
        try {

            // A null or empty reason is ignored, so the previous label and text-box visibility
            // stay as they were.
            if (StringUtils.isEmpty(reason)) {
                return;
            }
            reasonTv.setText(reason);

            // For example, "others" shows the text box, while "Late" hides it.
            if ("Others".equalsIgnoreCase(reason)) {
                reasonEt.setVisibility(View.VISIBLE);
            } else {
                reasonEt.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * get reason
     */
    public String getReason() {

        if (reasonTv.getText() == null) {
            return null;
        }

        // When "Others" is selected, the typed text is returned and may be an empty string.
        if ("Others".equalsIgnoreCase(reasonTv.getText().toString())) {
            return reasonEt.getText().toString();
        }

        return reasonTv.getText().toString();
    }

    /**
     * set confirm click listener
     */
    public void setConfirmClickListener(View.OnClickListener clickListener) {
        confirmBtn.setOnClickListener(clickListener);
    }

    /**
     * set reason select click listener
     */
    public void setReasonSelectClickListener(View.OnClickListener clickListener) {
        reasonTv.setOnClickListener(clickListener);
    }

    /**
     * show
     */
    public void show() {

        actionSheet.show();

    }

    /**
     * dismiss
     */
    public void dismiss() {

        actionSheet.dismiss();

    }
}
