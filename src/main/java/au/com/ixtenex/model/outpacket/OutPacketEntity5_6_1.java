package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_6_1: the shifts to browse, with the filter chosen.
 */
public class OutPacketEntity5_6_1 extends OutPacketBaseLocationEntity {

    private String date;
    private String suburb;
    private String postcode;
    private String distance;
    private int partOfDay;
    private String vehicle;
    private String zone;

    public OutPacketEntity5_6_1() {
    }

    public OutPacketEntity5_6_1(String date, String suburb, String postcode, String distance, int partOfDay) {
        this.date = date;
        this.suburb = suburb;
        this.postcode = postcode;
        this.distance = distance;
        this.partOfDay = partOfDay;
    }

    public void setVehicle(String vehicle) {
        this.vehicle = vehicle;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
