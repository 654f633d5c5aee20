package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * The shift a job belongs to.
 */
public class JobGroupShiftInfo extends InPacketBaseEntity {

    private String guid;
    private String number;

    public String getGuid() {
        return guid;
    }

    public String getNumber() {
        return number;
    }
}
