package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

/**
 * CMD_5_7_9: pauses ("stop") or resumes ("start") the shift.
 */
public class OutPacketEntity5_7_9 extends OutPacketBaseLocationEntity implements IMode3 {

    private String guid;
    private String action;
    private String reason;
    private int pauseMinutes;

    public OutPacketEntity5_7_9(String guid) {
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

    public void setAction(String action) {
        this.action = action;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setPauseMinutes(int pauseMinutes) {
        this.pauseMinutes = pauseMinutes;
    }
}
