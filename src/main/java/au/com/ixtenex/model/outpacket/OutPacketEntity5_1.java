/*
 * Wraps only a job id, handed to OutPacketIdBaseEntity's constructor.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity5_1 extends OutPacketIdBaseEntity {


    /**
     * @param jobId Job Id
     */
    public OutPacketEntity5_1(int jobId) {
        super(jobId);
    }
}
