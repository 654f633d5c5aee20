/*
 * An action sheet of help options: each of four option rows reports a fixed code to
 * CallHelpClickListener, 0 for the sender row, 1 recipient, 2 support and 3 FAQ. A cancel row
 * dismisses the sheet. The dialog hosting this view is built in initViews, and isShow mirrors
 * whether it is open, so show does nothing while it is. Tapping an option leaves the sheet open
 * unless the listener dismisses it.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CallHelpView extends SCBaseView {

    @InjectView(id = R.id.call_sender_tv)
    private TextView callSenderTv;
    @InjectView(id = R.id.call_recipient_tv)
    private TextView callRecipientTv;
    @InjectView(id = R.id.call_support_tv)
    private TextView callSupportTv;
    @InjectView(id = R.id.faq_support_tv)
    private TextView faqSupportTv;
    @InjectView(id = R.id.call_cancel_tv)
    private TextView callCancelTv;

    @InjectView(id = R.id.support_content_view)
    private LinearLayout supportContentView;

    private CallHelpClickListener mCallHelpClickListener;
    /**
     * Tracked by hand instead of asking the dialog; set by show and cleared by dismiss and by a
     * cancel.
     */
    private boolean isShow = false;

    private Dialog actionSheet;

    public CallHelpView(Context context) {
        super(context);
        initViews();
    }

    void initViews() {
        callSenderTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallHelpClickListener != null){
                    mCallHelpClickListener.onCallClick(0);
                }

            }
        });

        callRecipientTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallHelpClickListener != null){
                    mCallHelpClickListener.onCallClick(1);
                }
            }
        });

        callSupportTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallHelpClickListener != null){
                    mCallHelpClickListener.onCallClick(2);
                }
            }
        });

        faqSupportTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCallHelpClickListener != null){
                    mCallHelpClickListener.onCallClick(3);
                }
            }
        });
        // The support rows are made visible each time the view is built.
        supportContentView.setVisibility(View.VISIBLE);

        callCancelTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        actionSheet = DialogUtils.newActionSheet(mContext, this);
        // Outside taps do not close the sheet, but setCancelable is left at its default, so the
        // back key can still cancel it.
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Keeps isShow accurate when the sheet closes through a cancel instead of through
                // dismiss().
                isShow = false;
            }
        });

        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

    }

    public void setCallHelpListener(CallHelpClickListener listener){
        mCallHelpClickListener = listener;
    }

    public void show() {
        // isShow guards against showing twice. It is reset through dismiss() or a cancel.
        if (actionSheet != null && !isShow) {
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

    public interface CallHelpClickListener {
        /**
         * type is 0 to 3, as assigned to the option rows in initViews.
         */
        void onCallClick(int type);
    }
}
