package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_3_5: the number the runner says in the liveness video.
 */
public class InPacketEntity2_3_5 extends InPacketBaseEntity {

    private String number;

    public String getNumber() {
        return number;
    }
}
