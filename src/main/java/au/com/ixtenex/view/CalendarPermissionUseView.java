/*
 * Builds a permission prompt shown as an action-sheet dialog that contains this view. It has an
 * optional title, text and image, plus accept and deny buttons. Each button dismisses the dialog
 * before calling the listener the caller set. show, dismiss and isShowing all act on that one
 * dialog, which is built in the constructor.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class CalendarPermissionUseView extends SCBaseView {
    /**
     * Assigned after super(context) and before initViews, which needs it to build the dialog.
     */
    protected Context mContext;
    private Dialog actionSheet;

    @InjectView(id = R.id.calendar_accept_btn)
    private Button acceptBtn;
    @InjectView(id = R.id.calendar_deny_btn)
    private Button denyBtn;
    @InjectView(id = R.id.calendar_title_tv)
    private TextView titleTv;
    @InjectView(id = R.id.calendar_content_tv)
    private TextView contentTv;
    @InjectView(id = R.id.calendar_content_image)
    private ImageView contentRes;

    private OnClickListener mAcceptClickListener;
    private OnClickListener mDenyClickListener;

    public CalendarPermissionUseView(Context context) {
        super(context);
        mContext = context;
        initViews();
    }

    /**
     * Uses the injected buttons straight after the super constructor, so injection has to be
     * complete by then.
     */
    void initViews() {
        acceptBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first means the caller's listener runs with the dialog already
                // closed.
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
        // Neither outside taps nor the back key can close the dialog, so only the two buttons do.
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.setCancelable(false);

        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public void setTitle(String title) {
        // Blank text hides the title row entirely rather than leaving an empty line; the content
        // text below follows the same rule.
        titleTv.setVisibility(Utils.isBlankStr(title) ? View.GONE : View.VISIBLE);
        titleTv.setText(title);
    }

    public void setContent(String content) {
        contentTv.setVisibility(Utils.isBlankStr(content) ? View.GONE : View.VISIBLE);
        contentTv.setText(content);
    }

    public void setContentRes(int resId) {
        contentRes.setImageDrawable(mContext.getResources().getDrawable(resId));
    }

    public void setContentResVisibility(boolean isVisible) {
        contentRes.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setAcceptClickListener(OnClickListener l) {
        this.mAcceptClickListener = l;
    }

    public void setDenyClickListener(OnClickListener l) {
        this.mDenyClickListener = l;
    }

    public void show() {
        actionSheet.show();
    }

    public void dismiss() {
        actionSheet.dismiss();
    }

    public boolean isShowing() {
        return actionSheet.isShowing();
    }
}
