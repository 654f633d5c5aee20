/*
 * Passes a job id to the id base class; besides that, it declares only a fixed serialVersionUID.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity2_6_3 extends OutPacketIdBaseEntity {

    private static final long serialVersionUID = 7991540014813148608L;
	
    public OutPacketEntity2_6_3(int jobId)
    {
    	
        super(jobId);
    	
    }


}
