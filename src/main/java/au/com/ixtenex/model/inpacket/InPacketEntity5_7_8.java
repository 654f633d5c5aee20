package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A certificate on file (RSA, police check, liability insurance): its media and expiry date.
 */
public class InPacketEntity5_7_8 extends InPacketBaseEntity {

    private String mediaId;
    private InPacketEntity2_3 media;
    private String dateExpired;
    private String link;

    public String getMediaId() {
        return mediaId;
    }

    public InPacketEntity2_3 getMedia() {
        return media;
    }

    public String getDateExpired() {
        return dateExpired;
    }

    public String getLink() {
        return link;
    }
}
