package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_18: removes this proof-of-delivery image from the job.
 */
public class OutPacketEntity2_8_18 extends OutPacketIdBaseEntity {

    private String imageId;

    public OutPacketEntity2_8_18(int jobId, String imageId) {
        super(jobId);
        this.imageId = imageId;
    }
}
