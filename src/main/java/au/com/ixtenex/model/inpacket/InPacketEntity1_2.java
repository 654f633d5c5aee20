package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.UserInfo;

/**
 * CMD_1_2 reply: the new user, with the token of the session.
 */
public class InPacketEntity1_2 extends UserInfo {
}
