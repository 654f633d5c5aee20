package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_7_1: the favourite areas of one state.
 */
public class OutPacketEntity5_7_1 extends OutPacketBaseLocationEntity {

    private String stateCode;

    public OutPacketEntity5_7_1(String stateCode) {
        this.stateCode = stateCode;
    }
}
