package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.SimilarShiftJob;

/**
 * 获取类似的job
 */
public class InPacketEntity5_6_10 extends SimilarShiftJob {
}
