package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.UserInfo;

/**
 * CMD_2_2 reply: the user as saved.
 */
public class InPacketEntity2_2 extends UserInfo {
}
