package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_1_6 reply (position recorded); nothing is read from it.
 */
public class InPacketEntity1_6 extends InPacketBaseEntity {
}
