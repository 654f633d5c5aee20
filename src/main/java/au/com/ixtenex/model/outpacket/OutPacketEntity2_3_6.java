package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_3_6: the uploaded liveness video.
 */
public class OutPacketEntity2_3_6 extends OutPacketBaseLocationEntity {

    private String videoId;

    public OutPacketEntity2_3_6(String videoId) {
        this.videoId = videoId;
    }
}
