package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * Terms of a shift as HTML, with the boxes to tick.
 */
public class TandcNewItem extends InPacketBaseEntity {

    private String html;
    private ArrayList<TandcNewCheckBoxesItem> checkboxes;

    public String getHtml() {
        return html;
    }

    public ArrayList<TandcNewCheckBoxesItem> getCheckboxes() {
        return checkboxes;
    }
}
