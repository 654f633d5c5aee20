package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

/**
 * Addressed by the shift guid: CMD_5_7_3 (transfer options) and CMD_5_8_9 (pick runs).
 */
public class OutPacketEntity5_7_3 extends OutPacketBaseLocationEntity implements IMode3 {

    private String guid;

    public OutPacketEntity5_7_3(String guid) {
        this.guid = guid;
    }

    @Override
    public String toString() {
        return guid;
    }

    @Override
    public String getId() {
        return guid;
    }
}
