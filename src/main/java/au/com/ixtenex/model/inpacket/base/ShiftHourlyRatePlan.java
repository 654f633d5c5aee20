package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A note of a shift's pay (title, text and a link to read more).
 */
public class ShiftHourlyRatePlan extends InPacketBaseEntity {

    private String title;
    private String text;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }
}
