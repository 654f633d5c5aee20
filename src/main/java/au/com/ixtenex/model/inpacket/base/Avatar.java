package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A picture and its thumbnail (user avatar, store photo).
 */
public class Avatar extends InPacketBaseEntity {

    private String image;
    private String thumbnail;

    public Avatar() {
    }

    public Avatar(String image, String thumbnail) {
        this.image = image;
        this.thumbnail = thumbnail;
    }

    public String getImage() {
        return image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }
}
