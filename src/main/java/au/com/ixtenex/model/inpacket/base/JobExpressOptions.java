/*
 * Holds options for express jobs: a verified flag, a tracking flag and two minimum thresholds, a
 * rate held as a double and a delivered-job count held as an int. These are plain get/set pairs
 * with no checks, so nothing here enforces a range on the thresholds.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class JobExpressOptions extends InPacketBaseEntity {
    private boolean isVerified;
    private boolean allowTracking;
    private double minGoodRate;
    private int minJobDelivered;

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public boolean isAllowTracking() {
        return allowTracking;
    }

    public void setAllowTracking(boolean allowTracking) {
        this.allowTracking = allowTracking;
    }

    public double getMinGoodRate() {
        return minGoodRate;
    }

    public void setMinGoodRate(double minGoodRate) {
        this.minGoodRate = minGoodRate;
    }

    public int getMinJobDelivered() {
        return minJobDelivered;
    }

    public void setMinJobDelivered(int minJobDelivered) {
        this.minJobDelivered = minJobDelivered;
    }
}
