/*
 * Bundles one inbound packet's data: an Address, an item count, a list of ScanSamePickupJobItem
 * entries, a shift id, a note and six boolean switches, each reached through a plain getter and
 * setter. No method validates, derives or combines values, so what a setter receives is exactly
 * what the matching getter returns, nulls included. The class holds no links between fields, and
 * callers may set them in any order. Fields never set keep Java defaults: null for objects, 0 for
 * totalItems and false for every flag.
 */
package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.scan.ScanSamePickupJobItem;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.ArrayList;

public class InPacketEntity5_5_2 extends InPacketBaseEntity {

    private Address address;
    /**
     * Stored on its own; nothing here keeps it equal to jobs.size(), so whoever fills the object
     * must set both.
     */
    private int totalItems;
    /**
     * Typed as ArrayList rather than List, so setJobs accepts only that concrete class; null until
     * set.
     */
    private ArrayList<ScanSamePickupJobItem> jobs;
    private boolean showSearch;/*是否有搜索按钮*/
    private boolean showAddButton;/*是否显示添加按钮*/
    private String shiftId;
    /**
     * Like the other flags, this starts false until its setter is called, so an unset value reads
     * as disabled.
     */
    private boolean allowPickAll;
    private boolean allowComeback;
    private boolean useScanner;
    private String note;
    private boolean allowScanCheck;// 是否允许扫描检查工作包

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

    /**
     * Keeps the caller's list object itself, not a copy, so later edits to that list show through
     * getJobs.
     */
    public void setJobs(ArrayList<ScanSamePickupJobItem> jobs) {
        this.jobs = jobs;
    }

    public boolean isShowSearch() {
        return showSearch;
    }

    public void setShowSearch(boolean showSearch) {
        this.showSearch = showSearch;
    }

    public boolean isShowAddButton() {
        return showAddButton;
    }

    public void setShowAddButton(boolean showAddButton) {
        this.showAddButton = showAddButton;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public boolean isAllowPickAll() {
        return allowPickAll;
    }

    public void setAllowPickAll(boolean allowPickAll) {
        this.allowPickAll = allowPickAll;
    }

    public boolean isAllowComeback() {
        return allowComeback;
    }

    public void setAllowComeback(boolean allowComeback) {
        this.allowComeback = allowComeback;
    }

    public boolean isUseScanner() {
        return useScanner;
    }

    public void setUseScanner(boolean useScanner) {
        this.useScanner = useScanner;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isAllowScanCheck() {
        return allowScanCheck;
    }

    public void setAllowScanCheck(boolean allowScanCheck) {
        this.allowScanCheck = allowScanCheck;
    }
}
