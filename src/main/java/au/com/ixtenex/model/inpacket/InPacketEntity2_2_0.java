package au.com.ixtenex.model.inpacket;

/**
 * CMD_2_2_0 reply: the user as saved from the profile pages.
 */
public class InPacketEntity2_2_0 extends InPacketEntity2_2 {
}
