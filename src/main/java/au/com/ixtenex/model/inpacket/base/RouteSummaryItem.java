package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A line of a group job's route summary.
 */
public class RouteSummaryItem extends InPacketBaseEntity {

    private String type;
    private String addressType;
    private String text;
    private String planTime;

    public String getType() {
        return type;
    }

    public String getAddressType() {
        return addressType;
    }

    public String getText() {
        return text;
    }

    public String getPlanTime() {
        return planTime;
    }
}
