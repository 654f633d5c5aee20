package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.util.google.api.detail.Location;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_5_4_1 reply: the position found.
 */
public class InPacketEntity5_4_1 extends InPacketBaseEntity {

    private Location location;

    public Location getLocation() {
        return location;
    }
}
