package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_2_9: link the GoGet account with this email.
 */
public class OutPacketEntity2_2_9 extends OutPacketBaseLocationEntity {

    private String email;

    public OutPacketEntity2_2_9(String email) {
        this.email = email;
    }
}
