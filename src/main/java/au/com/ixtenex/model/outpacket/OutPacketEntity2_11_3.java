/*
 * Packet carrying only an integer id, which is passed to OutPacketIdBaseEntity's constructor.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity2_11_3 extends OutPacketIdBaseEntity {

	public OutPacketEntity2_11_3(int id) {
		super(id);
	}

}
