package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * CMD_2_6_1 reply: the job created or changed.
 */
public class InPacketEntity2_6_1 extends InPacketBaseEntity {

    private int id;
    private String number;
    private String title;
    private String description;
    private int status;
    private int itemNum;
    private Address pickupAddress;
    private String pickupTime;
    private Address arrivalAddress;
    private String arrivalTime;
    private String dateCreated;
    private double distance;
    private double price;
    private double pInsure;
    private boolean signatureRequired;
    private ArrayList<Images> images;
    private RoleInfo sender;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getStatus() {
        return status;
    }

    public int getItemNum() {
        return itemNum;
    }

    public Address getPickupAddress() {
        return pickupAddress;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public Address getArrivalAddress() {
        return arrivalAddress;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public double getDistance() {
        return distance;
    }

    public double getPrice() {
        return price;
    }

    public double getPInsure() {
        return pInsure;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public ArrayList<Images> getImages() {
        return images;
    }

    public RoleInfo getSender() {
        return sender;
    }
}
