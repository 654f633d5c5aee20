/*
 * Packet with OutPacketEntity1_2's fields; the three-argument constructor passes null as the
 * parent's fourth argument.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity1_4 extends OutPacketEntity1_2 {

	public OutPacketEntity1_4() {}

	public OutPacketEntity1_4(String dvcid, String loginName, String pwd) {
		super(dvcid, loginName, pwd, null);
	}

}
