/*
 * Builds the sender's view of a delivery in progress. If the runner allows tracking, it inflates
 * the tracking layout, which shows the runner's last active time and a dispute button that
 * recipients do not see. Otherwise it returns an EmptyView naming the runner and, when known, the
 * estimated pickup time. onCreateView reads the inherited job detail and its runner without
 * checks, so both must be set before it runs. The fragment receives DisputePushEntity events
 * through EventBus from view creation until onDestroy, and showDisputeDialog asks for confirmation
 * before sending command 5_1 for the job.
 */
package au.com.ixtenex.module.jobs.state;

import android.content.DialogInterface;
import android.os.Bundle;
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

public class DeliveringSenderFragment extends StateBaseFragment {

    /**
     * Must be set through setIsRecipient before onCreateView, which reads it to decide whether the
     * dispute button is shown.
     */
    boolean mIsRecipient = false;
    private ImageView disputeImg, isDisputeImg, openOrCloseMapImg ;
    private TextView updateDateTv;
    private RunnerIconMarkView cm;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The guard prevents a second registration when the view is rebuilt for the same instance;
        // the matching unregister is in onDestroy.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        RoleInfo runner = mJobDetail.getRunner();

        // Only the runner's tracking permission picks the layout. For example, a runner with
        // tracking off produces the EmptyView for senders and recipients alike.
        if(runner.isAllowTracking()){
            ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.fragment_delivering_sender, container, false);

            updateDateTv = ViewUtils.getView(rootView, R.id.delivering_sender_update_time_tv);
            disputeImg = ViewUtils.getView(rootView, R.id.dispute_btn);
            isDisputeImg = ViewUtils.getView(rootView,R.id.is_dispute_tip);
            openOrCloseMapImg = ViewUtils.getView(rootView, R.id.openorclose_map_img);

            // The label reads the updated string, two spaces, then the runner's last active date
            // as formatted by Utils.formatPpostDate.
            updateDateTv.setText(getString(R.string.updated) + "  " + Utils.formatPpostDate(mJobDetail.getRunner().getLastActiveDate()));
            setIsDisputeView();

            if (!mIsRecipient) {
                disputeImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            } else {
                disputeImg.setVisibility(View.GONE);
            }

            return rootView;
        }else{
            EmptyView emptyView = new EmptyView(mContext);

            // The main message always names the runner; only the child tip below depends on the
            // expected pickup time.
            emptyView.setEmptyTipWithSp(runner.getFullName() + " did not allow tracking, but on their way to pick up the package.", 16);

            // The pickup line is added only when the expected time is not blank. The formatted
            // time goes on its own line after the label.
            if (!Utils.isBlankStr(mJobDetail.getExpectedPickupTime()))
                emptyView.setEmptyChildTip(String.format("Estimated pickup time:\n %s", Utils.formatPpostDate(mJobDetail.getExpectedPickupTime())));

            emptyView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            return emptyView;
        }



    }

    public void setIsRecipient(boolean isRecipient) {
        mIsRecipient = isRecipient;
    }

    public void showDisputeDialog(){
        DialogUtils.createCommonDialog(mContext, getString(R.string.dispute), getString(R.string.start_dispute), getString(R.string.ok), getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startJobDispute();
            }
        }, null).show();
    }

    private void setIsDisputeView() {
    }

    /**
     * EventBus calls this through the onEvent naming convention for each DisputePushEntity posted
     * while the fragment is registered.
     */
    public void onEvent(DisputePushEntity event){
        setIsDisputeView();
    }

    public void startJobDispute(){

        // The request carries only the job id, so mJobDetail must be set.
        OutPacketEntity5_1 outPacketEntity = new OutPacketEntity5_1(mJobDetail.getId());

        new CommonCMDTask<InPacketEntity5_1>(getActivity(), CMDType.CMD_5_1) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_1> basePacket) {
                super.onLogicSuccess(basePacket);
                InPacketEntity5_1 entity = basePacket.getResult();
            }

        }.execute(outPacketEntity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Ends the subscription started in onCreateView. Because the subscription lasts for the
        // fragment rather than its view, onCreateView checks isRegistered first.
        EventBus.getDefault().unregister(this);
    }

}
