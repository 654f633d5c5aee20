/*
 * While a job's runner is on the way to pick up a package, this fragment builds one of two views,
 * chosen by whether the runner allows tracking. It registers with the EventBus when the view is
 * created and unregisters in onDestroy. The tracking view shows the runner's last-active time and
 * a dispute button, which is hidden for recipients. The dispute dialog's OK button leads to
 * startJobDispute, which sends a CMD_5_1 request carrying the job id.
 */
package au.com.ixtenex.module.jobs.state;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity5_1;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_1;
import au.com.ixtenex.model.view.DisputePushEntity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.ViewUtils;
import au.com.ixtenex.view.EmptyView;
import au.com.ixtenex.view.RunnerIconMarkView;
import au.com.ixtenex.view.dialog.DialogUtils;

import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;

import de.greenrobot.event.EventBus;

public class PickingupSenderFragment extends StateBaseFragment {

    private TextView updateTimeTv;
    private ImageView isDisputeImg;
    private ImageView openOrCloseMapImg;
    private ImageView disputeImg;
    /**
     * Read only in onCreateView, so setIsRecipient must be called before the view is created for
     * it to take effect.
     */
    boolean mIsRecipient = false;
    private RunnerIconMarkView runnerIconMarkView;
    /**
     * Set back to true by mapNeedChangeForDelay, 200 ms after that method is called.
     */
    boolean isMapNeedChange = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mJobDetail and its runner must already be set, because the view type depends on the
        // runner's tracking flag.
        RoleInfo runner = mJobDetail.getRunner();
        // onCreateView can run again while the fragment lives, but onDestroy unregisters only
        // once, and greenrobot EventBus throws if the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // Runners who allow tracking get the full layout; all others fall through to the EmptyView
        // below.
        if (runner.isAllowTracking()) {
            ViewGroup viewGroup = (ViewGroup) inflater.inflate(R.layout.fragment_pickingup_sender, container, false);
            updateTimeTv = ViewUtils.getView(viewGroup, R.id.update_time_tv);
            isDisputeImg = ViewUtils.getView(viewGroup, R.id.is_dispute_tip);
            openOrCloseMapImg = ViewUtils.getView(viewGroup, R.id.openorclose_map_img);
            // The label is the "updated" string, two spaces, then the runner's last active date
            // formatted by Utils.formatPpostDate.
            updateTimeTv.setText(getString(R.string.updated) + "  " + Utils.formatPpostDate(mJobDetail.getRunner().getLastActiveDate()));
            disputeImg = ViewUtils.getView(viewGroup, R.id.dispute_btn);
            // Recipients get no dispute button; for other viewers the button stays visible.
            if (!mIsRecipient) {
                disputeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                disputeImg.setVisibility(View.GONE);
            }
            return viewGroup;
        }
        // Without tracking, only the runner's name and, when known, the expected pickup time are
        // shown, with the tip text at size 16.
        EmptyView emptyView = new EmptyView(mContext);
        emptyView.setEmptyTipWithSp(runner.getFullName() + " did not allow tracking, but on their way to pick up the package.", 16);
        // A blank expected pickup time skips the second line, leaving just the tip.
        if(!Utils.isBlankStr(mJobDetail.getExpectedPickupTime()))
            emptyView.setEmptyChildTip(String.format("Estimated pick up time:\n %s",Utils.formatPpostDate(mJobDetail.getExpectedPickupTime())));
        emptyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        return emptyView;
    }

    public void setIsRecipient(boolean isRecipient) {
        mIsRecipient = isRecipient;
    }

    /**
     * 延时200毫秒后允许map再次变化
     */
    void mapNeedChangeForDelay() {
        // A Handler created this way uses the calling thread's Looper, so this method must be
        // called from a thread that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                isMapNeedChange = true;
            }
        }, 200);
    }

    /**
     * start dispupte dialog
     */
    public void showDisputeDialog() {
        // Only the OK button has a listener; cancel passes null, so cancelling just closes the
        // dialog.
        DialogUtils.createCommonDialog(mContext, getString(R.string.dispute), getString(R.string.start_dispute), getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startJobDispute();
            }
        }, null).show();
    }

    /**
     * 点击dialog 的ok 进行dispute
     */
    public void startJobDispute() {
        // The request carries only the job id; everything else the server needs is tied to that
        // id.
        OutPacketEntity5_1 outPacketEntity5_1 = new OutPacketEntity5_1(mJobDetail.getId());
        // The task is bound to the hosting activity, and the server's reply arrives in
        // onLogicSuccess.
        CommonCMDTask<InPacketEntity5_1> disputTask = new CommonCMDTask<InPacketEntity5_1>(this.getActivity(), CMDType.CMD_5_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_1> result) {
                super.onLogicSuccess(result);
                final InPacketEntity5_1 inPacketEntity5_1 = result.getResult();
            }
        };
        disputTask.execute(outPacketEntity5_1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView, so the fragment stops receiving events once
        // it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * greenrobot EventBus delivers each posted DisputePushEntity to a public one-argument method
     * named onEvent.
     */
    public void onEvent(DisputePushEntity disputePushEntity) {

    }
}
