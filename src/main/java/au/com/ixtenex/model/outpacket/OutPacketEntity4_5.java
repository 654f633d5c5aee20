/*
 * Wraps only a job id, handed to OutPacketIdBaseEntity's constructor, plus a serialization version
 * field.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity4_5 extends OutPacketIdBaseEntity {
    private static final long serialVersionUID = 1L;

    /**
     * @param jobId Job Id
     */
    public OutPacketEntity4_5(int jobId) {
        super(jobId);
    }
}
