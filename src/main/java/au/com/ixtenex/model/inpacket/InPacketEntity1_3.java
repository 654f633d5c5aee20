package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.UserInfo;

/**
 * CMD_1_3 reply: the user logged in, with the token of the session.
 */
public class InPacketEntity1_3 extends UserInfo {
}
