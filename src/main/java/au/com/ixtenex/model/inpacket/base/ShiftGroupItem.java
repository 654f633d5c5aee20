/*
 * Holds a group name and a highlight flag, and extends SCBaseEntity rather than the packet base
 * types used nearby. The flag starts false until setHighlight runs.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.framework.mvc.model.SCBaseEntity;

public class ShiftGroupItem extends SCBaseEntity {
    private String groupName;

    private boolean isHighlight;

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setHighlight(boolean highlight) {
        isHighlight = highlight;
    }
}
