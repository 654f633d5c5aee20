package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * 发送最新的手机坐标
 */
public class InPacketEntity5_7_5 extends InPacketBaseEntity {

}
