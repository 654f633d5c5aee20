package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.RoleInfo;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A review of the user (CMD_2_11_2 list item).
 */
public class InPacketEntity2_11_2 extends InPacketBaseEntity {

    private String content;
    private String dateCreated;
    private RoleInfo reviewer;

    public String getContent() {
        return content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public RoleInfo getReviewer() {
        return reviewer;
    }
}
