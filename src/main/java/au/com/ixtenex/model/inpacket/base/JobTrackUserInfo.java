package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * The runner part of a tracking reply; nothing is read from it.
 */
public class JobTrackUserInfo extends InPacketBaseEntity {
}
