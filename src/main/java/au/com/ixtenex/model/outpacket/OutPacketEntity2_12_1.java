/*
 * Packet with position data plus five public strings (label, bank, accountName, bsb and
 * accountNumber), stored exactly as given to the constructor.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity2_12_1 extends OutPacketBaseLocationEntity {
	
	public String label;
	public String bank;
	public String accountName;
	public String bsb;
	public String accountNumber;
	
	public OutPacketEntity2_12_1(String label, String bank, String accountName, String bsb,
			String accountNumber) {
		super();
		this.label = label;
		this.bank = bank;
		this.accountName = accountName;
		this.bsb = bsb;
		this.accountNumber = accountNumber;
	}
	
	
	
}
