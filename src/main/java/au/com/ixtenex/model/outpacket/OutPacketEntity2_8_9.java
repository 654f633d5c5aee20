package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_9: asks to return the job to the sender, or cancels that request.
 */
public class OutPacketEntity2_8_9 extends OutPacketIdBaseEntity {

    private boolean cancelled;
    private String reason;

    public OutPacketEntity2_8_9(int jobId, boolean cancelled) {
        super(jobId);
        this.cancelled = cancelled;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
