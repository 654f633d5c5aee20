package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_2_13: the photo (media id) uploaded for one equipment type.
 */
public class OutPacketEntity2_2_13 extends OutPacketBaseLocationEntity {

    private int type;
    private int mediaId;

    public void setType(int type) {
        this.type = type;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }
}
