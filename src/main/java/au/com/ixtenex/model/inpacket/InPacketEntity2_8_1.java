package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_8_1 reply (runner assigned); handed to the caller as is.
 */
public class InPacketEntity2_8_1 extends InPacketBaseEntity {
}
