package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.util.google.api.detail.Location;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * A zone of the city (shift map zones, favourite areas): its outline and the title drawn in
 * it. type is 1 when the zone is chosen (liked).
 */
public class CityArea extends InPacketBaseEntity {

    private int id;
    private String name;
    private int type;
    private String indexTitle;
    private ArrayList<Location> polygon;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIndexTitle() {
        return indexTitle;
    }

    public ArrayList<Location> getPolygon() {
        return polygon;
    }
}
