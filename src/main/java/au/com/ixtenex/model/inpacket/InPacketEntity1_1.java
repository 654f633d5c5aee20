package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_1_1 reply (SMS code sent); nothing is read from it.
 */
public class InPacketEntity1_1 extends InPacketBaseEntity {
}
