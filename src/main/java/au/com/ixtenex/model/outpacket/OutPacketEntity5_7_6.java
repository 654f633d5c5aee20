package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_7_6: asks to be called back about the job.
 */
public class OutPacketEntity5_7_6 extends OutPacketBaseLocationEntity {

    private int jobId;
    private boolean confirmed;
    private int appointedTime;
    private String reason;

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setConfirmed(boolean confirmed) {
        this.confirmed = confirmed;
    }

    public void setAppointedTime(int appointedTime) {
        this.appointedTime = appointedTime;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
