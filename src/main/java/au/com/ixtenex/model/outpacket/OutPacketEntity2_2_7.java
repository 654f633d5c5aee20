package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_2_7: delete the account, confirmed with the password.
 */
public class OutPacketEntity2_2_7 extends OutPacketBaseLocationEntity {

    private String password;

    public OutPacketEntity2_2_7(String password) {
        this.password = password;
    }
}
