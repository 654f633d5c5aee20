/*
 * An empty subclass whose content is entirely inherited from its superclass.
 */
package au.com.ixtenex.model.outpacket;

@SuppressWarnings("serial")
public class OutPacketEntity2_3_4 extends OutPacketBaseLocationEntity
{

	
	
}
