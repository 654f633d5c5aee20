package au.com.ixtenex.model.scan;

import com.seldatix.framework.mvc.model.SCBaseEntity;

/**
 * One item to scan: its barcode and where it goes. picked/scanned are set while scanning.
 */
public class ScanSamePickupNumberItem extends SCBaseEntity {

    private String number;
    private String barcode;
    private String ref;
    private String seq;
    private String title;
    private String itemIndex;
    private String name;
    private String address;
    private String addressId;
    private String suburb;
    private String postcode;
    private boolean addressEmpty;
    private boolean picked;
    private boolean scanned;
    private boolean showNumber;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBarcode() {
        return barcode;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public String getSeq() {
        return seq;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getItemIndex() {
        return itemIndex;
    }

    public void setItemIndex(String itemIndex) {
        this.itemIndex = itemIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressId() {
        return addressId;
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public boolean isAddressEmpty() {
        return addressEmpty;
    }

    public void setAddressEmpty(boolean addressEmpty) {
        this.addressEmpty = addressEmpty;
    }

    public boolean isPicked() {
        return picked;
    }

    public void setPicked(boolean picked) {
        this.picked = picked;
    }

    public boolean isScanned() {
        return scanned;
    }

    public void setScanned(boolean scanned) {
        this.scanned = scanned;
    }

    public boolean isShowNumber() {
        return showNumber;
    }
}
