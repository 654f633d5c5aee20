/*
 * Carries a user's company, ABN, GST and invoice-agreement details in one outgoing object built on
 * `OutPacketBaseEntity`. The constructor stores all six values exactly as passed, with no blank or
 * null filtering, and the setters can replace any of them afterwards.
 */
package au.com.ixtenex.model.outpacket.outPacket2_2;

import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

public class AbnAndGstOutPacketEntity extends OutPacketBaseEntity {
    private boolean isCompany;
    private String companyName;
    /**
     * Stored as a plain `int` whose meaning is not decoded here; the caller's value is kept
     * unchanged.
     */
    private int businessStructure;
    private String abn;
    private boolean invoiceAgreed;
    private boolean registeredGst;

    /**
     * Null `companyName` or `abn` is stored as null. No check ties `companyName` or `abn` to
     * `isCompany` being true.
     */
    public AbnAndGstOutPacketEntity(boolean isCompany, String companyName, int businessStructure, String abn, boolean invoiceAgreed, boolean registeredGst) {
        this.isCompany = isCompany;
        this.companyName = companyName;
        this.businessStructure = businessStructure;
        this.abn = abn;
        this.invoiceAgreed = invoiceAgreed;
        this.registeredGst = registeredGst;
    }


    public boolean isCompany() {
        return isCompany;
    }

    /**
     * Backs `isCompany()`; the setter name drops the "is" from the field name.
     */
    public void setCompany(boolean company) {
        isCompany = company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public int getBusinessStructure() {
        return businessStructure;
    }

    public void setBusinessStructure(int businessStructure) {
        this.businessStructure = businessStructure;
    }

    public String getAbn() {
        return abn;
    }

    public void setAbn(String abn) {
        this.abn = abn;
    }

    public boolean isInvoiceAgreed() {
        return invoiceAgreed;
    }

    public void setInvoiceAgreed(boolean invoiceAgreed) {
        this.invoiceAgreed = invoiceAgreed;
    }

    public boolean isRegisteredGst() {
        return registeredGst;
    }

    public void setRegisteredGst(boolean registeredGst) {
        this.registeredGst = registeredGst;
    }
}
