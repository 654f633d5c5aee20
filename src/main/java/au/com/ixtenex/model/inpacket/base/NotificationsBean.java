package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A choice of the notification settings list.
 */
public class NotificationsBean extends InPacketBaseEntity {

    private int id;
    private String text;

    public NotificationsBean(int id, String text) {
        this.id = id;
        this.text = text;
    }

    public int getId() {
        return id;
    }

    public String getText() {
        return text;
    }
}
