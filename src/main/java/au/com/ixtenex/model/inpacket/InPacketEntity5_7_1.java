package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.CityArea;

/**
 * 获取区域
 */
public class InPacketEntity5_7_1 extends CityArea {

}
