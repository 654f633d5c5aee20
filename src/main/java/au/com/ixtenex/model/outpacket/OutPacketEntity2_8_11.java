/*
 * Sends a job id along with a reason string that has no accessor here.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_8_11 extends OutPacketIdBaseEntity {


	
	public OutPacketEntity2_8_11(int jobId,String reason)
	{
		super(jobId);
		this.reason = reason;
	}

	
	private String reason;

}
