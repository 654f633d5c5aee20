package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.inpacket.base.Images;

/**
 * CMD_6_0_0: a new vehicle with its insurance.
 */
public class OutPacketEntity6_0_0 extends OutPacketBaseLocationEntity {

    private int type;
    private String maker;
    private String model;
    private String number;
    private Images picture;
    private String insurance;
    private String insuranceCompany;
    private String insuranceNumber;
    private String insuranceExpiryDate;
    private Images insurancePicture;

    public void setType(int type) {
        this.type = type;
    }

    public void setMaker(String maker) {
        this.maker = maker;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setPicture(Images picture) {
        this.picture = picture;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public void setInsuranceNumber(String insuranceNumber) {
        this.insuranceNumber = insuranceNumber;
    }

    public void setInsuranceExpiryDate(String insuranceExpiryDate) {
        this.insuranceExpiryDate = insuranceExpiryDate;
    }

    public void setInsurancePicture(Images insurancePicture) {
        this.insurancePicture = insurancePicture;
    }
}
