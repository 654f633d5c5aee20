package au.com.ixtenex.model.scan;

import com.seldatix.framework.mvc.model.SCBaseEntity;
import java.util.List;

/**
 * A job and the items scanned for it (sent with CMD_5_5_1).
 */
public class JobScanned extends SCBaseEntity {

    private int id;
    private List<ScanItem> items;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ScanItem> getItems() {
        return items;
    }

    public void setItems(List<ScanItem> items) {
        this.items = items;
    }
}
