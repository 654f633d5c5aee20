// Stands in for the XMPP client's (org.calrilix.androidclient) CalrilixApplication: only its shared
// configuration is used.
package org.calrilix.androidclient;

import android.content.Context;

import org.calrilix.androidclient.data.CalrilixConfiguration;
import org.calrilix.androidclient.data.XmppConfigurationHelper;

public class CalrilixApplication {
	private static CalrilixConfiguration sConfig;

	public static synchronized CalrilixConfiguration getConfig(Context context) {
		if (sConfig == null) {
			sConfig = new CalrilixConfiguration(XmppConfigurationHelper.getSharedPreferences(context));
		}
		return sConfig;
	}
}
