/*
 * Names the input rules used for validation: each constant may carry a regular expression plus an
 * empty-value message and an invalid-value message built from a display name. CUSTOM_TYPE and
 * NOT_EMPTY use the no-argument constructor, so all three fields stay null for them.
 */
package com.seldatix.framework.validate;

/**
 * 验证规则
 */

public enum SCValidateType {

    CUSTOM_TYPE,


    NOT_EMPTY,



    PHONE_NUMBER("1[3|4|5|8]\\d{9}", "手机号码")
    , USER_ID_CARD("\\d{15}|\\d{18}|\\d{17}+[A-Za-z]{1}", "身份证")
    , LOGIN_PWD("\\d{6}", "登录密码")
    , PAY_PWD("\\d{6}", "支付密码")
    , PIN_PWD("\\d{6}", "取款密码")
    , SEARCH_PWD("\\d{6}", "查询密码")
    , VERIFICATION_CODE("\\d{6}", "短信验证码")
    , RESERVED_INFOMATION("([0-9a-zA-Z]{2,28})|([\u4e00-\u9fa5]{1,14})", "预留信息")
    , DEBIT_CARD("\\d{16}", "借记卡")
    , BANK_BOOK("\\d{18}", "存折")
    , CREDIT_CARD("\\d{16}", "信用卡")
    , ACCOUNT_NAME("([\u4e00-\u9fa5]{2,4})|[a-zA-Z ]{1,14}", "账户户主")
    , SMG_CONTENT(".{0,24}", "短信留言")
    , PAYMENT_ELECTRICITY_BILL_NO("[0-9a-zA-Z]{1,20}", "电费编号")
    , PAYMENT_WATER_BILL_NO("[0-9a-zA-Z]{1,20}", "水费编号")
    , MONEY("([1-9]\\d{0,}(\\.\\d{0,2}){0,1})|(0\\.0[1-9])|(0\\.[1-9]\\d{0,1})", "转账金额")
    ;


    /**
     * As a whole-string pattern, MONEY accepts 12.5 and 0.05 but rejects 0 and 0.00, since zero
     * matches none of its three alternatives.
     */
    public String validateRuleRegex;
    public String emptyMSG;
    public String errorMSG;

    private SCValidateType() {
    }

    /**
     * The two-argument form derives both messages by appending a fixed suffix to validateName, so
     * each regex constant shows its own display name in its messages.
     */
    private SCValidateType(String validateRuleRegex, String validateName) {
        this.validateRuleRegex = validateRuleRegex;
        this.emptyMSG = validateName + "不能为空。";
        this.errorMSG = validateName + "不合法。";
    }

    private SCValidateType(String validateRuleRegex, String emptyMSG, String errorMSG) {
        this.validateRuleRegex = validateRuleRegex;
        this.emptyMSG = emptyMSG;
        this.errorMSG = errorMSG;
    }

}
