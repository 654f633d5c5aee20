/*
 * Carries a user's transportation and vehicle details in one outgoing object built on
 * `OutPacketBaseEntity`, taking both objects in the constructor. The tracking flag, role and
 * reviewed flag are left out of the constructor and must be set through their setters afterwards.
 */
package au.com.ixtenex.model.outpacket.outPacket2_2;

import au.com.ixtenex.model.inpacket.base.Transportation;
import au.com.ixtenex.model.inpacket.base.Vehicle;

import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

public class VehicleOutPacketEntity extends OutPacketBaseEntity {
    private Transportation transportation;
    private Vehicle vehicle;

    /**
     * Not constructor parameters: these hold false, 0 and false until their setters are called.
     */
    private boolean allowTracking;
    private int role;
    private boolean isReviewed;

    /**
     * Both objects are stored as given, including null, and are not copied.
     */
    public VehicleOutPacketEntity(Transportation transportation, Vehicle vehicle) {
        this.transportation = transportation;
        this.vehicle = vehicle;
    }

    public Transportation getTransportation() {
        return transportation;
    }

    public void setTransportation(Transportation transportation) {
        this.transportation = transportation;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public boolean isAllowTracking() {
        return allowTracking;
    }

    public void setAllowTracking(boolean allowTracking) {
        this.allowTracking = allowTracking;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public boolean isReviewed() {
        return isReviewed;
    }

    public void setReviewed(boolean reviewed) {
        isReviewed = reviewed;
    }
}
