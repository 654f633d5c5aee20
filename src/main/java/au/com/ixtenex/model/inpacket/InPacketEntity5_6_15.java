/*
 * Declares no members, so instances hold only InPacketBaseEntity's state.
 */
package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity5_6_15 extends InPacketBaseEntity {

}
