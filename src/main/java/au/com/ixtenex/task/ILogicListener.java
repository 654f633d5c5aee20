/*
 * Callbacks that split a parsed server reply into logic success and logic failure.
 */
package au.com.ixtenex.task;

import com.seldatix.task.model.inpacket.InPacketCommonEntity;

public interface ILogicListener<RootType> {
    void onLogicSuccess(InPacketCommonEntity<RootType> inPacketEntity);

    void onLogicFailed(InPacketCommonEntity<RootType> inPacketEntity);
}
