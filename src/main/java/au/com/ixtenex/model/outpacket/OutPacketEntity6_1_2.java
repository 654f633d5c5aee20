/*
 * Holds a sort guid, used as the id, and a barcode set later; getId and toString both return
 * sortGuid.
 */
package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity6_1_2 extends OutPacketBaseLocationEntity implements IMode3 {
    private String sortGuid;
    private String barcode;

    public OutPacketEntity6_1_2(String sortGuid) {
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

    public String getSortGuid() {
        return sortGuid;
    }

    /**
     * Replacing sortGuid also changes what getId and toString report, because both read this
     * field.
     */
    public void setSortGuid(String sortGuid) {
        this.sortGuid = sortGuid;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
