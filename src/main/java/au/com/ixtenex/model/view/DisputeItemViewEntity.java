package au.com.ixtenex.model.view;

import au.com.ixtenex.model.inpacket.InPacketEntity5_3_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_3_2;
import au.com.ixtenex.model.inpacket.base.Offer;
import au.com.ixtenex.model.outpacket.OutPacketEntity5_3_2;
import au.com.ixtenex.module.jobs.DisputeActivity;
import au.com.ixtenex.task.CommonCMDTask;
import au.com.ixtenex.view.NewDisputeItemView;
import com.seldatix.task.constant.CMDType;
import com.seldatix.task.model.inpacket.InPacketCommonEntity;
import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

/**
 * A message row of the dispute screen. sendMsg posts a new message (CMD_5_3_2) and keeps the
 * task while it runs.
 */
public class DisputeItemViewEntity extends BaseEntity {

    private int id;
    private int jobId;
    private int type;
    private String content;
    private String dateCreated;
    private String avatarUrl;
    private String name;
    private DisputeType disputeType;
    private Offer offer;
    private Offer cancel;
    private InPacketEntity5_3_1 targetDispute;
    private NewDisputeItemView disputeView;

    public enum DisputeType {
        Me,
        Other
    }

    /**
     * Replaced by each sendMsg call, so it only refers to the latest send.
     */
    public CommonCMDTask<InPacketEntity5_3_2> mCommonCMDTask;

    /**
     * Posts the message to the dispute of the job. type 0 text, 2 compensation asked (cost),
     * 3 cancel request.
     */
    public void sendMsg(DisputeActivity activity, int jobId, String msg, int type, int disputeId, double cost) {
        showProgressBar(true);
        OutPacketEntity5_3_2 outPacket = new OutPacketEntity5_3_2(jobId, msg, type, disputeId, cost);
        mCommonCMDTask = new CommonCMDTask<InPacketEntity5_3_2>(activity, CMDType.CMD_5_3_2) {
            @Override
            public void onLogicSuccess(InPacketCommonEntity<InPacketEntity5_3_2> result) {
                showProgressBar(false);
            }

            @Override
            public void onLogicFailed(InPacketCommonEntity<InPacketEntity5_3_2> result) {
                super.onLogicFailed(result);
                showProgressBar(false);
            }
        };
        mCommonCMDTask.execute(new OutPacketBaseEntity[]{outPacket});
    }

    /**
     * Only while the row view still shows this message (list rows are reused).
     */
    private void showProgressBar(boolean show) {
        if (disputeView != null && disputeView.getTag() == this) {
            disputeView.showProgressBar(show);
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public DisputeType getDisputeType() {
        return disputeType;
    }

    public void setDisputeType(DisputeType disputeType) {
        this.disputeType = disputeType;
    }

    public Offer getOffer() {
        return offer;
    }

    public void setOffer(Offer offer) {
        this.offer = offer;
    }

    public void setCancel(Offer cancel) {
        this.cancel = cancel;
    }

    public void setTargetDispute(InPacketEntity5_3_1 targetDispute) {
        this.targetDispute = targetDispute;
    }

    public void setDisputeView(NewDisputeItemView disputeView) {
        this.disputeView = disputeView;
    }
}
