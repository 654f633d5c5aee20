/*
 * Packet with no fields of its own beyond the inherited position data.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity1_8 extends OutPacketBaseLocationEntity{

}
