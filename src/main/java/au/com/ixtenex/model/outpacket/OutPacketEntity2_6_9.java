package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_6_9: asks for the price of a job between two addresses.
 */
public class OutPacketEntity2_6_9 extends OutPacketBaseLocationEntity {

    private int type;
    private int pickupAddressId;
    private int arrivalAddressId;
    private int itemNum;
    private String pickupPostcode;
    private String pickupSuburb;
    private String arrivalPostcode;
    private String arrivalSuburb;
    private float width;
    private float height;
    private float length;
    private float weight;
    private String pickupTime;
    private String arrivalTime;

    public OutPacketEntity2_6_9(int type, int pickupAddressId, int arrivalAddressId, int itemNum, String pickupPostcode,
                                String pickupSuburb, String arrivalPostcode, String arrivalSuburb) {
        this.type = type;
        this.pickupAddressId = pickupAddressId;
        this.arrivalAddressId = arrivalAddressId;
        this.itemNum = itemNum;
        this.pickupPostcode = pickupPostcode;
        this.pickupSuburb = pickupSuburb;
        this.arrivalPostcode = arrivalPostcode;
        this.arrivalSuburb = arrivalSuburb;
    }

    /**
     * With the parcel size as well.
     */
    public OutPacketEntity2_6_9(int type, int pickupAddressId, int arrivalAddressId, int itemNum, String pickupPostcode,
                                String pickupSuburb, String arrivalPostcode, String arrivalSuburb,
                                float width, float height, float length, float weight) {
        this(type, pickupAddressId, arrivalAddressId, itemNum, pickupPostcode, pickupSuburb, arrivalPostcode, arrivalSuburb);
        this.width = width;
        this.height = height;
        this.length = length;
        this.weight = weight;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }
}
