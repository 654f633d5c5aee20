package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_12_1 reply (bank account added); nothing is read from it.
 */
public class InPacketEntity2_12_1 extends InPacketBaseEntity {
}
