/*
 * Static helpers that wrap each payload in an entity object and post it on the shared RxBus
 * instance, so senders pass only a flag and data. The sendRegisterPush overloads mirror
 * RegisterPushEntity's three constructors, while the sendRxBusPush overloads build RxBusPushEntity
 * objects, so the two families reach receivers as different event types.
 */
package com.seldatix.task.util;

/**
 * 用于RXBus推送的工具类
 */

public class RxBusUtils {

    /**
     * RxBus推送：PushToken的题通知
     */
    public static void sendRegisterPush(int flag) {
        RxBus.getInstance().post(new RegisterPushEntity(flag));
    }

    /**
     * RxBus推送：PushToken的题通知
     */
    public static void sendRegisterPush(int flag, String guid) {
        RxBus.getInstance().post(new RegisterPushEntity(flag, guid));
    }

    /**
     * RxBus推送：面对和ExceptionDialog之间的通信
     */
    public static void sendRegisterPush(int flag, String exception, String guid, String exceptionApi) {
        RxBus.getInstance().post(new RegisterPushEntity(flag, exception, guid, exceptionApi));
    }

    /**
     * RxBus推送：AddJob跟Delivery页面之间的通信
     */
    public static void sendRxBusPush(int flag, AddJobRxBusDeliveryBean bean) {
        RxBus.getInstance().post(new RxBusPushEntity(flag, bean));
    }

    /**
     * RxBus推送：JobDetail点击Cancel和ReturnToBase进入对话框之后在Alert Notification中说明
     */
    public static void sendRxBusPush(int flag, JobItemNotFinishDialogBean bean) {
        RxBus.getInstance().post(new RxBusPushEntity(flag, bean));
    }

    /**
     * RxBus推送：新Notification，显示Cancel和ReturnToBase进入对话框时间段中
     * 是否选择提交返回时，是否存在所有的JobItem影响闭环
     */
    public static void sendRxBusPush(int flag, String guid, Integer number, String exception, String exceptionApi) {
        // number is a boxed Integer, so callers may pass null for it.
        RxBus.getInstance().post(new RxBusPushEntity(flag, guid, number, exception, exceptionApi));
    }

    /**
     * Per-instance state, unlike the static senders; it defaults to true and is read and written
     * only through its accessors.
     */
    private boolean errorReportFlag = true;

    public boolean isErrorReportFlag() {
        return errorReportFlag;
    }

    public void setErrorReportFlag(boolean errorReportFlag) {
        this.errorReportFlag = errorReportFlag;
    }

}
