package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_7: gives up the job, with the reason.
 */
public class OutPacketEntity2_8_7 extends OutPacketIdBaseEntity {

    private String reason;

    public OutPacketEntity2_8_7(int jobId, String reason) {
        super(jobId);
        this.reason = reason;
    }
}
