/*
 * Adds nothing to ShiftJob; every field and accessor comes from it.
 */
package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.ShiftJob;

public class InPacketEntity5_6_1 extends ShiftJob {

}
