/*
 * Holds a keyword plus a format field that the constructor always sets to 1.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity3_1_3 extends OutPacketBaseLocationEntity {
    private String keyword;
    private int format;

    public OutPacketEntity3_1_3(String keyword) {
        this.keyword = keyword;
        this.format = 1;
    }
}
