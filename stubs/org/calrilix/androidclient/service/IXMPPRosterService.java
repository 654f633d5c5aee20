// Stands in for the XMPP client's (org.calrilix.androidclient) AIDL interface IXMPPRosterService.
package org.calrilix.androidclient.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IXMPPRosterService extends IInterface {

	abstract class Stub extends Binder implements IXMPPRosterService {
		private static final String DESCRIPTOR = "org.calrilix.androidclient.service.IXMPPRosterService";

		/** The local service behind obj, or null. */
		public static IXMPPRosterService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			return iin instanceof IXMPPRosterService ? (IXMPPRosterService) iin : null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}
