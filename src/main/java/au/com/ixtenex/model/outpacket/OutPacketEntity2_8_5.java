/*
 * Holds a job id, passed to OutPacketIdBaseEntity's constructor, plus expected pickup and arrival
 * times; the constructor sets all three, and the setters can replace either time later.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity2_8_5 extends OutPacketIdBaseEntity {

    /**
     * Kept as an unparsed string, so whatever time format the caller passes is stored and returned
     * unchanged.
     */
    private String expectedPickupTime;
    private String expectedArrivalTime;

    public OutPacketEntity2_8_5(int jobId, String expectedPickupTime, String expectedArrivalTime) {
        super(jobId);
        this.expectedPickupTime = expectedPickupTime;
        this.expectedArrivalTime = expectedArrivalTime;
    }

    public String getExpectedPickupTime() {
        return expectedPickupTime;
    }

    public void setExpectedPickupTime(String expectedPickupTime) {
        this.expectedPickupTime = expectedPickupTime;
    }

    public String getExpectedArrivalTime() {
        return expectedArrivalTime;
    }

    public void setExpectedArrivalTime(String expectedArrivalTime) {
        this.expectedArrivalTime = expectedArrivalTime;
    }
}
