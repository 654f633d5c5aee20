package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * 签到签退
 */
public class InPacketEntity5_8_3 extends InPacketBaseEntity {

}
