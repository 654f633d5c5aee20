package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_3_10: the route of today's jobs; force 1 asks the server to plan it again.
 */
public class OutPacketEntity5_3_10 extends OutPacketBaseLocationEntity {

    private int force;

    public void setForce(int force) {
        this.force = force;
    }
}
