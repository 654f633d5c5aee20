package au.com.ixtenex.gps;

/**
 * Holder of the GPS updates of a screen (GPSLocation reports to a GPSLocationListener).
 * AbsBaseActivity declares one but never starts it.
 */
public class GPSLocationManager {
}
