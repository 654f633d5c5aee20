package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_6_1_2 reply: a message to show.
 */
public class InPacketEntity6_1_2 extends InPacketBaseEntity {

    private String message;

    public String getMessage() {
        return message;
    }
}
