package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_11_5 reply (call log saved); nothing is read from it.
 */
public class InPacketEntity2_11_5 extends InPacketBaseEntity {
}
