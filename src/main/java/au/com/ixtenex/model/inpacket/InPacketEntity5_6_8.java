package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * 取消一个job的操作的返回
 */
public class InPacketEntity5_6_8 extends InPacketBaseEntity {


}
