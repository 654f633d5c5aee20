/*
 * Adds only a serialization version id to OutPacketBaseLocationEntity; everything else is
 * inherited.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity4_6 extends OutPacketBaseLocationEntity {
    private static final long serialVersionUID = 1L;
}
