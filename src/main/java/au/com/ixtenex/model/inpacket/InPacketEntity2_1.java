package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.UserInfo;

/**
 * CMD_2_1 reply: the user's account.
 */
public class InPacketEntity2_1 extends UserInfo {
}
