package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.scan.ScanSamePickupNumberItem;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * CMD_5_5_4 reply: the job added and its items.
 */
public class InPacketEntity5_5_4 extends InPacketBaseEntity {

    private int id;
    private ArrayList<ScanSamePickupNumberItem> items;

    public int getId() {
        return id;
    }

    public ArrayList<ScanSamePickupNumberItem> getItems() {
        return items;
    }
}
