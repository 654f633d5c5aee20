/*
 * Lists validation kinds, each with a pattern, a display tag and an alert message built by
 * appending a fixed suffix to the tag.
 */
package au.com.ixtenex.util.validate;

public enum ValidateType {

    /**
     * CUSTOM_REGEXP and NOT_EMPTY use the no-argument constructor, so all three fields are null.
     * The helper then checks only emptiness, except that CUSTOM_REGEXP takes the item's own
     * pattern.
     */
    CUSTOM_REGEXP,
    NOT_EMPTY,
    /**
     * Alternation of the PHONE_NUMBER_AU and PHONE_NUMBER_CN patterns.
     */
    PHONE_NUMBER("(04\\d{8})|(^(((15[012356789]{1})|(18[02356789]{1})|(13[0-9]{1})|(14[57]{1}))+[0-9]{8})$)","Phone Number"),
    PHONE_NUMBER_AU("04\\d{8}","Phone Number"),
    PHONE_NUMBER_CN("^(((15[012356789]{1})|(18[02356789]{1})|(13[0-9]{1})|(14[57]{1}))+[0-9]{8})$","Phone Number"),
    EMAIL("^([a-zA-Z0-9]|[._])+@([a-zA-Z0-9_-])+(\\.)([a-zA-Z0-9_-])+","Email"),
    BSB("\\d{6}","BSB"),
    WORLDANDNUMBER("[0-9|A-Z|a-z|\\s]+","worlds and number"),
    PASSWORD(".+","密码"),
    CODE(".+","验证码");

    public final String regExp;
    public final String tagMSG;
    public final String alertMsg;

    ValidateType(String regExp, String tagMSG) {
        this.regExp = regExp;
        this.tagMSG = tagMSG;
        this.alertMsg = this.tagMSG + "不合法";
    }

    ValidateType() {
        this.regExp = null;
        this.tagMSG = null;
        this.alertMsg = null;
    }

}
