/*
 * Receiver for GPSLocation: it takes location fixes, GPSProviderStatus codes, and raw provider
 * status with its extras.
 */
package au.com.ixtenex.gps;

import android.location.Location;
import android.os.Bundle;

public abstract interface GPSLocationListener{
    public abstract void UpdateLocation(Location location);

    public abstract void UpdateGPSProviderStatus(int status);

    public abstract void UpdateStatus(String provider, int status, Bundle extras);
}
