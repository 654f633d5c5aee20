/*
 * Packet carrying an id, a rate and content text. The rate is unboxed in the constructor, so a
 * null rate throws NullPointerException.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity2_11_1 extends OutPacketIdBaseEntity {
	
	private final int rate;
	private final String content;

	public OutPacketEntity2_11_1(int id, Integer rate, String content) {
		super(id);
		this.rate = rate;
		this.content = content;
	}
	
}
