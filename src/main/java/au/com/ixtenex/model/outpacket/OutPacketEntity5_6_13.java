/*
 * Adds nothing to OutPacketBaseLocationEntity; every field and method is inherited.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity5_6_13 extends OutPacketBaseLocationEntity {
}
