package au.com.ixtenex.model.scan;

import com.seldatix.framework.mvc.model.SCBaseEntity;

/**
 * A barcode scanned, whether it belongs to the list being scanned, and when.
 */
public class JobBarcodes extends SCBaseEntity {

    private String number;
    private boolean valid;
    private String date;

    public JobBarcodes(String number, boolean valid) {
        this.number = number;
        this.valid = valid;
    }

    public JobBarcodes(String number, boolean valid, String date) {
        this.number = number;
        this.valid = valid;
        this.date = date;
    }

    public String getNumber() {
        return number;
    }
}
