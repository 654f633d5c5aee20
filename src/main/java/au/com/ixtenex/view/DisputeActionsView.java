package au.com.ixtenex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_1;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_1;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.framework.ioc.view.annotation.InjectView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

/**
 * Bottom action sheet for a disputed job with four choices: stop the dispute, compensation, cancel
 * the job, and close. Results reach the caller only through the callbacks passed to the
 * constructor, and any of them may be null.
 */
public class DisputeActionsView extends SCBaseView {

    private int disputeId = 0;
    private double offer = 0;
    private Dialog actionSheet;
    private DisputeCompensationView compensationView;
    private InPacketEntity2_6_3 jobDetail;
    @InjectView(id = R.id.dispute_actions_tv)
    private View disputeActionsView;
    @InjectView(id = R.id.dispute_stop_tv)
    private View disputeStopView;
    @InjectView(id = R.id.dispute_compensation_tv)
    private View disputeCompensationView;
    @InjectView(id = R.id.dispute_cancel_job_tv)
    private View disputeCancelJobView;
    @InjectView(id = R.id.dispute_cancel_tv)
    private View disputeCancelView;
    private DisputeStopSuccess disputeStopSuccess;
    private DisputeCompensationView.CompensationOperation compensationOperation;
    private CancelJobSuccess cancelJobSuccess;

    public DisputeActionsView(Context context, InPacketEntity2_6_3 jobDetail, DisputeStopSuccess success, DisputeCompensationView.CompensationOperation compensationOperation, CancelJobSuccess cancelJobSuccess) {
        super(context);
        this.jobDetail = jobDetail;
        this.disputeStopSuccess = success;
        this.compensationOperation = compensationOperation;
        this.cancelJobSuccess = cancelJobSuccess;
        initView();
    }

    public void initView() {
        ((Activity) mContext).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Only the job's sender is offered the cancel-job choice.
        if (User.isMe(jobDetail.getSender()))
            disputeCancelJobView.setVisibility(View.VISIBLE);
        else
            disputeCancelJobView.setVisibility(View.GONE);
        disputeStopView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm dialog opens first and then this sheet closes. The sheet is gone
                // whether or not the user confirms.
                showStopDisputeDialog();
                dismiss();
            }
        });
        disputeCompensationView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCompensationView();
            }
        });
        disputeCancelJobView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelJobDialog();
                dismiss();
            }
        });
        disputeCancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // show() and dismiss() use actionSheet, so initView() must have run first. The constructor
        // ensures this.
        actionSheet = DialogUtils.newActionSheet(mContext, this);
        actionSheet.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
    }

    public int getDisputeId() {
        return disputeId;
    }

    public void setDisputeId(int disputeId) {
        this.disputeId = disputeId;
    }

    public double getOffer() {
        return offer;
    }

    public void setOffer(double offer) {
        this.offer = offer;
    }

    /**
     * A new compensation view is built on every tap from the current disputeId and offer, so set
     * both before the sheet is used. A disputeId of 0 opens it in propose mode; any other value
     * opens accept/decline mode.
     */
    public void showCompensationView() {
        compensationView = new DisputeCompensationView(mContext, jobDetail, disputeId, offer, compensationOperation);
        compensationView.show();
        dismiss();
    }

    public void show() {
        actionSheet.show();
    }


    public void dismiss() {
        actionSheet.dismiss();
    }

    public void showStopDisputeDialog() {
        DialogUtils.createCommonDialog(mContext, Utils.getString(R.string.dispute), Utils.getString(R.string.sure_stop_dispute), Utils.getString(R.string.ok), Utils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                stopDispute();
                dialog.cancel();
            }
        }, null).show();
    }

    public void showCancelJobDialog() {
        String msg = "";
        // The message names the other party: the sender when the current user is the runner,
        // otherwise the runner. The name fills both format arguments.
        if (User.isMe(jobDetail.getRunner()))
            msg = Utils.getString(R.string.cancel_job_msg, jobDetail.getSender().getFullName(), jobDetail.getSender().getFullName());
        else
            msg = Utils.getString(R.string.cancel_job_msg, jobDetail.getRunner().getFullName(), jobDetail.getRunner().getFullName());
        DialogUtils.createCommonDialog(mContext, Utils.getString(R.string.cancel_job), msg, Utils.getString(R.string.ok), Utils.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Confirming only notifies the callback. No request is sent from here.
                if (cancelJobSuccess != null)
                    cancelJobSuccess.OnCancelJobSuccess();
                dialog.cancel();
            }
        }, null).show();

    }

    /**
     * The request carries the job id, not disputeId. The callback fires only on logic success.
     */
    public void stopDispute() {
        OutPacketEntity5_1 outPacketEntity5_1 = new OutPacketEntity5_1(jobDetail.getId());
        new CommonCMDTask<InPacketEntity5_1>(mContext, CMDType.CMD_5_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_1> result) {
                super.onLogicSuccess(result);
                if (disputeStopSuccess != null)
                    disputeStopSuccess.OnStopSuccess();
            }
        }.execute(new OutPacketBaseEntity[]{outPacketEntity5_1});
    }

    public interface DisputeStopSuccess {
        void OnStopSuccess();
    }

    public interface CancelJobSuccess {
        void OnCancelJobSuccess();
    }
}
