/*
 * Holds a media id, number and expiry date in public fields, plus nationality and a work permit
 * code in private fields that nothing here reads; the constructor sets all five.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity4_3 extends OutPacketBaseLocationEntity {
    private static final long serialVersionUID = 1L;

    public String mediaId;

    public String number;

    public String dateExpired;

    private String nationality;

    private int workPermit;

    public OutPacketEntity4_3(String mediaId, String number, String dateExpired, String nationality, int workPermit) {
        this.mediaId = mediaId;
        this.number = number;
        this.dateExpired = dateExpired;
        this.nationality = nationality;
        this.workPermit = workPermit;
    }
}
