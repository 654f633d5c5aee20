package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_5_3 reply (address deleted); nothing is read from it.
 */
public class InPacketEntity2_5_3 extends InPacketBaseEntity {
}
