/*
 * Modal action sheet about the use of location permission, with accept and deny buttons. Each
 * button closes the sheet first and then calls the listener the caller set for it, if any. The
 * dialog is built in initViews during construction and cannot be cancelled by the back key or an
 * outside tap, so for the user a button press is the only way out.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

/**
 * 定位权限使用提示view
 */
public class LocationPermissionUseView extends SCBaseView {

    @InjectView(id = R.id.location_deny_btn)
    private Button denyBtn;
    @InjectView(id = R.id.location_accept_btn)
    private Button acceptBtn;

    private OnClickListener mAcceptClickListener, mDenyClickListener;
    private Dialog actionSheet;

    public LocationPermissionUseView(Context context) {
        super(context);
        initViews();
    }

    void initViews() {
        acceptBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closed before the callback runs, so the sheet is gone whatever the callback does
                // next.
                dismiss();
                if (mAcceptClickListener != null) {
                    mAcceptClickListener.onClick(v);
                }
            }
        });
        denyBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mDenyClickListener != null) {
                    mDenyClickListener.onClick(v);
                }
            }
        });
        actionSheet = DialogUtils.newActionSheet(mContext, this);

        // Together with the next line, this leaves the buttons as the only way for the user to
        // close the sheet.
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.setCancelable(false);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * Null is allowed; the button then only closes the sheet.
     */
    public void setAcceptClickListener(OnClickListener mAcceptClickListener) {
        this.mAcceptClickListener = mAcceptClickListener;
    }

    public void setDenyClickListener(OnClickListener mDenyClickListener) {
        this.mDenyClickListener = mDenyClickListener;
    }



    /**
     * show and dismiss pass straight to the dialog and keep no state of their own.
     */
    public void show() {
        actionSheet.show();
    }

    public void dismiss() {
        actionSheet.dismiss();
    }
    

}
