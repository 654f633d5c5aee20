/*
 * Shows a tip inside an action sheet that neither Back nor an outside touch can close. The close
 * button dismisses the sheet, while the other button's action comes from the caller. The dialog is
 * built once in initViews, and show() and dismiss() reuse it.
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
 * favorite area tips
 */
@SuppressWarnings("ALL")
public class FavoriteAreaSetTipView extends SCBaseView {
    @InjectView(id = R.id.set_fav_area_btn)
    private Button setFavBtn;

    @InjectView(id = R.id.set_fav_area_close_btn)
    private Button closeBtn;

    private Dialog actionSheet;

    public FavoriteAreaSetTipView(Context context) {
        super(context);
        initViews();
    }

    /**
     * The dialog must be built here, before show() or dismiss() are used, since both call it
     * without a null check.
     */
    void initViews(){
        closeBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.setCancelable(false);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    /**
     * The supplied listener does not close the sheet; the caller must call dismiss() if it should.
     */
    public void setSetFavClickListener(OnClickListener listener) {
        setFavBtn.setOnClickListener(listener);
    }

    public void show() {
        actionSheet.show();
    }

    public void dismiss() {
        actionSheet.dismiss();
    }
}
