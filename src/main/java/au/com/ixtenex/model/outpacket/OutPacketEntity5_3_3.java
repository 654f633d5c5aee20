/*
 * Pairs a job id, passed to OutPacketIdBaseEntity, with an integer accept value.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity5_3_3 extends OutPacketIdBaseEntity {

    private int accept;

    /**
     * @param jobId Job Id
     */
    public OutPacketEntity5_3_3(int jobId) {
        // With this constructor, accept keeps its default of 0.
        super(jobId);
    }

    /**
     * The jobs argument becomes the job id given to the superclass, and accept is stored as given.
     */
    public OutPacketEntity5_3_3(int jobs, int accept) {
        super(jobs);
        this.accept = accept;
    }

    public int getAccept() {
        return accept;
    }

    public void setAccept(int accept) {
        this.accept = accept;
    }
}
