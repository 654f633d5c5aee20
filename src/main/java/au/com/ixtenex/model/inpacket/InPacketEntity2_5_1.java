package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;

/**
 * CMD_2_5_1 reply: the address created.
 */
public class InPacketEntity2_5_1 extends Address {
}
