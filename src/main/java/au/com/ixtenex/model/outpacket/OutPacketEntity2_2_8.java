/*
 * Adds nothing to its superclass; only the class type itself differs.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_2_8 extends OutPacketBaseLocationEntity
{

	
	
}
