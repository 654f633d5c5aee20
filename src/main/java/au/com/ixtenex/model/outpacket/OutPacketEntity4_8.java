package au.com.ixtenex.model.outpacket;

/**
 * One favourite area, by suburb and post code.
 */
public class OutPacketEntity4_8 extends OutPacketBaseLocationEntity {
    private static final long serialVersionUID = 1L;

    private String postcode;

    private String suburb;

    public OutPacketEntity4_8(String postcode, String suburb) {
        this.postcode = postcode;
        this.suburb = suburb;
    }
}
