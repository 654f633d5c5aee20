package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_8_10: starts ("start") or ends ("end") waiting at the job with this id. Also posted on
 * EventBus, with the shift guid, when a waiting job changes.
 */
public class OutPacketEntity2_8_10 extends OutPacketIdBaseEntity {

    private String action;
    private Integer mediaId;
    private String reason;
    private String shiftGuid;

    public OutPacketEntity2_8_10(int jobId) {
        super(jobId);
    }

    public OutPacketEntity2_8_10(int jobId, String action, Integer mediaId, String reason) {
        super(jobId);
        this.action = action;
        this.mediaId = mediaId;
        this.reason = reason;
    }

    public void setShiftGuid(String shiftGuid) {
        this.shiftGuid = shiftGuid;
    }
}
