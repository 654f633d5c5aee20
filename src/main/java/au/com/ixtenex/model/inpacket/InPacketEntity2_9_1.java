/*
 * Declares no members; all of its state and accessors come from InPacketEntity2_9_2.
 */
package au.com.ixtenex.model.inpacket;

public class InPacketEntity2_9_1 extends InPacketEntity2_9_2 {
}
