package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A break length to choose.
 */
public class PauseDurationBean extends InPacketBaseEntity {

    private String label;
    private int seconds;

    public String getLabel() {
        return label;
    }

    public int getSeconds() {
        return seconds;
    }
}
