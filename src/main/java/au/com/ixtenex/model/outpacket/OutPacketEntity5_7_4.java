/*
 * Holds a guid from the constructor, plus a reason and a runner guid set later through setters;
 * getId and toString return the guid.
 */
package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity5_7_4 extends OutPacketBaseLocationEntity implements IMode3 {
    public OutPacketEntity5_7_4(String guid) {
        this.guid = guid;
    }

    private String guid;
    private String reason;

    @Override
    public String toString() {
        return guid;
    }

    @Override
    public String getId() {
        return guid;
    }

    public String getRunnerGuid() {
        return runnerGuid;
    }

    public void setRunnerGuid(String runnerGuid) {
        this.runnerGuid = runnerGuid;
    }

    /**
     * Declared after its accessors, which Java allows; it is null until setRunnerGuid is called.
     */
    private String runnerGuid;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
