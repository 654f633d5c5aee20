/*
 * Packet carrying only an integer id, which is passed to OutPacketIdBaseEntity's constructor.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity2_12_3 extends OutPacketIdBaseEntity {
	
	public OutPacketEntity2_12_3(int entityId) {
		super(entityId);
	}
	
	
}
