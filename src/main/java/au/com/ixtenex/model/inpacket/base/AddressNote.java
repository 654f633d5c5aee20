package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.List;

/**
 * A note left for an address (text and photo), or one store note with its media.
 */
public class AddressNote extends InPacketBaseEntity {

    private String text;
    private Images image;
    private String instruction;
    private List<AddressNoteMedia> media;

    public String getText() {
        return text;
    }

    public Images getImage() {
        return image;
    }

    public String getInstruction() {
        return instruction;
    }

    public List<AddressNoteMedia> getMedia() {
        return media;
    }
}
