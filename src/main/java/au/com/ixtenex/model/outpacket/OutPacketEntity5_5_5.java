/*
 * A mutable holder for a guid and an internal reference string on top of
 * OutPacketBaseLocationEntity; both start null and change only through setters.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity5_5_5 extends OutPacketBaseLocationEntity {
    private String guid;
    private String internalRef;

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
}
