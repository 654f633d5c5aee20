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

/**
 * Bottom action sheet asking for the reason of a shift transfer. The caller supplies the reason
 * picker and the confirm action, then reads the result with getReason. Like ShiftApprovedCancelView,
 * the reason "Others" needs typed details.
 */
public class ShiftTransferView extends SCBaseView {

    @InjectView(id = R.id.title_tv)
    private TextView titleTv;

    @InjectView(id = R.id.select_reason_tv)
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

    public ShiftTransferView(Context context) {
        super(context);
        initViews();
    }

    void initViews() {
        contentLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
            }
        });

        View.OnClickListener closeListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(mContext, reasonEt);
                dismiss();
            }
        };
        cancelView.setOnClickListener(closeListener);
        closeBtn.setOnClickListener(closeListener);

        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.setCanceledOnTouchOutside(true);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void setTitle(String title) {
        titleTv.setText(title);
    }

    /**
     * An empty reason changes nothing. Only "Others" (any case) shows the free-text field.
     */
    public void setReasonText(String reason) {
        if (StringUtils.isEmpty(reason)) {
            return;
        }
        reasonTv.setText(reason);
        reasonEt.setVisibility("Others".equalsIgnoreCase(reason) ? View.VISIBLE : View.GONE);
    }

    /**
     * For "Others" the typed text is returned instead, which may be empty.
     */
    public String getReason() {
        if (reasonTv.getText() == null) {
            return null;
        }
        if ("Others".equalsIgnoreCase(reasonTv.getText().toString())) {
            return reasonEt.getText().toString();
        }
        return reasonTv.getText().toString();
    }

    public void setConfirmClickListener(View.OnClickListener clickListener) {
        confirmBtn.setOnClickListener(clickListener);
    }

    public void setReasonSelectClickListener(View.OnClickListener clickListener) {
        reasonTv.setOnClickListener(clickListener);
    }

    public void show() {
        actionSheet.show();
    }

    public void dismiss() {
        actionSheet.dismiss();
    }
}
