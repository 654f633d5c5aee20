/*
 * Declares no members; all of its state and accessors come from InPacketEntity2_6_3.
 */
package au.com.ixtenex.model.inpacket;

public class InPacketEntity2_8_2 extends InPacketEntity2_6_3 {
}
