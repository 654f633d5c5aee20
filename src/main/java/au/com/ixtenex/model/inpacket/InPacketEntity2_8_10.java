package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.io.Serializable;

/**
 * CMD_2_8_10 reply: when waiting starts, a media to show (its url).
 */
public class InPacketEntity2_8_10 extends InPacketBaseEntity {

    private MediaBean media;

    public static class MediaBean implements Serializable {
        private String url;

        public String getUrl() {
            return url;
        }
    }

    public MediaBean getMedia() {
        return media;
    }
}
