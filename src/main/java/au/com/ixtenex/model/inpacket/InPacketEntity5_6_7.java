package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * 创建一个收派业务job
 */
public class InPacketEntity5_6_7 extends InPacketBaseEntity {

}
