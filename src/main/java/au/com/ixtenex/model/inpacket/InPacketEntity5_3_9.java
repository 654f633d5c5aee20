package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.google.api.detail.Location;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * A stop of the route (CMD_5_3_10): type "pickup", "drop_off" or "runner". The first/last,
 * close and schedule flags are set by the app when drawing it.
 */
public class InPacketEntity5_3_9 extends InPacketBaseEntity {

    private String type;
    private Address address;
    private Location location;
    private ArrayList<Integer> jobIds;
    private String category;
    private String gArrivalTime;
    private String openToTime;
    private String unscheduledReason;
    private boolean multiple;
    private boolean close;
    private boolean stopRouteFirst;
    private boolean stopRouteLast;
    private boolean scheduleMarker;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public Location getLocation() {
        return location;
    }

    public ArrayList<Integer> getJobIds() {
        return jobIds;
    }

    public String getCategory() {
        return category;
    }

    public String getgArrivalTime() {
        return gArrivalTime;
    }

    public String getOpenToTime() {
        return openToTime;
    }

    public String getUnscheduledReason() {
        return unscheduledReason;
    }

    public boolean isMultiple() {
        return multiple;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }

    public boolean isStopRouteFirst() {
        return stopRouteFirst;
    }

    public void setStopRouteFirst(boolean stopRouteFirst) {
        this.stopRouteFirst = stopRouteFirst;
    }

    public boolean isStopRouteLast() {
        return stopRouteLast;
    }

    public void setStopRouteLast(boolean stopRouteLast) {
        this.stopRouteLast = stopRouteLast;
    }

    public void setScheduleMarker(boolean scheduleMarker) {
        this.scheduleMarker = scheduleMarker;
    }
}
