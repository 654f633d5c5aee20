package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_5_2: changes the address with this id.
 */
public class OutPacketEntity2_5_2 extends OutPacketIdBaseEntity {

    private String unit;
    private String label;
    private String address1;
    private String address2;
    private String suburb;
    private String state;
    private String postcode;
    private String contactName;
    private String contactNumber;
    private String companyName;

    public OutPacketEntity2_5_2(int id, String unit, String label, String address1, String address2, String suburb,
                                String state, String postcode, String contactName, String contactNumber, String companyName) {
        super(id);
        this.unit = unit;
        this.label = label;
        this.address1 = address1;
        this.address2 = address2;
        this.suburb = suburb;
        this.state = state;
        this.postcode = postcode;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.companyName = companyName;
    }
}
