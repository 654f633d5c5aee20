package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_11_5: the log of a call made about a job (the id). Also posted on EventBus to say a call
 * was started.
 */
public class OutPacketEntity2_11_5 extends OutPacketIdBaseEntity {

    private int duration;
    private String number;
    private int type;
    private int status;

    public OutPacketEntity2_11_5(int jobId) {
        super(jobId);
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
