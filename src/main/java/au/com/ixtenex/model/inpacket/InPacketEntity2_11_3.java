package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_11_3: one review; rate is 0, 1 or 2.
 */
public class InPacketEntity2_11_3 extends InPacketBaseEntity {

    private String content;
    private int rate;

    public String getContent() {
        return content;
    }

    public int getRate() {
        return rate;
    }
}
