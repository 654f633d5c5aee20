package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_3_8: the runner's current jobs.
 */
public class OutPacketEntity5_3_8 extends OutPacketBaseLocationEntity {

    private String force;

    public OutPacketEntity5_3_8(String force) {
        this.force = force;
    }
}
