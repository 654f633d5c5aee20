package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * The runner's vehicle.
 */
public class Vehicle extends InPacketBaseEntity {

    private String maker;
    private String model;
    private String number;
    private Images picture;

    public String getMaker() {
        return maker;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public Images getPicture() {
        return picture;
    }

    public void setPicture(Images picture) {
        this.picture = picture;
    }
}
