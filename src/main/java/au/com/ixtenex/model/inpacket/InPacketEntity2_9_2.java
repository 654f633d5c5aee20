package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.RoleInfo;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.List;

/**
 * A comment of the job chat (CMD_2_9_2 list item).
 */
public class InPacketEntity2_9_2 extends InPacketBaseEntity {

    private int type;
    private String title;
    private String content;
    private String dateCreated;
    private RoleInfo user;
    private InPacketEntity2_9_2_Media media;
    private List<InPacketEntity2_9_2_Media> mediaList;

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public RoleInfo getUser() {
        return user;
    }

    public InPacketEntity2_9_2_Media getMedia() {
        return media;
    }

    public List<InPacketEntity2_9_2_Media> getMediaList() {
        return mediaList;
    }
}
