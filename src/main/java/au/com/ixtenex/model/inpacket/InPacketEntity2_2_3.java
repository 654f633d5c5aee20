package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_2_3 reply (verification mail sent); nothing is read from it.
 */
public class InPacketEntity2_2_3 extends InPacketBaseEntity {
}
