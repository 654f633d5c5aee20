package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;

/**
 * An address of the address book (CMD_2_5_5 list item).
 */
public class InPacketEntity2_5_5 extends Address {
}
