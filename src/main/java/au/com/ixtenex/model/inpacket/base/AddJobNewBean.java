/*
 * Holds one added job's shift, address, barcode, coordinates and timestamp, plus three local flags
 * for editing, readiness and emptiness. Two constructors fill the job data, and one of them also
 * sets a local id. Neither constructor touches the three local flags, which keep their declared
 * initial values. The timestamp drives compareTo, so sorted collections of these beans order by
 * time, newest first.
 */
package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class AddJobNewBean extends InPacketBaseEntity implements Comparable<AddJobNewBean>{
    private String shiftId;
    private int addressId;
    private int jobId;
    private String barcode;
    private String address;
    private String shortAddress;
    private double lat;
    private double lng;
    private boolean isLastData;
    private long currentTimeMillis;

    /**
     * Left null by the no-arg and ten-argument constructors; only the eleven-argument constructor
     * or setLocalId fill it.
     */
    private String localId;
    private boolean isLocalEdit = false;
    /**
     * Starts true and stays true until setNotReady(false) is called, because no constructor
     * changes it; isEmpty below behaves the same way.
     */
    private boolean isNotReady = true;
    private boolean isEmpty = true;

    public AddJobNewBean(){
        // Sets the value the field would have by default; the other flags keep their declared
        // initial values.
        isLastData = false;
    }

    public AddJobNewBean(String shiftId, int addressId, int jobId,
                         String barcode, String address, String shortAddress, double lat, double lng, boolean isLastData,long currentTimeMillis) {
        this.shiftId = shiftId;
        this.addressId = addressId;
        this.jobId = jobId;
        this.barcode = barcode;
        this.address = address;
        this.shortAddress = shortAddress;
        this.lat = lat;
        this.lng = lng;
        this.isLastData = isLastData;
        this.currentTimeMillis = currentTimeMillis;
    }

    public AddJobNewBean(String localId,String shiftId, int addressId, int jobId,
                         String barcode, String address, String shortAddress, double lat, double lng, boolean isLastData,long currentTimeMillis) {
        this.localId = localId;
        this.shiftId = shiftId;
        this.addressId = addressId;
        this.jobId = jobId;
        this.barcode = barcode;
        this.address = address;
        this.shortAddress = shortAddress;
        this.lat = lat;
        this.lng = lng;
        this.isLastData = isLastData;
        this.currentTimeMillis = currentTimeMillis;
    }

    public String getLocalId() {
        return localId;
    }

    public void setLocalId(String localId) {
        this.localId = localId;
    }

    /**
     * Exposes the barcode field under the name number; setNumber writes the same field.
     */
    public String getNumber() {
        return barcode;
    }

    public void setNumber(String barcode) {
        this.barcode = barcode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getShortAddress() {
        return shortAddress;
    }

    public void setShortAddress(String shortAddress) {
        this.shortAddress = shortAddress;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public int getAddressId() {
        return addressId;
    }

    public void setAddressId(int addressId) {
        this.addressId = addressId;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public long getCurrentTimeMillis() {
        return currentTimeMillis;
    }

    public void setCurrentTimeMillis(long currentTimeMillis) {
        this.currentTimeMillis = currentTimeMillis;
    }

    public boolean isLocalEdit() {
        return isLocalEdit;
    }

    public void setLocalEdit(boolean localEdit) {
        isLocalEdit = localEdit;
    }

    public boolean isNotReady() {
        return isNotReady;
    }

    public void setNotReady(boolean notReady) {
        isNotReady = notReady;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public boolean isLastData() {
        return isLastData;
    }

    public void setLastData(boolean lastData) {
        isLastData = lastData;
    }

    // Newest first: larger timestamps sort before smaller ones
    @Override
    public int compareTo(AddJobNewBean o) {
        // A larger timestamp on the other bean gives a positive difference and returns 1, placing
        // this bean after it. Example: this=1000 and o=2000 give 1000, so 1 is returned; swapped,
        // the result is -1.
        long difference = o.getCurrentTimeMillis() - this.currentTimeMillis;
        // Only the sign of the long difference is returned, rather than casting it to int, so gaps
        // beyond the int range do not get truncated into a wrong sign.
        if(difference > 0){
            return 1;
        }
        if(difference < 0){
            return -1;
        }
        return  0;
    }
}
