package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.io.Serializable;

/**
 * CMD_2_2_8: the linked GoGet email, an explanation and a "learn more" link.
 */
public class InPacketEntity2_2_8 extends InPacketBaseEntity {

    private String email;
    private String text;
    private LinkBean link;

    public static class LinkBean implements Serializable {
        private String url;
        private String text;

        public String getUrl() {
            return url;
        }

        public String getText() {
            return text;
        }
    }

    public String getEmail() {
        return email;
    }

    public String getText() {
        return text;
    }

    public LinkBean getLink() {
        return link;
    }
}
