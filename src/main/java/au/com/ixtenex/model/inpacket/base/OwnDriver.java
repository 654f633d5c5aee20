/*
 * Holds a driver's avatar, a sender string and two permission flags for browsing shifts and jobs,
 * as plain get/set properties. The flags default to false and the avatar and sender default to
 * null until they are set; nothing here validates them.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.model.view.BaseEntity;

public class OwnDriver extends BaseEntity {
    private Avatar avatar;
    private String sender;
    private boolean allowBrowsingShift;
    private boolean allowBrowsingJob;

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public boolean isAllowBrowsingJob() {
        return allowBrowsingJob;
    }

    public void setAllowBrowsingJob(boolean allowBrowsingJob) {
        this.allowBrowsingJob = allowBrowsingJob;
    }

    public boolean isAllowBrowsingShift() {
        return allowBrowsingShift;
    }

    public void setAllowBrowsingShift(boolean allowBrowsingShift) {
        this.allowBrowsingShift = allowBrowsingShift;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }
}
