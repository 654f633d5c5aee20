/*
 * Shows a one-button action sheet for deleting a job. Callers set the delete and cancel listeners,
 * then call show().
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class JobOptionView extends SCBaseView {

    Dialog actionSheet;

    @InjectView(id = R.id.deleteButton)
    private View deleteButton;

    private View.OnClickListener deleteButtonListener;

    private DialogInterface.OnCancelListener onCancelListener;

    public JobOptionView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initViews();
    }

    public JobOptionView(Context context) {
        super(context);

        initViews();
    }

    private void initViews() {
        // Pressing delete closes the sheet first and then runs the delete listener. The sheet is
        // closed with cancel(), not dismiss(), so the cancel listener set on the dialog also
        // fires.
        deleteButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheet.cancel();
                if (deleteButtonListener != null) {
                    deleteButtonListener.onClick(v);
                }
            }
        });

        actionSheet = DialogUtils.newActionSheetDialog(mContext, this, true);
    }

    /**
     * Goes straight onto the dialog, so it only works after initViews has created the sheet, which
     * both constructors do.
     */
    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        actionSheet.setOnCancelListener(listener);
    }

    public void show() {
        actionSheet.show();
    }

    public void setDeleteListener(OnClickListener listener) {
        this.deleteButtonListener = listener;
    }
}
