/*
 * Wraps only a job id, handed to OutPacketIdBaseEntity's constructor.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity2_9_2 extends OutPacketIdBaseEntity {

    public OutPacketEntity2_9_2(int jobId) {
        super(jobId);
    }
}
