package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_5_1: a new address. save is 1 to keep it in the address book, 0 otherwise.
 */
public class OutPacketEntity2_5_1 extends OutPacketBaseLocationEntity {

    private String unit;
    private String label;
    private String address1;
    private String suburb;
    private String state;
    private String postcode;
    private int save;
    private String contactName;
    private String contactNumber;
    private String companyName;
    private int category;
    private String shiftId;

    public OutPacketEntity2_5_1(String unit, String label, String address1, String suburb, String state,
                                String postcode, int save, String contactName, String contactNumber, String companyName) {
        this.unit = unit;
        this.label = label;
        this.address1 = address1;
        this.suburb = suburb;
        this.state = state;
        this.postcode = postcode;
        this.save = save;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.companyName = companyName;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }
}
