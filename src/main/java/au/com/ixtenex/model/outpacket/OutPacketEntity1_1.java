package au.com.ixtenex.model.outpacket;

/**
 * CMD_1_1: asks for an SMS code sent to the mobile number.
 */
public class OutPacketEntity1_1 extends OutPacketBaseLocationEntity {

    private String mobile;

    public OutPacketEntity1_1(String mobile) {
        this.mobile = mobile;
    }
}
