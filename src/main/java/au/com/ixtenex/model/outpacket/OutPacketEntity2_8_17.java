package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_17: replaces the proof of delivery of the job with this image.
 */
public class OutPacketEntity2_8_17 extends OutPacketIdBaseEntity {

    private String imageId;

    public OutPacketEntity2_8_17(int jobId, String imageId) {
        super(jobId);
        this.imageId = imageId;
    }
}
