/*
 * Carries an Address, a total item count, a list of ScanSamePickupJobItem entries and two flags,
 * signatureRequired and useScanner, through plain accessors. It shares its first three fields with
 * InPacketEntity5_5_2 but has no behaviour of its own, storing and returning each value exactly as
 * given.
 */
package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.scan.ScanSamePickupJobItem;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.ArrayList;

public class InPacketEntity5_5_3 extends InPacketBaseEntity {

    private Address address;
    /**
     * Not derived from jobs, so the count and the list size can disagree unless both are set
     * together.
     */
    private int totalItems;
    private ArrayList<ScanSamePickupJobItem> jobs;
    private boolean signatureRequired;
    private boolean useScanner;

    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public int getTotalItems() {
        return totalItems;
    }

    public void setTotalItems(int totalItems) {
        this.totalItems = totalItems;
    }

    public ArrayList<ScanSamePickupJobItem> getJobs() {
        return jobs;
    }

    public void setJobs(ArrayList<ScanSamePickupJobItem> jobs) {
        this.jobs = jobs;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public boolean isUseScanner() {
        return useScanner;
    }

    public void setUseScanner(boolean useScanner) {
        this.useScanner = useScanner;
    }
}
