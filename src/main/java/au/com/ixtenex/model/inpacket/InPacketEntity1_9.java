package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_1_9 reply (mobile number changed); nothing is read from it.
 */
public class InPacketEntity1_9 extends InPacketBaseEntity {
}
