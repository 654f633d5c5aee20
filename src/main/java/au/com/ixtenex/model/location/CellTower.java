package au.com.ixtenex.model.location;

/**
 * A cell tower heard by the phone, in the Google geolocation request shape.
 */
public class CellTower {

    private int cellId;
    private int locationAreaCode;
    private int mobileCountryCode;
    private int mobileNetworkCode;

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public void setLocationAreaCode(int locationAreaCode) {
        this.locationAreaCode = locationAreaCode;
    }

    public void setMobileCountryCode(int mobileCountryCode) {
        this.mobileCountryCode = mobileCountryCode;
    }

    public void setMobileNetworkCode(int mobileNetworkCode) {
        this.mobileNetworkCode = mobileNetworkCode;
    }
}
