// Stands in for the XMPP client's (org.calrilix.androidclient) data.RosterProvider: like ChatProvider, no
// roster entries are stored here, so queries are empty and writes change nothing.
package org.calrilix.androidclient.data;

import android.net.Uri;

public class RosterProvider extends ChatProvider {
	private static final String AUTHORITY = "org.calrilix.androidclient.provider.Roster";
	public static final Uri CONTENT_URI = Uri.parse("content://" + AUTHORITY + "/roster");
}
