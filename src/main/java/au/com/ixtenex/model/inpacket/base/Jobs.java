/*
 * Counts jobs in four stages (bidding, picking up, running and complete) as plain int properties
 * that start at zero.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class Jobs extends InPacketBaseEntity {

    /**
     * Declared explicitly so Java serialization uses this fixed value instead of one computed from
     * the class shape, which would change whenever a field is added or removed.
     */
    private static final long serialVersionUID = 1L;

    private int biddingJobs;
    private int pickingUpJobs;
    private int runningJobs;
    private int completeJobs;

    public int getBiddingJobs() {
        return biddingJobs;
    }

    public void setBiddingJobs(int biddingJobs) {
        this.biddingJobs = biddingJobs;
    }

    public int getPickingUpJobs() {
        return pickingUpJobs;
    }

    public void setPickingUpJobs(int pickingUpJobs) {
        this.pickingUpJobs = pickingUpJobs;
    }

    public int getRunningJobs() {
        return runningJobs;
    }

    public void setRunningJobs(int runningJobs) {
        this.runningJobs = runningJobs;
    }

    public int getCompleteJobs() {
        return completeJobs;
    }

    public void setCompleteJobs(int completeJobs) {
        this.completeJobs = completeJobs;
    }

}
