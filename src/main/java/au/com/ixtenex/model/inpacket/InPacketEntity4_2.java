/*
 * Adds only a fixed serialVersionUID to what InPacketBaseEntity defines.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity4_2 extends InPacketBaseEntity {

	private static final long serialVersionUID = 1L;
	
}
