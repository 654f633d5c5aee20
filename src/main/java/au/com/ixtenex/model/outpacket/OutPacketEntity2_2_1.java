/*
 * Declares only a fixed serialVersionUID; all its data comes from its superclass.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_2_1 extends OutPacketBaseLocationEntity
{

	private static final long serialVersionUID = 8930890073270760442L;
	
}
