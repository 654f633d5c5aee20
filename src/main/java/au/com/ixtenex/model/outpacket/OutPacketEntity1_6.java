package au.com.ixtenex.model.outpacket;

/**
 * CMD_1_6: one recorded position (lat, lng, locationType) and when it was taken.
 */
public class OutPacketEntity1_6 extends OutPacketBaseLocationEntity {

    private String recordTime;

    public void setRecordTime(String recordTime) {
        this.recordTime = recordTime;
    }
}
