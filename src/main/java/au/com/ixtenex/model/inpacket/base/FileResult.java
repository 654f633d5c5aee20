/*
 * Binds InPacketCommonEntity to InPacketEntity2_3 as its type argument and adds no members of its
 * own.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.model.inpacket.InPacketEntity2_3;

import com.seldatix.task.model.inpacket.InPacketCommonEntity;

public class FileResult extends InPacketCommonEntity<InPacketEntity2_3> {
}
