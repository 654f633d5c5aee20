/*
 * Sends a job id to the id base class along with a final bid id.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_8_1  extends OutPacketIdBaseEntity{

	
	public OutPacketEntity2_8_1(int jobId,int bidId)
	{
		super(jobId);
		this.bidId = bidId;
		
	}
	
	private final int bidId;
}
