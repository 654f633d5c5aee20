package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.RoleInfo;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_7_3: one bid.
 */
public class InPacketEntity2_7_3 extends InPacketBaseEntity {

    private String dateCreated;
    private double price;
    private String note;
    private RoleInfo runner;

    public String getDateCreated() {
        return dateCreated;
    }

    public double getPrice() {
        return price;
    }

    public String getNote() {
        return note;
    }

    public RoleInfo getRunner() {
        return runner;
    }
}
