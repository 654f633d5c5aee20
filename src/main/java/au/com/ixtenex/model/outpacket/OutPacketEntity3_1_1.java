/*
 * Stores a search keyword with three final values fixed by the constructor: types "geocode",
 * components "country:au" and key as an empty string.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity3_1_1 extends OutPacketBaseLocationEntity {
    private final String input;
    private final String types;
    private final String key;
    private final String components;

    public OutPacketEntity3_1_1(String keyword) {
        this.input = keyword;
        this.types = "geocode";
        this.key = "";
        this.components = "country:au";
    }
}
