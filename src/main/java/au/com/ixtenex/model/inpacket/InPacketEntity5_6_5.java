package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.ShiftJob;

/**
 * 获取退件业务的job详情
 */
public class InPacketEntity5_6_5 extends ShiftJob {

}
