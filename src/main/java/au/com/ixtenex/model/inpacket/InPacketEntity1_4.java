package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_1_4 reply (password reset); nothing is read from it.
 */
public class InPacketEntity1_4 extends InPacketBaseEntity {
}
