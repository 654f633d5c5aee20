package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * An article (CMD_5_4_2 list item).
 */
public class InPacketEntity5_4_2 extends InPacketBaseEntity {

    private String title;
    private String image;
    private String datePublished;

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getDatePublished() {
        return datePublished;
    }
}
