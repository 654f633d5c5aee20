package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * An announcement shown once on Browse; timeStamp tells one announcement from the next.
 */
public class Announcement extends InPacketBaseEntity {

    private String title;
    private String text;
    private String link;
    private String timeStamp;
    private boolean goToNotice;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public String getLink() {
        return link;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public boolean isGoToNotice() {
        return goToNotice;
    }
}
