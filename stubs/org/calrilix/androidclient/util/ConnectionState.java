// Stands in for the XMPP client's (org.calrilix.androidclient) util.ConnectionState; the ordinal is what
// the roster callback carries.
package org.calrilix.androidclient.util;

public enum ConnectionState {
	OFFLINE, CONNECTING, ONLINE
}
