package com.seldatix.task.util;

/**
 * AddJob编辑结果：EditJobItemActivity 经 RxBus 发回 AddJob 列表的一行数据
 */
public class AddJobRxBusDeliveryBean {

    /** 被编辑行在AddJob列表中的位置 */
    private int addJobIndex;

    private String address;

    private String shortAddress;

    private String barcode;

    private int addressId;

    private int jobId;

    /** 从哪个界面进入编辑 */
    private int editJobFromFlag;

    private int type;

    private double lat;

    private double lng;

    private boolean lastData;

    public int getAddJobIndex() {
        return addJobIndex;
    }

    public void setAddJobIndex(int addJobIndex) {
        this.addJobIndex = addJobIndex;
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

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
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

    public int getEditJobFromFlag() {
        return editJobFromFlag;
    }

    public void setEditJobFromFlag(int editJobFromFlag) {
        this.editJobFromFlag = editJobFromFlag;
    }

    public void setType(int type) {
        this.type = type;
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

    public boolean isLastData() {
        return lastData;
    }

    public void setLastData(boolean lastData) {
        this.lastData = lastData;
    }
}
