/*
 * Passes a courier id to the id base class and adds nothing.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_5_3 extends OutPacketIdBaseEntity {

	
	public OutPacketEntity2_5_3(int courierId)
	{
		super(courierId);
	}
}
