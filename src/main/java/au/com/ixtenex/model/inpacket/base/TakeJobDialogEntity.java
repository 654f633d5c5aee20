/*
 * Plain data holder, with no logic of its own, for two boolean flags and two strings. Only getters
 * and setters are shown.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class TakeJobDialogEntity extends InPacketBaseEntity {

    /**
     * The field is named isTakeEnable, but the accessors are isTakeEnable() and setTakeEnable().
     * Bean introspection therefore sees a property called takeEnable, while field-based mapping
     * sees isTakeEnable.
     */
    private boolean isTakeEnable;
    private String dtitle;
    private String dmsg;
    private boolean allowTrack;

    public boolean isTakeEnable() {
        return isTakeEnable;
    }

    public void setTakeEnable(boolean takeEnable) {
        isTakeEnable = takeEnable;
    }

    public String getDtitle() {
        return dtitle;
    }

    public void setDtitle(String dtitle) {
        this.dtitle = dtitle;
    }

    public String getDmsg() {
        return dmsg;
    }

    public void setDmsg(String dmsg) {
        this.dmsg = dmsg;
    }

    public boolean isAllowTrack() {
        return allowTrack;
    }

    public void setAllowTrack(boolean allowTrack) {
        this.allowTrack = allowTrack;
    }
}
