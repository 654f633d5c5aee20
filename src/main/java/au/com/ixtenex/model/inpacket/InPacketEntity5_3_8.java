package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A job of today's route (CMD_5_3_8 list item, and the jobs of CMD_5_3_10). isArrivelMarker is
 * set by the app when the row stands for the drop-off.
 */
public class InPacketEntity5_3_8 extends InPacketBaseEntity {

    private int id;
    private String number;
    private String title;
    private int type;
    private String typeDescription;
    private String category;
    private int status;
    private int itemNum;
    private double distance;
    private Address pickUpAddress;
    private String pickUpTime;
    private Address dropOffAddress;
    private String dropOffTime;
    private String supportNumber;
    private double actualPayIncGst;
    private boolean isArrivelMarker;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public String getCategory() {
        return category;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getItemNum() {
        return itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public Address getPickUpAddress() {
        return pickUpAddress;
    }

    public void setPickUpAddress(Address pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(String pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public Address getDropOffAddress() {
        return dropOffAddress;
    }

    public void setDropOffAddress(Address dropOffAddress) {
        this.dropOffAddress = dropOffAddress;
    }

    public String getDropOffTime() {
        return dropOffTime;
    }

    public void setDropOffTime(String dropOffTime) {
        this.dropOffTime = dropOffTime;
    }

    public String getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(String supportNumber) {
        this.supportNumber = supportNumber;
    }

    public double getActualPayIncGst() {
        return actualPayIncGst;
    }

    public void setActualPayIncGst(double actualPayIncGst) {
        this.actualPayIncGst = actualPayIncGst;
    }

    public boolean isArrivelMarker() {
        return isArrivelMarker;
    }

    public void setIsArrivelMarker(boolean isArrivelMarker) {
        this.isArrivelMarker = isArrivelMarker;
    }
}
