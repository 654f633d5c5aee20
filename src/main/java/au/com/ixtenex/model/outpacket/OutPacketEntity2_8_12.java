package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_12: a payment issue on the job: the chosen issue and the text typed.
 */
public class OutPacketEntity2_8_12 extends OutPacketIdBaseEntity {

    private int keyCode;
    private String text;

    public OutPacketEntity2_8_12(int jobId, int keyCode, String text) {
        super(jobId);
        this.keyCode = keyCode;
        this.text = text;
    }
}
