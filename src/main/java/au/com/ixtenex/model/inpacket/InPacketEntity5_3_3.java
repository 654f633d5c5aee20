/*
 * Declares no members; all of its state and accessors come from InPacketEntity5_3_1.
 */
package au.com.ixtenex.model.inpacket;

public class InPacketEntity5_3_3 extends InPacketEntity5_3_1 {
}
