/*
 * Holds the payment breakdown that ShiftJob keeps in its payment field, as float amounts stored
 * next to the values they are based on. These are an estimated distance with its amount, an actual
 * ewt string with its amount, a bonus with its reason, redelivery and return fees, and a total
 * with a details string. total is set directly and never computed from the other amounts here, so
 * changing one part leaves getTotal unchanged.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class ShiftPayment extends InPacketBaseEntity {


    //base on estimated distance
    private float estimatedDistance;
    private float estimatedDistanceAmount;

    //base on actual ewt
    private String actualEwt;
    private float actualEwtAmount;

    /**
     * Separate from ShiftJob's own bonusAmount and bonusReason. Neither copy updates the other.
     */
    private float bonusAmount;
    private String bonusReason;

    /**
     * Plain floats with no unset marker, so a fee never set reads 0.0, the same as an explicit
     * zero.
     */
    private float redeliveryFee;
    private float returnFee;

    //total
    private float total;
    /**
     * Free text kept beside total. Nothing here checks that it agrees with the numeric total.
     */
    private String totalDetails;

    //getters


    public String getActualEwt() {
        return actualEwt;
    }

    public void setActualEwt(String actualEwt) {
        this.actualEwt = actualEwt;
    }

    public float getActualEwtAmount() {
        return actualEwtAmount;
    }

    public void setActualEwtAmount(float actualEwtAmount) {
        this.actualEwtAmount = actualEwtAmount;
    }

    public float getEstimatedDistance() {
        return estimatedDistance;
    }

    public void setEstimatedDistance(float estimatedDistance) {
        this.estimatedDistance = estimatedDistance;
    }

    public float getEstimatedDistanceAmount() {
        return estimatedDistanceAmount;
    }

    public void setEstimatedDistanceAmount(float estimatedDistanceAmount) {
        this.estimatedDistanceAmount = estimatedDistanceAmount;
    }

    public float getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(float bonusAmount) {
        this.bonusAmount = bonusAmount;
    }

    public float getRedeliveryFee() {
        return redeliveryFee;
    }

    public void setRedeliveryFee(float redeliveryFee) {
        this.redeliveryFee = redeliveryFee;
    }

    public String getBonusReason() {
        return bonusReason;
    }

    public void setBonusReason(String bonusReason) {
        this.bonusReason = bonusReason;
    }

    public float getReturnFee() {
        return returnFee;
    }

    public void setReturnFee(float returnFee) {
        this.returnFee = returnFee;
    }

    public float getTotal() {
        return total;
    }

    public void setTotal(float total) {
        this.total = total;
    }

    public String getTotalDetails() {
        return totalDetails;
    }

    public void setTotalDetails(String totalDetails) {
        this.totalDetails = totalDetails;
    }
}
