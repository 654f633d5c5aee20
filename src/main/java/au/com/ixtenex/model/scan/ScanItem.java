/*
 * Holds one scanned entry: a number, its barcode, picked and scan flags, a free-text reason and a
 * timestamp kept as an unparsed String. It adds no logic over BaseEntity, and every accessor reads
 * or writes its field directly.
 */
package au.com.ixtenex.model.scan;

import au.com.ixtenex.model.view.BaseEntity;

public class ScanItem extends BaseEntity {

    private String number;
    private String barcode;
    private boolean picked;
    private String reason;
    private boolean scan;
    /**
     * Stored as text; no format is checked or converted here.
     */
    private String timestamp;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isScan() {
        return scan;
    }

    public void setScan(boolean scan) {
        this.scan = scan;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

}
