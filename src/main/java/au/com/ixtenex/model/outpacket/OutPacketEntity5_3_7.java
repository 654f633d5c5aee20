package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_3_7: the job plan of one day ("yyyy-MM-dd").
 */
public class OutPacketEntity5_3_7 extends OutPacketBaseLocationEntity {

    private String date;

    public OutPacketEntity5_3_7(String date) {
        this.date = date;
    }
}
