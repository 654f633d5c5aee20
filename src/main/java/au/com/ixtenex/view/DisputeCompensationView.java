package au.com.ixtenex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_3;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_3_3;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.WrapEditText;
import au.com.ixtenex.view.dialog.CommonDialog;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.framework.util.keyboard.SCKeyboardUtil;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

import org.apache.commons.lang3.math.NumberUtils;

/**
 * Compensation sheet. With disputeId 0 the user types an amount and sends it. Otherwise the
 * received offer is shown read-only with accept and decline.
 */
public class DisputeCompensationView extends SCBaseView {
    private int disputeId = 0;
    private double offer = 0;
    private Dialog actionSheet;
    CommonDialog insureDialog;
    private InPacketEntity2_6_3 jobDetail;
    @InjectView(id = R.id.compensation_etv)
    private ClearEditTextView compensationClearEtv;
    @InjectView(id = R.id.compensation_clear)
    private View compensationClearBtn;
    @InjectView(id = R.id.compensation_send_tv)
    private View compensationSendTvView;
    @InjectView(id = R.id.compensation_help_etv)
    private EditText compensationHelpEtv;
    @InjectView(id = R.id.compensation_ask_choice)
    private View compensationChoiceView;
    @InjectView(id = R.id.compensation_accept_tv)
    private View compensationAcceptView;
    @InjectView(id = R.id.compensation_decline_tv)
    private View compensationDeclineView;


    private CompensationOperation compensationOperation;
    private WrapEditText compensationWrapEtv;

    public DisputeCompensationView(Context context, InPacketEntity2_6_3 jobDetail, int disputeId, double offer, CompensationOperation compensationOperation) {
        super(context);
        this.disputeId = disputeId;
        this.jobDetail = jobDetail;
        this.offer = offer;
        this.compensationOperation = compensationOperation;
        initViews();
    }

    public void initViews() {
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus goes to the help field so the amount field is not focused when the sheet opens.
        compensationHelpEtv.requestFocus();
        compensationClearEtv.setInputGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        compensationClearEtv.setShowClearBtn(false);
        compensationWrapEtv = new WrapEditText(compensationClearEtv);
        if (disputeId != 0)
            initOtherView();
        compensationClearBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SCKeyboardUtil.hideKeyboard(getContext(), DisputeCompensationView.this);
                dismiss();
            }
        });
        compensationSendTvView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a compensationOperation, tapping send does nothing, not even validation.
                if (compensationOperation != null) {
                    double compensationNum = NumberUtils.toDouble(compensationWrapEtv.getText());
                    if (compensationNum > 0) {
                        compensationOperation.OnCompensationMsg(2, compensationNum);
                        SCKeyboardUtil.hideKeyboard(getContext(), DisputeCompensationView.this);
                        dismiss();
                    } else {
                        // On bad input the field is cleared and loses focus, then shows the
                        // mandatory hint in red.
                        compensationHelpEtv.requestFocus();
                        compensationClearEtv.setText("");
                        compensationClearEtv.getInput().clearFocus();
                        compensationClearEtv.onErrorHintNoClearFocus(Utils.getString(R.string.mandatory), R.color.red);
                        SCKeyboardUtil.hideKeyboard(getContext(), DisputeCompensationView.this);
                    }
                }
            }
        });
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        // Every dismissal ends here, including those after a successful send or accept. The
        // callback therefore gets OnCompensationCancel right after OnCompensationMsg.
        actionSheet.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                SCKeyboardUtil.hideKeyboard(getContext(), DisputeCompensationView.this);
                if (compensationOperation != null)
                    compensationOperation.OnCompensationCancel();
            }
        });
        // A press on the sheet's background hides the keyboard and consumes ACTION_DOWN.
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    SCKeyboardUtil.hideKeyboard(getContext(), DisputeCompensationView.this);
                    return true;
                } else
                    return false;
            }
        });
    }

    public void initOtherView() {
        compensationSendTvView.setVisibility(View.GONE);
        compensationClearEtv.setEnabled(false);
        // The double is concatenated as is: 12.5 shows "$ 12.5" and 10 shows "$ 10.0".
        compensationClearEtv.setText("$ " + offer);
        compensationChoiceView.setVisibility(View.VISIBLE);
        compensationDeclineView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompensationInSureDialog(0);
            }
        });
        compensationAcceptView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompensationInSureDialog(1);
            }
        });
    }

    /**
     * accept is 0 for decline and 1 for accept. The accept message names the other party by first
     * name.
     */
    public void showCompensationInSureDialog(final int accept) {
        String msg = "";
        if (accept == 0)
            msg = Utils.getString(R.string.sure_decline);
        else if (User.isMe(jobDetail.getSender()))
            msg = Utils.getString(R.string.sure_accept, jobDetail.getRunner().getFirstName()/*runner*/);
        else
            msg = Utils.getString(R.string.sure_accept, jobDetail.getSender().getFirstName()/*sender*/);
        insureDialog = DialogUtils.createCommonDialog(mContext, Utils.getString(R.string.compensation), msg, Utils.getString(R.string.ok), Utils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                executeCMD_5_3_3(accept);
            }
        }, null);
        insureDialog.show();
    }

    public void executeCMD_5_3_3(final int accept) {
        OutPacketEntity5_3_3 outPacketEntity5_3_3 = new OutPacketEntity5_3_3(disputeId, accept);
        // Sends disputeId and the accept flag. On success it reports this dispute with offer 0 and
        // closes the sheet, but only when a compensationOperation is set.
        new CommonCMDTask<InPacketEntity5_3_3>(this, true, CMDType.CMD_5_3_3) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_3_3> result) {
                super.onLogicSuccess(result);
                if (compensationOperation != null) {
                    compensationOperation.OnCompensationMsg(disputeId, 0);
                    DisputeCompensationView.this.dismiss();
                }
            }
        }.execute(new OutPacketBaseEntity[]{outPacketEntity5_3_3});
    }

    public void show() {
        actionSheet.show();
    }


    public void dismiss() {
        actionSheet.dismiss();
    }

    /**
     * True while either the sheet or the confirm dialog is visible.
     */
    public boolean isShow() {
        if (actionSheet.isShowing() || (insureDialog != null && insureDialog.isShowing()))
            return true;
        else
            return false;
    }

    public interface CompensationOperation {

        void OnCompensationMsg(int disputeId, double offer);

        void OnCompensationCancel();
    }


}
