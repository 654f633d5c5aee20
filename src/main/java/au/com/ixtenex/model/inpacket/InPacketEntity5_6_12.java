package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.CityArea;

/**
 * 获取区块区域
 */
public class InPacketEntity5_6_12 extends CityArea {
}
