/*
 * Packet that adds nothing to OutPacketEntity1_2 and sends its fields unchanged.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity1_9 extends OutPacketEntity1_2 {

}
