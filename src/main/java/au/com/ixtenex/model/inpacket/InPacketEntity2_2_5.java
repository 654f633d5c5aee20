package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Images;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_2_5: the vehicle insurance on file.
 */
public class InPacketEntity2_2_5 extends InPacketBaseEntity {

    private String insurance;
    private String company;
    private String number;
    private String expiryDate;
    private Images picture;

    public String getInsurance() {
        return insurance;
    }

    public String getCompany() {
        return company;
    }

    public String getNumber() {
        return number;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public Images getPicture() {
        return picture;
    }
}
