package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A job to browse (CMD_2_6 list item).
 */
public class InPacketEntity2_6 extends InPacketBaseEntity {

    private int id;
    private String number;
    private String title;
    private int type;
    private int mode;
    private String image;
    private Address pickupAddress;
    private String pickupTime;
    private Address arrivalAddress;
    private String arrivalTime;
    private String dateCreated;
    private double distance;
    private String distanceStr;
    private String durationStr;
    private String suburbs;
    private int stops;
    private double price;
    private double priceAfterCut;
    private String levies;
    private String earningDetails;
    private boolean isNet;
    private boolean incGst;
    private double pInsure;
    private boolean signatureRequired;
    private String offer;
    private RoleInfo sender;
    private int sender_is_verified;

    public int getId() {
        return id;
    }

    public String getNumber() {
        return number;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public int getMode() {
        return mode;
    }

    public String getImage() {
        return image;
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

    public String getDistanceStr() {
        return distanceStr;
    }

    public String getDurationStr() {
        return durationStr;
    }

    public String getSuburbs() {
        return suburbs;
    }

    public int getStops() {
        return stops;
    }

    public double getPrice() {
        return price;
    }

    public double getPriceAfterCut() {
        return priceAfterCut;
    }

    public String getLevies() {
        return levies;
    }

    public String getEarningDetails() {
        return earningDetails;
    }

    public boolean isNet() {
        return isNet;
    }

    public boolean isIncGst() {
        return incGst;
    }

    public double getpInsure() {
        return pInsure;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public String getOffer() {
        return offer;
    }

    public RoleInfo getSender() {
        return sender;
    }

    public int getSender_is_verified() {
        return sender_is_verified;
    }
}
