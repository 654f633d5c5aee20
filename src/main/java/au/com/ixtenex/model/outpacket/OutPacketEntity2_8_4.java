/*
 * Carries only a job id, which is passed to the id base class constructor.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_8_4  extends OutPacketIdBaseEntity{

	
	public OutPacketEntity2_8_4(int jobId)
	{
		super(jobId);
		
	}
}
