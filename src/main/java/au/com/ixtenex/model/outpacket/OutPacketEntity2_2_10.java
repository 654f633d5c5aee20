package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_2_10: the uploaded self-introduction video.
 */
public class OutPacketEntity2_2_10 extends OutPacketBaseLocationEntity {

    private String videoId;

    public OutPacketEntity2_2_10(String videoId) {
        this.videoId = videoId;
    }
}
