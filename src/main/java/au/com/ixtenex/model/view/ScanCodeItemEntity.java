/*
 * Holds one scanned item's data as a plain bean: identifiers, job and address text, scan and pick
 * flags, sort positions and a raw date value. Callers fill it through setters and read it back
 * through getters. They filter lists with isSearchMatched and read the date either formatted
 * through Utils by getDate or raw by getTimestamp. cloneSelfDataEntity builds a separate instance,
 * so changing the copy's flags or positions leaves this object unchanged.
 */
package au.com.ixtenex.model.view;

import au.com.ixtenex.util.Utils;

public class ScanCodeItemEntity extends BaseEntity {

    /**
     * Int fields such as id, jobId, status and the sort positions start at 0, so a value of 0
     * cannot be told apart from one that was never set.
     */
    private int id;
    private String number;
    private String barcode;
    private String jobNumer;
    private int jobId;
    private String scanTime;
    private String time;
    private String arrivelSuburb;
    private String arrivelAddress;
    private String title;
    private int status;
    private String statusInfo;

    private String suburb;
    /**
     * Written by both setIsScanned and setScanned and read by isScanned; the two setters have the
     * same effect.
     */
    private boolean isScanned;
    private boolean picked;

    private boolean otherPackaged;
    private String itemIndex;
    private String reason;

    //  extra
    private String name;
    private String ref;
    private boolean isAddressExpanded = false;
    private String postcode;
    //  排序需要额外字段
    private int indexOrder;
    private int oldPosition;
    private int currentPosition;
    private String seq;
    //  显示number or not
    private boolean showNumber = false;
    private boolean addressEmpty = false;
    private String addressId;
    private boolean isNotReady;
    /**
     * Raw value behind both getDate and getTimestamp; it stays 0 until setDate is called, and
     * getDate then formats 0 like any other value.
     */
    private long date;

    public ScanCodeItemEntity() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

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

    public String getJobNumer() {
        return jobNumer;
    }

    public void setJobNumer(String jobNumer) {
        this.jobNumer = jobNumer;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getScanTime() {
        return scanTime;
    }

    public void setScanTime(String scanTime) {
        this.scanTime = scanTime;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getArrivelSuburb() {
        return arrivelSuburb;
    }

    public void setArrivelSuburb(String arrivelSuburb) {
        this.arrivelSuburb = arrivelSuburb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }

    public boolean isScanned() {
        return isScanned;
    }

    /**
     * Same effect as setScanned further down; both assign isScanned.
     */
    public void setIsScanned(boolean isScanned) {
        this.isScanned = isScanned;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public boolean isOtherPackaged() {
        return otherPackaged;
    }

    public void setOtherPackaged(boolean otherPackaged) {
        this.otherPackaged = otherPackaged;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(String itemIndex) {
        this.itemIndex = itemIndex;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getArrivelAddress() {
        return arrivelAddress;
    }

    public void setArrivelAddress(String arrivelAddress) {
        this.arrivelAddress = arrivelAddress;
    }

    public void setScanned(boolean scanned) {
        isScanned = scanned;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public boolean isAddressExpanded() {
        return isAddressExpanded;
    }

    public void setAddressExpanded(boolean isAddressExpanded) {
        this.isAddressExpanded = isAddressExpanded;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public int getIndexOrder() {
        return indexOrder;
    }

    public void setIndexOrder(int indexOrder) {
        this.indexOrder = indexOrder;
    }

    public int getOldPosition() {
        return oldPosition;
    }

    public void setOldPosition(int oldPosition) {
        this.oldPosition = oldPosition;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    public String getSeq() {
        return seq;
    }

    public void setSeq(String seq) {
        this.seq = seq;
    }

    public boolean isShowNumber() {
        return showNumber;
    }

    public void setShowNumber(boolean showNumber) {
        this.showNumber = showNumber;
    }

    public boolean isAddressEmpty() {
        return addressEmpty;
    }

    public void setAddressEmpty(boolean addressEmpty) {
        this.addressEmpty = addressEmpty;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public boolean isNotReady() {
        return isNotReady;
    }

    public void setNotReady(boolean notReady) {
        isNotReady = notReady;
    }

    /**
     * Formats the stored long through Utils with the pattern yyyy-MM-dd HH:mm:ss, so the result is
     * text for display; getTimestamp gives the unformatted number for comparing or ordering by
     * time.
     */
    public String getDate() {
        return Utils.formatDateLongToString(date, "yyyy-MM-dd HH:mm:ss");
    }

    public long getTimestamp() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    /**
     * Case-insensitive substring match. The query is lowercased, then tested against a non-blank
     * ref first and a non-blank number second, and a hit on either returns true. For example,
     * query "AB" matches a ref of "xab9", and with a blank ref, query "a-1" matches a number of
     * "A-12". A null query throws on toLowerCase, so callers must pass a string.
     */
    public boolean isSearchMatched(String query) {
        query = query.toLowerCase();
        if (!Utils.isBlankStr(this.ref)) {
            String ref = this.ref.toLowerCase();
            if (ref.startsWith(query) || ref.endsWith(query) || ref.contains(query)) {
                return true;
            }
        }
        // Reached only when ref is blank or does not contain the query; the number is lowercased
        // the same way before the check.
        return !Utils.isBlankStr(this.number) && this.number.toLowerCase().contains(query);
    }

    /**
     * Creates a new instance and copies this one's values into it one setter at a time, so later
     * changes to the copy's status, flags or positions do not reach this object. String fields
     * refer to the same immutable String objects rather than new ones.
     */
    public ScanCodeItemEntity cloneSelfDataEntity() {
        ScanCodeItemEntity entity = new ScanCodeItemEntity();
        entity.setId(this.id);
        entity.setNumber(this.number);
        entity.setJobNumer(this.jobNumer);
        entity.setItemIndex(this.itemIndex);
        entity.setJobId(this.jobId);
        entity.setScanTime(this.scanTime);
        entity.setTime(this.time);
        entity.setArrivelSuburb(this.arrivelSuburb);
        entity.setArrivelAddress(this.arrivelAddress);
        entity.setTitle(this.title);
        entity.setStatus(this.status);
        entity.setStatusInfo(this.statusInfo);
        entity.setSuburb(this.suburb);
        entity.setIsScanned(this.isScanned);
        entity.setPicked(this.picked);
        entity.setReason(this.reason);
        entity.setName(this.name);
        entity.setRef(this.ref);
        entity.setAddressExpanded(this.isAddressExpanded);
        entity.setPostcode(this.postcode);
        entity.setSeq(this.seq);
        //排序
        entity.setIndexOrder(this.indexOrder);
        entity.setOldPosition(this.oldPosition);
        entity.setCurrentPosition(this.currentPosition);
        entity.setShowNumber(this.showNumber);
        entity.setAddressId(this.addressId);
        entity.setAddressEmpty(this.addressEmpty);
        entity.setNotReady(this.isNotReady);
        return entity;
    }

}
