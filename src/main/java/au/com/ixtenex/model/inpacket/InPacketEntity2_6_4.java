/*
 * Extends InPacketBaseEntity directly, so InPacketEntity2_6_2's fields don't apply.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity2_6_4 extends InPacketBaseEntity {
}
