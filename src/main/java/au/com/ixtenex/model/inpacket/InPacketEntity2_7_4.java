/*
 * Declares no members, so it carries only what InPacketBaseEntity defines.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity2_7_4 extends InPacketBaseEntity {
}
