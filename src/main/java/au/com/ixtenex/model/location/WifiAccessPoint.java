package au.com.ixtenex.model.location;

/**
 * A Wi-Fi access point seen by the phone, in the Google geolocation request shape.
 */
public class WifiAccessPoint {

    private String macAddress;
    private int signalStrength;
    private int channel;

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public void setSignalStrength(int signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
