package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_2_13 reply (equipment photo saved); nothing is read from it.
 */
public class InPacketEntity2_2_13 extends InPacketBaseEntity {
}
