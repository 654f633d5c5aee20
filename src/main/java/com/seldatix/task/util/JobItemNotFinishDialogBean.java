/*
 * Plain mutable holder for a not-finished job item's number and reason as strings, carried between
 * screens in RxBus events; both fields stay null until their setters are called.
 */
package com.seldatix.task.util;

/**
 * 用于RxBus发送请求时，请求间的通知
 */

public class JobItemNotFinishDialogBean {

    private String jobItemNotFinishNumber;

    public String getJobItemNotFinishNumber() {
        return jobItemNotFinishNumber;
    }

    public void setJobItemNotFinishNumber(String jobItemNotFinishNumber) {
        this.jobItemNotFinishNumber = jobItemNotFinishNumber;
    }

    public String getJobItemNotFinishReason() {
        return jobItemNotFinishReason;
    }

    public void setJobItemNotFinishReason(String jobItemNotFinishReason) {
        this.jobItemNotFinishReason = jobItemNotFinishReason;
    }

    private String jobItemNotFinishReason;


}
