package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * State of the runner's police check.
 */
public class PoliceCheckBean extends InPacketBaseEntity {

    private int status;

    public int getStatus() {
        return status;
    }
}
