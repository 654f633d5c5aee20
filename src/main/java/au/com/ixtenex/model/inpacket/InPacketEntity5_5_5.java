package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_5_5_5: the job of the shift found by barcode or reference.
 */
public class InPacketEntity5_5_5 extends InPacketBaseEntity {

    private int id;
    private String number;
    private String ref;
    private String title;
    private int type;
    private String typeDescription;
    private String category;
    private int itemNum;
    private double distance;
    private Address pickUpAddress;
    private String pickUpTime;
    private Address dropOffAddress;
    private String dropOffTime;
    private int groupId;
    private String groupNumber;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getRef() {
        return ref;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public String getCategory() {
        return category;
    }

    public int getItemNum() {
        return itemNum;
    }

    public double getDistance() {
        return distance;
    }

    public Address getPickUpAddress() {
        return pickUpAddress;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public Address getDropOffAddress() {
        return dropOffAddress;
    }

    public String getDropOffTime() {
        return dropOffTime;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupNumber() {
        return groupNumber;
    }
}
