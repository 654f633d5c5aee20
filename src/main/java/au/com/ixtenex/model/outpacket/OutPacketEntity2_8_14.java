package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_14: fills in the empty address (addressId) of the job with this id.
 */
public class OutPacketEntity2_8_14 extends OutPacketIdBaseEntity {

    private String addressId;
    private int category;
    private String address1;
    private String unit;
    private String suburb;
    private String postcode;
    private String state;
    private String contactName;
    private String contactNumber;

    public OutPacketEntity2_8_14(int jobId, String addressId) {
        super(jobId);
        this.addressId = addressId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }
}
