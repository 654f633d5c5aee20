/*
 * Stores a reference string, with key fixed to an empty string and sensor fixed to false; all
 * three fields are final.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity3_1_2 extends OutPacketBaseLocationEntity {

    private final String reference;
    private final String key;
    private final boolean sensor;

    public OutPacketEntity3_1_2(String reference) {
        this.reference = reference;
        this.key = "";
        this.sensor = false;
    }
}
