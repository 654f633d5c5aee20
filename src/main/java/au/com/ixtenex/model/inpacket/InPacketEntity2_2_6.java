package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_2_6 reply (insurance saved); nothing is read from it.
 */
public class InPacketEntity2_2_6 extends InPacketBaseEntity {
}
