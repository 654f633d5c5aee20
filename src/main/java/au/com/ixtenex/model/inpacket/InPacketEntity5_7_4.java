package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_5_7_4 reply: the text to show.
 */
public class InPacketEntity5_7_4 extends InPacketBaseEntity {

    private String text;

    public String getText() {
        return text;
    }
}
