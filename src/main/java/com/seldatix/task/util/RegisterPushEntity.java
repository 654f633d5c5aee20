/*
 * Event object posted on RxBus, where the integer flag tells receivers which action to take and
 * the optional strings carry a guid plus exception text and the API it came from. The three
 * constructors fill progressively more fields and leave the rest null, and setters allow later
 * changes.
 */
package com.seldatix.task.util;

/**
 * 用于RxBus发送注册登录极光推送信息
 */

public class RegisterPushEntity {

    /**
     * 区分Activity RxBus传递信息的标识符
     */
    private int flag;

    private String exception;

    private String guid;

    private String exceptionApi;

    public RegisterPushEntity(int flag) {
        this.flag = flag;
    }

    public RegisterPushEntity(int flag, String guid) {
        this.flag = flag;
        this.guid = guid;
    }

    /**
     * The only constructor that sets exception and exceptionApi, so events built through the other
     * two carry null for both.
     */
    public RegisterPushEntity(int flag, String exception, String guid, String exceptionApi) {
        this.flag = flag;
        this.exception = exception;
        this.guid = guid;
        this.exceptionApi = exceptionApi;
    }

    /**
     * 依靠注解标识符，然后做出相对应的操作
     */
    public @interface RegisterPushFlag {
        /**
         * Members of an annotation type are implicitly public static final constants, so this type
         * serves to group the integer values passed as flag.
         */
        int registerNewFlag = 1;//首次注册
        int homeBrowseRefreshFlag = 2;
        int shiftDetailsRefreshFlag = 3;
        int exceptionDescFlag = 4;//司机对Aoart做出的文字描述
        int routeRefreshFlag = 5;//司机去取货点失败后map界面按钮问题
        int pickRunShiftRefreshFlag = 6;//推送修改之后所作出的相对应的刷新
        int alertRefreshNotificationFlag = 7;//刷新Alert Notification的状态
        int userQuestionsRefreshFlag = 8;//随机问题集合的变更刷新
        int pickUpAddJobRefreshNotificationFlag = 9;
        int jobItemNotFinishDialogFlag = 10;//Job Item is not Finished
        int jobDetailNewCancelReturnDialogFlag = 11;//新推送的Item
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getException() {
        return exception;
    }

    public void setException(String exception) {
        this.exception = exception;
    }


    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getExceptionApi() {
        return exceptionApi;
    }

    public void setExceptionApi(String exceptionApi) {
        this.exceptionApi = exceptionApi;
    }
}
