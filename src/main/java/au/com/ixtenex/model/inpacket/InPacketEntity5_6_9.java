package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.ShiftJob;

/**
 * 获取job的相关信息（这里没有delivery类型的结果）
 */
public class InPacketEntity5_6_9 extends ShiftJob {


}
