package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_8_3 reply (delivered): the job status and the signature.
 */
public class InPacketEntity2_8_3 extends InPacketBaseEntity {

    private int status;
    private String signature;

    public int getStatus() {
        return status;
    }

    public String getSignature() {
        return signature;
    }
}
