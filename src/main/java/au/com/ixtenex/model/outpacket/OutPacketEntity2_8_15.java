package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_15: which other jobs can be returned along with this one.
 */
public class OutPacketEntity2_8_15 extends OutPacketIdBaseEntity {

    private int type;
    private boolean cancelled;

    public OutPacketEntity2_8_15(int jobId, int type, boolean cancelled) {
        super(jobId);
        this.type = type;
        this.cancelled = cancelled;
    }
}
