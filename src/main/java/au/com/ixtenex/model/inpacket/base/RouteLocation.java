package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.util.google.api.detail.Location;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A stop of a group job's route: type "pickup" or "drop_off".
 */
public class RouteLocation extends InPacketBaseEntity {

    private String type;
    private Address address;
    private Location location;
    private String planTime;

    public String getType() {
        return type;
    }

    public Address getAddress() {
        return address;
    }

    public Location getLocation() {
        return location;
    }

    public String getPlanTime() {
        return planTime;
    }
}
