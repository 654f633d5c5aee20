package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * 创建一个投递业务job
 */
public class InPacketEntity5_6_6 extends InPacketBaseEntity {

}
