package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A delivery guideline of a shift, and whether the runner has read it.
 */
public class DeliveryGuidelineItem extends InPacketBaseEntity {

    private String text;
    private String url;
    private boolean read;

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }

    public boolean isRead() {
        return read;
    }
}
