package au.com.ixtenex.model.outpacket;

/**
 * Request with the location fields only (test jobs, runner id card, vehicle list).
 */
public class OutPacketEntity5_8_1 extends OutPacketBaseLocationEntity {
}
