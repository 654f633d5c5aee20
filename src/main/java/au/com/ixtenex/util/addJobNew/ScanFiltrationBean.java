/*
 * Holds one already listed job's id, address id and barcode. AddJobNewUtils matches scan results
 * against a list of these by job id and barcode; the address id is not read in that comparison.
 */
package au.com.ixtenex.util.addJobNew;

import java.io.Serializable;

/**
 * describe:扫码filtration
 */

public class ScanFiltrationBean implements Serializable {
    private int jobId;
    private int addressId;
    private String barcode;

    public ScanFiltrationBean(int jobId, int addressId, String barcode) {
        this.jobId = jobId;
        this.addressId = addressId;
        this.barcode = barcode;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }
}
