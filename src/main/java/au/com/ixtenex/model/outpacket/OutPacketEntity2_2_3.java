package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_2_3: send the verification mail again, to this address.
 */
public class OutPacketEntity2_2_3 extends OutPacketBaseLocationEntity {

    private String email;

    public OutPacketEntity2_2_3(String email) {
        this.email = email;
    }
}
