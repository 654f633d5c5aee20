/*
 * Declares no members; all of its state and accessors come from InPacketEntity2_8_9.
 */
package au.com.ixtenex.model.inpacket;

public class InPacketEntity2_8_16 extends InPacketEntity2_8_9 {
}
