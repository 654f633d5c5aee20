/*
 * Declares no members, so its content is exactly that of GoogleResponseDirection.
 */
package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.google.GoogleResponseDirection;

public class InPacketEntity2_9_3 extends GoogleResponseDirection {
}
