/*
 * A two-choice action sheet: one option opens a web page, the other uses the runner app. At
 * construction the view wraps itself in a dialog from DialogUtils. Callers attach the click
 * handlers and control visibility with show and dismiss.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class SenderRoleActionView extends SCBaseView {

    @InjectView(id = R.id.goto_web_tv)
    private TextView goToWebTv;
    @InjectView(id = R.id.use_app_runner_tv)
    private TextView useAppRunnerTv;

    private Dialog actionSheet;

    public SenderRoleActionView(Context context) {
        super(context);
        initView();
    }

    public SenderRoleActionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public void initView() {
        // The dialog is built around this view itself, so the view is usable only through show and
        // dismiss, not by adding it to another layout.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Touching outside does not close the sheet. It closes only through dismiss, which the
        // attached click handlers have to call.
        actionSheet.setCanceledOnTouchOutside(false);
    }

    public void setOnGotoWebClick(View.OnClickListener listener) {
        goToWebTv.setOnClickListener(listener);
    }

    public void setOnUseAppRunnerClick(View.OnClickListener listener) {
        useAppRunnerTv.setOnClickListener(listener);
    }

    public void show() {
        actionSheet.show();
    }

    public void dismiss() {
        actionSheet.dismiss();
    }
}
