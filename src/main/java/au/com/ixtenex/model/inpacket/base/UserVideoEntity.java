package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * State of the self-introduction video: "0", "1" or "2".
 */
public class UserVideoEntity extends InPacketBaseEntity {

    private String status;

    public String getStatus() {
        return status;
    }
}
