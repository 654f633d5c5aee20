package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_3_1: the dispute messages of the job; fromId/toId ask for the next ones only.
 */
public class OutPacketEntity5_3_1 extends OutPacketIdBaseEntity {

    private int fromId;
    private int toId;

    public OutPacketEntity5_3_1(int jobId) {
        super(jobId);
    }

    public OutPacketEntity5_3_1(int jobId, int fromId, int toId) {
        super(jobId);
        this.fromId = fromId;
        this.toId = toId;
    }
}
