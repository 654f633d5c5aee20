package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * 更新跑手的区域
 */
public class InPacketEntity5_7_2 extends InPacketBaseEntity {
}
