package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_1_7 reply: whether a newer version exists, and whether it must be installed.
 */
public class InPacketEntity1_7 extends InPacketBaseEntity {

    private boolean upgrade;
    private boolean forceUpgrade;
    private String message;

    public boolean isUpgrade() {
        return upgrade;
    }

    public boolean isForceUpgrade() {
        return forceUpgrade;
    }

    public String getMessage() {
        return message;
    }
}
