/*
 * Integer codes that GPSLocation passes to UpdateGPSProviderStatus, one for each provider enable,
 * disable or status event.
 */
package au.com.ixtenex.gps;

public class GPSProviderStatus{
    public static final int GPS_ENABLED = 0;

    public static final int GPS_DISABLED = 1;

    public static final int GPS_OUT_OF_SERVICE = 2;

    public static final int GPS_TEMPORARILY_UNAVAILABLE = 3;

    public static final int GPS_AVAILABLE = 4;
}
