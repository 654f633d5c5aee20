/*
 * Builds and shows a bottom-anchored dialog with four buttons from the framework_action_sheet
 * layout. Each button reports its index to an IActionSheetListener and then dismisses the dialog.
 * Every click handler calls the listener without a check, so it must be non-null. The optional
 * cancel listener only hears cancellations such as a touch outside the dialog, because the buttons
 * dismiss rather than cancel.
 */
package com.seldatix.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.seldatix.framework.R;

public class SCActionSheet {

    private SCActionSheet() {

    }

    public static Dialog showSheet(Context context, View v, final IActionSheetListener actionSheetListener, DialogInterface.OnCancelListener cancelListener) {
        final Dialog dlg = new Dialog(context, R.style.SCActionSheet);
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService("layout_inflater");
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.framework_action_sheet, null);
        // A minimum width far beyond any screen makes the sheet stretch to the full width the
        // dialog window allows.
        final int cFullFillWidth = 10000;
        layout.setMinimumWidth(cFullFillWidth);
        Button mBtnDelete = (Button) layout.findViewById(R.id.btn_delete);
        Button mBtnTakePhoto = (Button) layout.findViewById(R.id.btn_takePhoto);
        Button mBtnPickPhoto = (Button) layout.findViewById(R.id.btn_pickPhoto);
        Button mBtnCancel = (Button) layout.findViewById(R.id.btn_cancel);

        // 索引：0 取消，1 删除，2 拍照，3 选择图片
        mBtnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first and the dialog is dismissed after; dismissing this
                // way does not invoke the OnCancelListener.
                actionSheetListener.onItemClick(0);
                dlg.dismiss();
            }
        });

        mBtnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetListener.onItemClick(1);
                dlg.dismiss();
            }
        });

        mBtnTakePhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetListener.onItemClick(2);
                dlg.dismiss();
            }
        });

        mBtnPickPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                actionSheetListener.onItemClick(3);
                dlg.dismiss();
            }
        });
        // Window attributes are edited in place and pushed back through onWindowAttributesChanged,
        // so the BOTTOM gravity and the offsets take effect before the dialog is shown.
        WindowManager.LayoutParams lp = dlg.getWindow().getAttributes();
        lp.y = -1000;
        lp.x = 0;
        lp.gravity = Gravity.BOTTOM;
        dlg.onWindowAttributesChanged(lp);
        dlg.setCanceledOnTouchOutside(true);
        if (cancelListener != null) {
            dlg.setOnCancelListener(cancelListener);
        }
        dlg.setContentView(layout);
        // The dialog is returned already showing, so callers can dismiss it later without calling
        // show themselves.
        dlg.show();
        return dlg;
    }

    public interface IActionSheetListener {
        public void onItemClick(int item);
    }

}
