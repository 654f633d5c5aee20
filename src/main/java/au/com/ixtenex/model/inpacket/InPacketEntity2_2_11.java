package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_2_11 reply (title saved); nothing is read from it.
 */
public class InPacketEntity2_2_11 extends InPacketBaseEntity {
}
