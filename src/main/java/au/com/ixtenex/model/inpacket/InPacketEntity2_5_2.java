package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;

/**
 * CMD_2_5_2 reply: the address as changed.
 */
public class InPacketEntity2_5_2 extends Address {
}
