// Stands in for the XMPP client's (org.calrilix.androidclient) XMPPRosterServiceAdapter: inert, the XMPP
// service never connects, so it stays offline.
package org.calrilix.androidclient;

import org.calrilix.androidclient.service.IXMPPRosterService;
import org.calrilix.androidclient.util.ConnectionState;

public class XMPPRosterServiceAdapter {
	private IXMPPRosterService xmppServiceStub;

	public XMPPRosterServiceAdapter(IXMPPRosterService xmppServiceStub) {
		this.xmppServiceStub = xmppServiceStub;
	}

	public void registerUICallback(IXMPPRosterCallback.Stub uiCallback) {
	}

	public void unregisterUICallback(IXMPPRosterCallback.Stub uiCallback) {
	}

	public ConnectionState getConnectionState() {
		return ConnectionState.OFFLINE;
	}

	public boolean isAuthenticated() {
		return false;
	}

	public void connect() {
	}

	public void disconnect() {
	}

	public void setStatusFromConfig() {
	}
}
