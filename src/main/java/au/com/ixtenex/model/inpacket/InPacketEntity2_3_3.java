package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * Reply with nothing read from it (licence documents, certificates, check list answers).
 */
public class InPacketEntity2_3_3 extends InPacketBaseEntity {
}
