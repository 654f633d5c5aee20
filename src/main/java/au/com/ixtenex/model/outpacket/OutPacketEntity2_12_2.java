/*
 * Bank-detail packet that also carries the entity id, stored as a decimal string and returned by
 * getId for IMode3.
 */
package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity2_12_2 extends OutPacketEntity2_12_1 implements IMode3{

	public String id;
	
	@Override
	public String getId() {
		return id;
	}
	
	public OutPacketEntity2_12_2(int id, String label, String bank, String accountName, String bsb,
			String accountNumber) {
		super(label, bank, accountName, bsb, accountNumber);
		this.id = "" + id;
	}
	
}
