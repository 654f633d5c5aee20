package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.inpacket.base.Images;

/**
 * CMD_2_2_6: vehicle insurance; insurance is the insurance type index as text.
 */
public class OutPacketEntity2_2_6 extends OutPacketBaseLocationEntity {

    private String insurance;
    private String company;
    private String number;
    private String expiryDate;
    private Images picture;

    public OutPacketEntity2_2_6(String insurance, String company, String number, String expiryDate, Images picture) {
        this.insurance = insurance;
        this.company = company;
        this.number = number;
        this.expiryDate = expiryDate;
        this.picture = picture;
    }
}
