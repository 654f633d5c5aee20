package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_8_15: the jobs that can be returned together (ids, comma separated) and the text to show.
 */
public class InPacketEntity2_8_15 extends InPacketBaseEntity {

    private boolean multiple;
    private String ids;
    private String text;

    public boolean isMultiple() {
        return multiple;
    }

    public String getIds() {
        return ids;
    }

    public String getText() {
        return text;
    }
}
