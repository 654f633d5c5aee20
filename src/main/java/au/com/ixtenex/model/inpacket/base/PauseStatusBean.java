package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * Break state of a shift: status 1 while on a break.
 */
public class PauseStatusBean extends InPacketBaseEntity {

    private boolean enabled;
    private int status;
    private String text;
    private ArrayList<PauseDurationBean> duration;
    private ArrayList<String> reason;

    public boolean isEnabled() {
        return enabled;
    }

    public int getStatus() {
        return status;
    }

    public String getText() {
        return text;
    }

    public ArrayList<PauseDurationBean> getDuration() {
        return duration;
    }

    public ArrayList<String> getReason() {
        return reason;
    }
}
