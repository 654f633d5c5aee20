package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * Compensation asked in a dispute; status 0 while it waits for an answer.
 */
public class Offer extends InPacketBaseEntity {

    private double amount;
    private int type;
    private int status;

    public Offer() {
    }

    public Offer(double amount, int type) {
        this.amount = amount;
        this.type = type;
    }

    public double getAmount() {
        return amount;
    }

    public int getStatus() {
        return status;
    }
}
