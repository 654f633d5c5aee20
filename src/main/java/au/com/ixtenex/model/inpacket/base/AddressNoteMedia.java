package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.HashMap;
import java.util.Map;

/**
 * A photo (type 0) or video (type 2) of a store note. The url of a photo is an object with
 * "image" and "thumbnail"; the url of a video is its address.
 */
public class AddressNoteMedia extends InPacketBaseEntity {

    private int type;
    private Object url;
    private String thumbnail;

    /**
     * A String for a video, a HashMap with "image" and "thumbnail" for a photo.
     */
    public Object getUrl() {
        if (url instanceof Map && !(url instanceof HashMap)) {
            return new HashMap<Object, Object>((Map<?, ?>) url);
        }
        return url;
    }

    public int getType() {
        return type;
    }

    public String getThumbnail() {
        return thumbnail;
    }
}
