package au.com.ixtenex.model.offline;

import org.litepal.crud.LitePalSupport;

/**
 * A return request (CMD_2_8_16) made offline, kept until it can be sent. type 0 is a pick-up.
 */
public class NotSafeToLeaveOfflineEntity extends LitePalSupport {

    private int jobId;
    private int type;
    private int targetId;
    private String reason;
    private boolean cancelled;
    private int arrivalAddressId;
    private String actualReturnTime;

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public int getArrivalAddressId() {
        return arrivalAddressId;
    }

    public void setArrivalAddressId(int arrivalAddressId) {
        this.arrivalAddressId = arrivalAddressId;
    }

    public String getActualReturnTime() {
        return actualReturnTime;
    }

    public void setActualReturnTime(String actualReturnTime) {
        this.actualReturnTime = actualReturnTime;
    }
}
