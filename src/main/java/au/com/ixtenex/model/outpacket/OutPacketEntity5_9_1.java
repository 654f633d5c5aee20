/*
 * Pairs a guid, which getId and toString return, with a job id that the constructor leaves at 0
 * until setJobId is called.
 */
package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity5_9_1 extends OutPacketBaseLocationEntity implements IMode3 {
    public OutPacketEntity5_9_1(String guid) {
        this.guid = guid;
    }

    private String guid;
    private int jobId;

    @Override
    public String toString() {
        return guid;
    }

    @Override
    public String getId() {
        return guid;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }
}
