package au.com.ixtenex.model.outpacket;

/**
 * CMD_2_4: the push registration id of this device, with the position it was sent from.
 */
public class OutPacketEntity2_4 extends OutPacketBaseLocationEntity {

    private String registrationId;

    public OutPacketEntity2_4(String registrationId, double lat, double lng) {
        this.registrationId = registrationId;
        this.lat = lat;
        this.lng = lng;
    }
}
