package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_3_1_1 reply; nothing is read from it.
 */
public class InPacketEntity3_1_1 extends InPacketBaseEntity {
}
