package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_8: a new address for the job; addressType says which end (pick up or drop off).
 */
public class OutPacketEntity2_8_8 extends OutPacketIdBaseEntity {

    private int addressType;
    private String unit;
    private String address1;
    private String suburb;
    private String state;
    private String postcode;

    public OutPacketEntity2_8_8(int jobId, int addressType, String unit, String address1, String suburb,
                                String state, String postcode) {
        super(jobId);
        this.addressType = addressType;
        this.unit = unit;
        this.address1 = address1;
        this.suburb = suburb;
        this.state = state;
        this.postcode = postcode;
    }
}
