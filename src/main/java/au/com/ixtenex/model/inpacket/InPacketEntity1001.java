package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * Reply with no content of its own; CommonCMDTask uses its package to name the reply classes.
 */
public class InPacketEntity1001 extends InPacketBaseEntity {
}
