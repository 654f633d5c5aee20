package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * The whole reply of a direct /media upload (not through the command task): the envelope, with
 * the uploaded image as result.
 */
public class InPacketEntity2_3_1_1 extends InPacketBaseEntity {

    private InPacketEntity2_3 result;

    public InPacketEntity2_3 getResult() {
        return result;
    }
}
