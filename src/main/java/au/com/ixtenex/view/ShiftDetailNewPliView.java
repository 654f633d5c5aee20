/*
 * Builds a confirmation sheet for one shift job: the constructor stores the ShiftJob, and
 * initViews wraps this view in an action-sheet Dialog from DialogUtils. show, dismiss and
 * isShowing all delegate to that single dialog. Callers fill a title and up to six key/value rows
 * through the setters, and attach their own confirm handler, while cancel is wired here to
 * dismiss. Whether the alcohol delivery line shows is decided once, from the job passed in at
 * construction.
 */
package au.com.ixtenex.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;

public class ShiftDetailNewPliView extends SCBaseView {
    @InjectView(id = R.id.shiftDetailPLIOneLL)
    private LinearLayout shiftDetailPLIOneLL;
    @InjectView(id = R.id.shiftDetailPLITwoLL)
    private LinearLayout shiftDetailPLITwoLL;
    @InjectView(id = R.id.shiftDetailPLIThreeLL)
    private LinearLayout shiftDetailPLIThreeLL;
    @InjectView(id = R.id.shiftDetailPLIFourLL)
    private LinearLayout shiftDetailPLIFourLL;
    @InjectView(id = R.id.shiftDetailPLIFiveLL)
    private LinearLayout shiftDetailPLIFiveLL;
    @InjectView(id = R.id.shiftDetailPLISixLL)
    private LinearLayout shiftDetailPLISixLL;

    @InjectView(id = R.id.cancel_btn)
    private Button cancelBtn;
    @InjectView(id = R.id.confirm_btn)
    private Button confirmBtn;

    @InjectView(id = R.id.shiftDetailNewPLITitle)
    private TextView shiftDetailNewPLITitle;
    @InjectView(id = R.id.shiftDetailPLIOneTv)
    private TextView shiftDetailPLIOneTv;
    @InjectView(id = R.id.shiftDetailPLITwoTv)
    private TextView shiftDetailPLITwoTv;

    @InjectView(id = R.id.shiftDetailPLIThreeTv)
    private TextView shiftDetailPLIThreeTv;
    @InjectView(id = R.id.shiftDetailPLIFourTv)
    private TextView shiftDetailPLIFourTv;
    @InjectView(id = R.id.shiftDetailPLIFiveTv)
    private TextView shiftDetailPLIFiveTv;
    @InjectView(id = R.id.shiftDetailPLISixTv)
    private TextView shiftDetailPLISixTv;
    @InjectView(id = R.id.shiftDetailPLIDeliveryTv)
    private TextView shiftDetailPLIDeliveryTv;

    @InjectView(id = R.id.shiftDetailPLIOneValue)
    private TextView shiftDetailPLIOneValue;
    @InjectView(id = R.id.shiftDetailPLITwoValue)
    private TextView shiftDetailPLITwoValue;
    @InjectView(id = R.id.shiftDetailPLIThreeValue)
    private TextView shiftDetailPLIThreeValue;
    @InjectView(id = R.id.shiftDetailPLIFourValue)
    private TextView shiftDetailPLIFourValue;
    @InjectView(id = R.id.shiftDetailPLIFiveValue)
    private TextView shiftDetailPLIFiveValue;
    @InjectView(id = R.id.shiftDetailPLISixValue)
    private TextView shiftDetailPLISixValue;

    /**
     * Dialog hosting this view, created once in initViews and the only target of show, dismiss and
     * isShowing.
     */
    private Dialog actionSheet;
    /**
     * Job given at construction; only its isIncludeAlcohol flag is read here, and it must not be
     * null because initViews dereferences it.
     */
    protected ShiftJob mShiftJob;

    public ShiftDetailNewPliView(Context context, ShiftJob shiftJob) {
        super(context);
        // Assigned before initViews runs, since initViews reads the alcohol flag from it.
        mShiftJob = shiftJob;
        initViews();
    }

    void initViews() {

        // The delivery notice appears only for jobs that include alcohol; GONE also removes its
        // space from the layout.
        shiftDetailPLIDeliveryTv
                .setVisibility(mShiftJob.isIncludeAlcohol() ? View.VISIBLE : View.GONE);

        // The sheet takes this view as its content, so every injected child shown here lives
        // inside the dialog.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        // Clearing FLAG_FORCE_NOT_FULLSCREEN removes the window override that forces the status
        // bar to show while this dialog is up.
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);

        // Cancel needs no caller wiring and only dismisses; confirm does nothing until
        // setConfirmClickListener is called.
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }


    /**
     * Replaces any earlier confirm listener; nothing here dismisses on confirm, so the listener
     * must call dismiss itself if the sheet should close.
     */
    public void setConfirmClickListener(View.OnClickListener listener) {
        confirmBtn.setOnClickListener(listener);
    }

    /**
     * A blank title keeps whatever text the title view already has instead of clearing it.
     */
    public void setPLITitle(String text) {
        if (!Utils.isBlankStr(text)) {
            shiftDetailNewPLITitle.setText(text);
        }
    }

    /**
     * Row one shows only when both key and value are non-blank; e.g. key "Drops" with value ""
     * hides the row but still writes "Drops" into the label, so a later call with both parts shows
     * it. Blank parts never overwrite earlier text.
     */
    public void setPLIOneTv(String key, String value) {
        shiftDetailPLIOneLL
                .setVisibility(!Utils.isBlankStr(key) && !Utils.isBlankStr(value) ? View.VISIBLE
                        : View.GONE);
        if (!Utils.isBlankStr(key)) {
            shiftDetailPLIOneTv.setText(key);
        }
        if (!Utils.isBlankStr(value)) {
            shiftDetailPLIOneValue.setText(value);
        }
    }

    /**
     * Rows two to six follow the same rule as row one, each with its own layout, label and value
     * views.
     */
    public void setPLITwoTv(String key, String value) {
        shiftDetailPLITwoLL
                .setVisibility(!Utils.isBlankStr(key) && !Utils.isBlankStr(value) ? View.VISIBLE
                        : View.GONE);
        if (!Utils.isBlankStr(key)) {
            shiftDetailPLITwoTv.setText(key);
        }
        if (!Utils.isBlankStr(value)) {
            shiftDetailPLITwoValue.setText(value);
        }
    }

    public void setPLIThreeTv(String key, String value) {
        shiftDetailPLIThreeLL
                .setVisibility(!Utils.isBlankStr(key) && !Utils.isBlankStr(value) ? View.VISIBLE
                        : View.GONE);
        if (!Utils.isBlankStr(key)) {
            shiftDetailPLIThreeTv.setText(key);
        }
        if (!Utils.isBlankStr(value)) {
            shiftDetailPLIThreeValue.setText(value);
        }
    }

    public void setPLIFourTv(String key, String value) {
        shiftDetailPLIFourLL
                .setVisibility(!Utils.isBlankStr(key) && !Utils.isBlankStr(value) ? View.VISIBLE
                        : View.GONE);
        if (!Utils.isBlankStr(key)) {
            shiftDetailPLIFourTv.setText(key);
        }
        if (!Utils.isBlankStr(value)) {
            shiftDetailPLIFourValue.setText(value);
        }
    }

    public void setPLIFiveTv(String key, String value) {
        shiftDetailPLIFiveLL
                .setVisibility(!Utils.isBlankStr(key) && !Utils.isBlankStr(value) ? View.VISIBLE
                        : View.GONE);
        if (!Utils.isBlankStr(key)) {
            shiftDetailPLIFiveTv.setText(key);
        }
        if (!Utils.isBlankStr(value)) {
            shiftDetailPLIFiveValue.setText(value);
        }
    }

    public void setPLISixTv(String key, String value) {
        shiftDetailPLISixLL
                .setVisibility(!Utils.isBlankStr(key) && !Utils.isBlankStr(value) ? View.VISIBLE
                        : View.GONE);
        if (!Utils.isBlankStr(key)) {
            shiftDetailPLISixTv.setText(key);
        }
        if (!Utils.isBlankStr(value)) {
            shiftDetailPLISixValue.setText(value);
        }
    }

    /**
     * The setters only touch child views, so they can run before or after this call.
     */
    public void show() {
        actionSheet.show();
    }

    public void dismiss() {
        actionSheet.dismiss();
    }

    /**
     * Reports the dialog's own state, so it turns false after cancel or after the confirm listener
     * dismisses.
     */
    public boolean isShowing() {
        return actionSheet.isShowing();
    }
}
