package com.seldatix.task.util;

/**
 * RxBus传递的消息：AddJob与Delivery页面之间，以及JobItem未完成对话框的结果
 */
public class RxBusPushEntity {

    /**
     * 区分RxBus消息的标识符（见 RegisterPushEntity.RegisterPushFlag）
     */
    private int flag;

    private AddJobRxBusDeliveryBean rxBusDeliveryBean;

    private JobItemNotFinishDialogBean jobItemNotFinishDialogBean;

    private String guid;

    private Integer number;

    private String exception;

    private String exceptionApi;

    public RxBusPushEntity(int flag, AddJobRxBusDeliveryBean rxBusDeliveryBean) {
        this.flag = flag;
        this.rxBusDeliveryBean = rxBusDeliveryBean;
    }

    public RxBusPushEntity(int flag, JobItemNotFinishDialogBean jobItemNotFinishDialogBean) {
        this.flag = flag;
        this.jobItemNotFinishDialogBean = jobItemNotFinishDialogBean;
    }

    public RxBusPushEntity(int flag, String guid, Integer number, String exception, String exceptionApi) {
        this.flag = flag;
        this.guid = guid;
        this.number = number;
        this.exception = exception;
        this.exceptionApi = exceptionApi;
    }

    public int getFlag() {
        return flag;
    }

    public AddJobRxBusDeliveryBean getRxBusDeliveryBean() {
        return rxBusDeliveryBean;
    }

    public JobItemNotFinishDialogBean getJobItemNotFinishDialogBean() {
        return jobItemNotFinishDialogBean;
    }
}
