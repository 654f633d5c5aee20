/*
 * Carries a job id, passed to OutPacketIdBaseEntity, and a reroute string that stays null until
 * setReroute is called.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity5_5_2 extends OutPacketIdBaseEntity {

    private String reroute;

    /**
     * @param jobId Job Id
     */
    public OutPacketEntity5_5_2(int jobId) {
        super(jobId);
    }

    public String getReroute() {
        return reroute;
    }

    public void setReroute(String reroute) {
        this.reroute = reroute;
    }
}
