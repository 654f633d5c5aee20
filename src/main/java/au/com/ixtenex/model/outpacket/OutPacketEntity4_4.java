/*
 * Describes a rectangle by the latitude and longitude of its top-left and bottom-right corners,
 * with a getter and setter for each of the four values.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity4_4 extends OutPacketBaseLocationEntity {
    private static final long serialVersionUID = 1L;
    private double latTopLeft;

    private double lngTopLeft;

    private double latBottomRight;

    private double lngBottomRight;

    /**
     * Leaves all four coordinates at 0.0 until the setters are called.
     */
    public OutPacketEntity4_4() {
    }

    /**
     * Stores the values as given, in the order top-left latitude, top-left longitude, bottom-right
     * latitude, bottom-right longitude, for example (-33.8, 151.1, -33.9, 151.3).
     */
    public OutPacketEntity4_4(double latTopLeft, double lngTopLeft, double latBottomRight, double lngBottomRight) {
        this.latTopLeft = latTopLeft;
        this.lngTopLeft = lngTopLeft;
        this.latBottomRight = latBottomRight;
        this.lngBottomRight = lngBottomRight;
    }

    public double getLatTopLeft() {
        return latTopLeft;
    }

    public void setLatTopLeft(double latTopLeft) {
        this.latTopLeft = latTopLeft;
    }

    public double getLngTopLeft() {
        return lngTopLeft;
    }

    public void setLngTopLeft(double lngTopLeft) {
        this.lngTopLeft = lngTopLeft;
    }

    public double getLatBottomRight() {
        return latBottomRight;
    }

    public void setLatBottomRight(double latBottomRight) {
        this.latBottomRight = latBottomRight;
    }

    public double getLngBottomRight() {
        return lngBottomRight;
    }

    public void setLngBottomRight(double lngBottomRight) {
        this.lngBottomRight = lngBottomRight;
    }
}
