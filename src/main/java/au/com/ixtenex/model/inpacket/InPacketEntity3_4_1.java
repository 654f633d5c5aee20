/*
 * Wraps a single int inbox value, zero until set, with a plain getter and setter.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity3_4_1 extends InPacketBaseEntity {

	private int inbox;

	public int getInbox() {
		return inbox;
	}

	public void setInbox(int inbox) {
		this.inbox = inbox;
	}
	
}
