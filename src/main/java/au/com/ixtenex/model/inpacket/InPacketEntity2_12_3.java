package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_12_3 reply (bank account deleted); nothing is read from it.
 */
public class InPacketEntity2_12_3 extends InPacketBaseEntity {
}
