package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_2_3_2 reply: the uploaded video.
 */
public class InPacketEntity2_3_2 extends InPacketBaseEntity {

    private String id;
    private String video;

    public String getId() {
        return id;
    }

    public String getVideo() {
        return video;
    }
}
