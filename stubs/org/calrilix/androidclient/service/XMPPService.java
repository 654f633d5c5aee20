// Stands in for the XMPP client's (org.calrilix.androidclient) service.XMPPService: there is no XMPP server
// here, so the service does nothing and cannot be bound.
package org.calrilix.androidclient.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class XMPPService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
