package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.io.Serializable;

/**
 * A vehicle and its insurance (CMD_5_9_8 reply).
 */
public class InPacketEntity5_9_9 extends InPacketBaseEntity {

    private int type;
    private String maker;
    private String model;
    private String number;
    private PictureBean picture;
    private String insurance;
    private String insuranceCompany;
    private String insuranceNumber;
    private String insuranceExpiryDate;
    private PictureBean insurancePicture;

    public static class PictureBean implements Serializable {
        private String id;
        private String image;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }
    }

    public int getType() {
        return type;
    }

    public String getMaker() {
        return maker;
    }

    public String getModel() {
        return model;
    }

    public String getNumber() {
        return number;
    }

    public PictureBean getPicture() {
        return picture;
    }

    public String getInsurance() {
        return insurance;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public String getInsuranceNumber() {
        return insuranceNumber;
    }

    public String getInsuranceExpiryDate() {
        return insuranceExpiryDate;
    }

    public PictureBean getInsurancePicture() {
        return insurancePicture;
    }
}
