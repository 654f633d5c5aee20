package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_13: redirect the job to a parcel point, or cancel that request.
 */
public class OutPacketEntity2_8_13 extends OutPacketIdBaseEntity {

    private boolean cancelled;
    private String reason;

    public OutPacketEntity2_8_13(int jobId, boolean cancelled) {
        super(jobId);
        this.cancelled = cancelled;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
