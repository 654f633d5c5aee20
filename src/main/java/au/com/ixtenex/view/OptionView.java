/*
 * Action-sheet menu with mark and delete buttons. The constructor wires both, then wraps this view
 * in the action-sheet dialog. A click closes the sheet before forwarding to the caller's listener
 * for that button; if that listener is null, the click only closes the sheet.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class OptionView extends SCBaseView {

    @InjectView(id = R.id.markButton)
    private View markButton;
    @InjectView(id = R.id.deleteButton)
    private View deleteButton;
    /**
     * Built last in initViews; the handlers read it only at click time.
     */
    Dialog actionSheet;
    private View.OnClickListener markButtonListener;
    private View.OnClickListener deleteButtonListener;

    public OptionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public OptionView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                if (deleteButtonListener != null) {
                    deleteButtonListener.onClick(v);
                }
            }
        });
        markButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.dismiss();
                if (markButtonListener != null) {
                    markButtonListener.onClick(v);
                }
            }
        });
        actionSheet = DialogUtils.newActionSheetDialog(mContext, this, true);
    }

    /**
     * Usable right after construction, since the sheet is built in the constructor.
     */
    public void show() {
        actionSheet.show();
    }

    public void setDeleteListener(View.OnClickListener listener) {
        deleteButtonListener = listener;
    }

    public void setMarkListener(View.OnClickListener listener) {
        markButtonListener = listener;
    }


}
