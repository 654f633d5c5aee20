package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_9_5: notification settings.
 */
public class OutPacketEntity5_9_5 extends OutPacketBaseLocationEntity {

    private int enabled;
    private int status;

    public OutPacketEntity5_9_5(int enabled, int status) {
        this.enabled = enabled;
        this.status = status;
    }
}
