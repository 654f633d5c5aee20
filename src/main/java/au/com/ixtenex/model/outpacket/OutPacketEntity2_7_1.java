package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_7_1: a bid (or application) on the job with this id.
 */
public class OutPacketEntity2_7_1 extends OutPacketIdBaseEntity {

    private double price;
    private String note;
    private boolean allowTracking;

    public OutPacketEntity2_7_1(int jobId, double price, String note, boolean allowTracking) {
        super(jobId);
        this.price = price;
        this.note = note;
        this.allowTracking = allowTracking;
    }
}
