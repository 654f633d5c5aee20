package au.com.ixtenex.model.outpacket;

/**
 * CMD_1_3 log in with mobile number and password. refresh asks the server for a fresh token.
 */
public class OutPacketEntity1_3 extends OutPacketBaseLocationEntity {

    private String mobile;
    private String password;
    private boolean refresh;

    public OutPacketEntity1_3(String mobile, String password, boolean refresh) {
        this.mobile = mobile;
        this.password = password;
        this.refresh = refresh;
    }
}
