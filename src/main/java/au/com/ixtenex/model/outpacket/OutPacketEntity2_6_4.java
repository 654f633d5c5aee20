/*
 * Passes a job id to the id base class; besides that, it declares only a fixed serialVersionUID.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity2_6_4 extends OutPacketIdBaseEntity {

    private static final long serialVersionUID = 32387594501241459L;
	
    public OutPacketEntity2_6_4(int jobId)
    {
    	
        super(jobId);
    	
    }


}
