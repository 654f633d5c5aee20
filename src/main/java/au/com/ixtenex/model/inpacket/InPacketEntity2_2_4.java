package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.UserInfo;

/**
 * CMD_2_2_4 reply: the user after accepting the terms.
 */
public class InPacketEntity2_2_4 extends UserInfo {
}
