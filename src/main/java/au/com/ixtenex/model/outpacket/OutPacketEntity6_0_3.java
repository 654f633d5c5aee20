package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

/**
 * CMD_6_0_5: one barcode scanned while sorting (sortGuid is the sorting task).
 */
public class OutPacketEntity6_0_3 extends OutPacketBaseLocationEntity implements IMode3 {

    private String sortGuid;
    private String barcode;
    private String zoneRun;
    private String guid;

    public OutPacketEntity6_0_3(String sortGuid) {
        this.sortGuid = sortGuid;
    }

    @Override
    public String toString() {
        return sortGuid;
    }

    @Override
    public String getId() {
        return sortGuid;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public void setZoneRun(String zoneRun) {
        this.zoneRun = zoneRun;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }
}
