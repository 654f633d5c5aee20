/*
 * Declares only an explicit no-argument constructor that adds no state.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_5  extends OutPacketBaseLocationEntity{

	
	public OutPacketEntity2_5()
	{
		
	}
}
