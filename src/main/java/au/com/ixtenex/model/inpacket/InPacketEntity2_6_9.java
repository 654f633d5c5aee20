/*
 * Holds a price together with a priceGuid string; each setter writes only its own field, so
 * nothing makes sure the two belong together.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity2_6_9 extends InPacketBaseEntity {

	private static final long serialVersionUID = 5908226930645702762L;
	private String priceGuid;
	private double price;
	
	public String getPriceGuid() {
		return priceGuid;
	}
	public void setPriceGuid(String priceGuid) {
		this.priceGuid = priceGuid;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
}
