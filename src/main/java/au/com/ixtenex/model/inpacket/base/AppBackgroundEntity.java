/*
 * Adds no members; a distinct type whose only state is inherited from InPacketBaseEntity.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class AppBackgroundEntity extends InPacketBaseEntity{
}
