/*
 * An action sheet offering camera capture or album selection, wrapped in a dialog when the view is
 * built. Each button closes the dialog, then calls the caller's optional listener. Video mode only
 * relabels the two buttons.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class PickPicActionSheetView extends SCBaseView {
    public PickPicActionSheetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public PickPicActionSheetView(Context context) {
        super(context);
        initViews();
    }

    public PickPicActionSheetView(Context context, boolean isVideo) {
        super(context);
        // isVideo must be set before initViews, because initViews reads it to pick labels; the
        // other constructors keep it false.
        this.isVideo = isVideo;
        initViews();
    }

    Dialog actionSheet;
    @InjectView(id = R.id.alarm_tv)
    TextView alarmTv;

    private boolean isVideo = false;
    @InjectView(id = R.id.cameraButton)
    public View cameraButton;

    private OnClickListener cameraButtonListener;
    @InjectView(id = R.id.photoButton)
    public View photoButton;
    private OnClickListener photoButtonListener;
    @InjectView(id = R.id.take_camera_tv)
    TextView takeCameraTv;

    private void initViews() {

        if (isVideo) {
            takeCameraTv.setText("Take video");
            alarmTv.setText("Album");
        }
        // The click handlers use actionSheet only when clicked, which is after the dialog is
        // created at the end of initViews.
        cameraButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the caller's listener runs. With no listener set,
                // the click just closes the sheet.
                actionSheet.dismiss();
                if (cameraButtonListener != null) {
                    cameraButtonListener.onClick(view);
                }

            }
        });

        photoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                actionSheet.dismiss();
                if (photoButtonListener != null) {
                    photoButtonListener.onClick(view);
                }
            }
        });
        // The dialog is created once and reused by every show() call.
        actionSheet = DialogUtils.newActionSheetDialog(mContext, this, true);
    }

    public void setCameraButtonListener(OnClickListener cameraButtonListener) {
        this.cameraButtonListener = cameraButtonListener;
    }

    public void setPhotoButtonListener(OnClickListener photoButtonListener) {
        this.photoButtonListener = photoButtonListener;
    }

    public void show() {
        actionSheet.show();
    }

}
