package au.com.ixtenex.model.scan;

import com.seldatix.framework.mvc.model.SCBaseEntity;
import java.util.ArrayList;

/**
 * A job to pick up at the same place, with its items.
 */
public class ScanSamePickupJobItem extends SCBaseEntity {

    private int id;
    private ArrayList<ScanSamePickupNumberItem> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public ArrayList<ScanSamePickupNumberItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<ScanSamePickupNumberItem> items) {
        this.items = items;
    }
}
