package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_4_1: a token for the web pages of the account.
 */
public class InPacketEntity4_1 extends InPacketBaseEntity {

    private String token;

    public String getToken() {
        return token;
    }
}
