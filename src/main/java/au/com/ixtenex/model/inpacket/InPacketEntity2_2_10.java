package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_2_10 / CMD_2_3_6 reply (video saved); nothing is read from it.
 */
public class InPacketEntity2_2_10 extends InPacketBaseEntity {
}
