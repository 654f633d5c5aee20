package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Avatar;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A contact (CMD_2_10_1 list item).
 */
public class InPacketEntity2_10_1 extends InPacketBaseEntity {

    private int id;
    private String fullName;
    private Avatar avatar;
    private String xmppId;

    public int getId() {
        return id;
    }

    public String getFullName() {
        return fullName;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getXmppId() {
        return xmppId;
    }
}
