/*
 * Holds a media id, a type code and an expiry date, all final and set once by the constructor.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity5_7_7 extends OutPacketBaseLocationEntity {
    public OutPacketEntity5_7_7(int mediaId, int type, String dateExpired) {
        this.mediaId = mediaId;
        this.type = type;
        this.dateExpired = dateExpired;
    }

    private final int mediaId;
    private final int type;
    private final String dateExpired;

    @Override
    public String toString() {
        // For mediaId 12, type 3 and dateExpired "x" this yields OutPacketEntity5_7_7{mediaId=12,
        // type=3, dateExpired='x'}; a null date prints as 'null'.
        return "OutPacketEntity5_7_7{" +
                "mediaId=" + mediaId +
                ", type=" + type +
                ", dateExpired='" + dateExpired + '\'' +
                '}';
    }
}
