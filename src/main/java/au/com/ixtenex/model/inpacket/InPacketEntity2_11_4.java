package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.RoleInfo;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A testimonial (CMD_2_11_4 list item).
 */
public class InPacketEntity2_11_4 extends InPacketBaseEntity {

    private String content;
    private String dateCreated;
    private RoleInfo sender;

    public String getContent() {
        return content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public RoleInfo getSender() {
        return sender;
    }
}
