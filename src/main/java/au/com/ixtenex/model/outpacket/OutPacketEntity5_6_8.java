package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

/**
 * CMD_5_6_8: cancels an approved shift; confirmed is sent once the user accepted the terms shown.
 */
public class OutPacketEntity5_6_8 extends OutPacketBaseLocationEntity implements IMode3 {

    private String guid;
    private boolean confirmed;
    private String reason;

    public OutPacketEntity5_6_8(String guid) {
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

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
