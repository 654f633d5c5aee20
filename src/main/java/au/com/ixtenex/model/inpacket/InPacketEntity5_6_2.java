package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.ShiftJob;

/**
 * 获取投递业务的job详情
 */
public class InPacketEntity5_6_2 extends ShiftJob {

}
