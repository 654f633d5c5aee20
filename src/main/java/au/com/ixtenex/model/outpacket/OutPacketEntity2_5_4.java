/*
 * Passes a title id to the id base class and adds no state.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_5_4 extends OutPacketIdBaseEntity {

	public OutPacketEntity2_5_4(int titleId)
	{
		super(titleId);
	}
}
