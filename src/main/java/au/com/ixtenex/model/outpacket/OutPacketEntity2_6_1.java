package au.com.ixtenex.model.outpacket;

import java.util.ArrayList;

/**
 * CMD_2_6_1: creates a job (POST /job) or edits one (PUT /job/{id}).
 */
public class OutPacketEntity2_6_1 extends OutPacketBaseLocationEntity {

    private String title;
    private String description;
    private int type;
    private int mode;
    private int itemNum;
    private float width;
    private float height;
    private float length;
    private float weight;
    private float price;
    private String priceGuid;
    private float pInsure;
    private int pickupAddressId;
    private int arrivalAddressId;
    private String pickupTime;
    private String arrivalTime;
    private boolean signatureRequired;
    private ArrayList<Integer> imageIds;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public void setPriceGuid(String priceGuid) {
        this.priceGuid = priceGuid;
    }

    public void setpInsure(float pInsure) {
        this.pInsure = pInsure;
    }

    public void setPickupAddressId(int pickupAddressId) {
        this.pickupAddressId = pickupAddressId;
    }

    public void setArrivalAddressId(int arrivalAddressId) {
        this.arrivalAddressId = arrivalAddressId;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public void setImageIds(ArrayList<Integer> imageIds) {
        this.imageIds = imageIds;
    }
}
