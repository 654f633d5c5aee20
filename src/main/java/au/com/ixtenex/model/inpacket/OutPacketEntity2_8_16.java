package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.outpacket.OutPacketBaseLocationEntity;

/**
 * CMD_2_8_16: asks to return several jobs (ids, comma separated) at once, or cancels that.
 */
public class OutPacketEntity2_8_16 extends OutPacketBaseLocationEntity {

    private int type;
    private String reason;
    private boolean cancelled;
    private String ids;
    private String mediaIds;
    private String actualReturnTime;

    public OutPacketEntity2_8_16(int type, String reason, boolean cancelled, String ids) {
        this.type = type;
        this.reason = reason;
        this.cancelled = cancelled;
        this.ids = ids;
    }

    public void setMediaIds(String mediaIds) {
        this.mediaIds = mediaIds;
    }

    public void setActualReturnTime(String actualReturnTime) {
        this.actualReturnTime = actualReturnTime;
    }
}
