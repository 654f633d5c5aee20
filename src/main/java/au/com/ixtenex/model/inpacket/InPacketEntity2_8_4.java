package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_8_4 reply (delivery confirmed); nothing is read from it.
 */
public class InPacketEntity2_8_4 extends InPacketBaseEntity {
}
