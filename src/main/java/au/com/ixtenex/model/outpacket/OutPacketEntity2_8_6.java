package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_6: the new number of items of the job.
 */
public class OutPacketEntity2_8_6 extends OutPacketIdBaseEntity {

    private int itemNum;

    public OutPacketEntity2_8_6(int jobId, int itemNum) {
        super(jobId);
        this.itemNum = itemNum;
    }
}
