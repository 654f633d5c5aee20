/*
 * A mutable holder, filled through setters after the implicit no-argument constructor, for a guid,
 * an internal reference, a sender id and a list of job barcodes; until set, the strings and the
 * list are null and senderId is 0.
 */
package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.scan.JobBarcodes;

import java.util.List;

public class OutPacketEntity6_0_9 extends OutPacketBaseLocationEntity {
    private String guid;
    private String internalRef;
    private int senderId;
    private List<JobBarcodes> barcodes;

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getInternalRef() {
        return internalRef;
    }

    public void setInternalRef(String internalRef) {
        this.internalRef = internalRef;
    }

    public int getSenderId() {
        return senderId;
    }

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public List<JobBarcodes> getBarcodes() {
        return barcodes;
    }

    /**
     * Stores the caller's list itself, so later edits to it show through getBarcodes.
     */
    public void setBarcodes(List<JobBarcodes> barcodes) {
        this.barcodes = barcodes;
    }
}
