/*
 * Summarises a route as three counts: pickups, drop-offs and items. All are ints that start at
 * zero, with no checks against negative values.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class RouteSummary extends InPacketBaseEntity {
    private int pickup;
    private int dropOff;
    private int items;

    public int getDropOff() {
        return dropOff;
    }

    public void setDropOff(int dropOff) {
        this.dropOff = dropOff;
    }

    public int getItems() {
        return items;
    }

    public void setItems(int items) {
        this.items = items;
    }

    public int getPickup() {
        return pickup;
    }

    public void setPickup(int pickup) {
        this.pickup = pickup;
    }
}
