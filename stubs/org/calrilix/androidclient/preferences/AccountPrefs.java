// Stands in for the XMPP client's (org.calrilix.androidclient) preferences.AccountPrefs: the account
// settings screen, an empty activity here.
package org.calrilix.androidclient.preferences;

import android.app.Activity;

public class AccountPrefs extends Activity {
}
