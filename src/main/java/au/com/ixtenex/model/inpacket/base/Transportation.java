/*
 * Holds eight independent boolean flags, one per vehicle kind, with a getter and setter for each.
 * Nothing makes the flags exclusive, so any number of them can be true at once. Each one starts as
 * false.
 */
package au.com.ixtenex.model.inpacket.base;

import com.google.gson.annotations.Expose;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class Transportation extends InPacketBaseEntity {
    @Expose
    private boolean suv;
    @Expose
    private boolean hatch;
    @Expose
    private boolean wagon;
    @Expose
    private boolean truck;
    @Expose
    private boolean car;
    @Expose
    private boolean van;
    @Expose
    private boolean ute;
    @Expose
    private boolean peopleMover;

    public boolean isSuv() {
        return suv;
    }

    public void setSuv(boolean suv) {
        this.suv = suv;
    }

    public boolean isHatch() {
        return hatch;
    }

    public void setHatch(boolean hatch) {
        this.hatch = hatch;
    }

    public boolean isWagon() {
        return wagon;
    }

    public void setWagon(boolean wagon) {
        this.wagon = wagon;
    }

    public boolean isTruck() {
        return truck;
    }

    public void setTruck(boolean truck) {
        this.truck = truck;
    }

    public boolean isCar() {
        return car;
    }

    public void setCar(boolean car) {
        this.car = car;
    }

    public boolean isVan() {
        return van;
    }

    public void setVan(boolean van) {
        this.van = van;
    }

    public boolean isUte() {
        return ute;
    }

    public void setUte(boolean ute) {
        this.ute = ute;
    }

    public boolean isPeopleMover() {
        return peopleMover;
    }

    public void setPeopleMover(boolean peopleMover) {
        this.peopleMover = peopleMover;
    }
}
