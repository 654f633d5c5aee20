/*
 * Reuses every field and accessor of InPacketEntity2_6_2, adding no members.
 */
package au.com.ixtenex.model.inpacket;

public class InPacketEntity2_6_3 extends InPacketEntity2_6_2 {
}
