/*
 * Callbacks for network connection gained, with its type, or lost.
 */
package com.seldatix.framework.network.netstate;

public interface INetChangeObserver {
    public void onConnect(SCNetStateUtil.NetType netType);
    public void onDisConnect();
}
