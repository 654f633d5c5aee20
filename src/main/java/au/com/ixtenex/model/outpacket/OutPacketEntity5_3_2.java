package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_3_2: a new message in the dispute of the job (see DisputeItemViewEntity.sendMsg).
 */
public class OutPacketEntity5_3_2 extends OutPacketIdBaseEntity {

    private String content;
    private int type;
    private int disputeId;
    private double offer;

    public OutPacketEntity5_3_2(int jobId, String content, int type, int disputeId, double offer) {
        super(jobId);
        this.content = content;
        this.type = type;
        this.disputeId = disputeId;
        this.offer = offer;
    }
}
