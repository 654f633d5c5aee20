package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_4 reply (device registered); nothing is read from it.
 */
public class InPacketEntity2_4 extends InPacketBaseEntity {
}
