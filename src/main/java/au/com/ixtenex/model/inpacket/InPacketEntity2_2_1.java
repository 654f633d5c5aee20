package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_2_1 reply (logged out); nothing is read from it.
 */
public class InPacketEntity2_2_1 extends InPacketBaseEntity {
}
