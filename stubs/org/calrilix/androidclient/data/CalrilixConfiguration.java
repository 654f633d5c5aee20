// Stands in for the XMPP client's (org.calrilix.androidclient) data.CalrilixConfiguration: the account
// settings read from the XmppConfigurationHelper preferences.
package org.calrilix.androidclient.data;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class CalrilixConfiguration {
	public String jabberID;
	public boolean jid_configured;
	public boolean presence_required;
	public boolean reconnect_required;

	public CalrilixConfiguration(SharedPreferences prefs) {
		updatePrefs(prefs);
	}

	public void updatePrefs(SharedPreferences prefs) {
		jabberID = prefs.getString("account_jabberID", "");
		jid_configured = !TextUtils.isEmpty(jabberID);
	}
}
