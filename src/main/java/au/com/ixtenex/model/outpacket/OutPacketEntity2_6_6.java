/*
 * Carries a from location and a to location, each as a postcode and suburb pair. The constructor
 * sets them into public, mutable fields.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_6_6 extends OutPacketBaseLocationEntity {

	public OutPacketEntity2_6_6(String fromPostcode, String fromSuburb,
			String toPostcode, String toSuburb) {

		this.fromPostcode = fromPostcode;
		this.fromSuburb = fromSuburb;
		this.toPostcode = toPostcode;
		this.toSuburb = toSuburb;

	}

	public String fromPostcode;
	public String fromSuburb;
	public String toPostcode;
	public String toSuburb;

}
