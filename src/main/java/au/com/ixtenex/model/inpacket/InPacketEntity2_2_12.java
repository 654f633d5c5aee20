package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * An equipment type and the photo the runner uploaded for it (CMD_2_2_12 list item).
 */
public class InPacketEntity2_2_12 extends InPacketBaseEntity {

    private int typeId;
    private String typeName;
    private String logo;
    private int status;
    private InPacketEntity2_3 media;

    public int getTypeId() {
        return typeId;
    }

    public String getTypeName() {
        return typeName;
    }

    public String getLogo() {
        return logo;
    }

    public int getStatus() {
        return status;
    }

    public InPacketEntity2_3 getMedia() {
        return media;
    }

    public void setMedia(InPacketEntity2_3 media) {
        this.media = media;
    }
}
