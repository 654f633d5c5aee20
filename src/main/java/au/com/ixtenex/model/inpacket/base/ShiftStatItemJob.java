package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * One figure of a shift's stats.
 */
public class ShiftStatItemJob extends InPacketBaseEntity {

    private String label;
    private String number;
    private String status;

    public String getLabel() {
        return label;
    }

    public String getNumber() {
        return number;
    }

    public String getStatus() {
        return status;
    }
}
