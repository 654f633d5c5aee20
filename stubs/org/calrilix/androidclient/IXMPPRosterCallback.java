// Stands in for the XMPP client's (org.calrilix.androidclient) AIDL interface IXMPPRosterCallback.
package org.calrilix.androidclient;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IXMPPRosterCallback extends IInterface {

	void connectionStateChanged(int connectionstate) throws RemoteException;

	abstract class Stub extends Binder implements IXMPPRosterCallback {
		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
