/*
 * Exposes one public price field directly, with no accessors or checks.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity2_6_6 extends InPacketBaseEntity {

	public double price;
}
