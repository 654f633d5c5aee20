package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A city (CMD_1_5 list item). distance and check are filled in by the app.
 */
public class InPacketEntity1_5 extends InPacketBaseEntity {

    private int id;
    private String name;
    private String image;
    private double lat;
    private double lng;
    private double distance;
    private boolean check;

    public InPacketEntity1_5() {
    }

    public InPacketEntity1_5(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
