package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_8_9 reply (return requested): the title and text to show.
 */
public class InPacketEntity2_8_9 extends InPacketBaseEntity {

    private String title;
    private String text;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }
}
