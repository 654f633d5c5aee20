/*
 * Pairs a guid with a reminder flag, both given to the constructor and replaceable through
 * setters; getId returns the guid.
 */
package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity5_6_6 extends OutPacketBaseLocationEntity implements IMode3 {
    public OutPacketEntity5_6_6(String guid, boolean reminderIsSet) {
        this.guid = guid;
        this.reminderIsSet = reminderIsSet;
    }

    private String guid;
    private boolean reminderIsSet;

    /**
     * toString is not overridden here, so it falls back to Object's version and only getId exposes
     * the guid.
     */
    @Override
    public String getId() {
        return guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public boolean isReminderIsSet() {
        return reminderIsSet;
    }

    public void setReminderIsSet(boolean reminderIsSet) {
        this.reminderIsSet = reminderIsSet;
    }
}
