/*
 * Bundles the text to check with its ValidateType, the messages for empty and illegal content, and
 * a pattern that only CUSTOM_REGEXP uses. The shorter constructors chain to the five-argument one
 * and leave the pattern and any unspecified messages null.
 */
package au.com.ixtenex.util.validate;

public class ValidateItem {

    private ValidateType mType;
    private String mContent;
    private String mAlertEmptyMsg; //当内容为空时提示的内容
    private String mAlertIllegalMsg; //当内容为格式不合法时验证的内容
    /**
     * Read by ValidateHepler only when the type is CUSTOM_REGEXP.
     */
    private String mCustomRegexp;  //CustomRegexp


    /*
    mType 验证类型

    mContent 被验证的内容

     */
    public ValidateItem(ValidateType mType, String mContent) {
        this(mType, mContent, null, null);
    }

    /*
     mType 验证类型

    mContent 被验证的内容

     */
    public ValidateItem(ValidateType mType, String mContent, String alertEmptyMsg, String alertIllegalMsg) {
        this(mType, null, mContent, alertEmptyMsg, alertIllegalMsg);
    }

    /**
     * The argument order differs from the four-argument form: the pattern comes second and the
     * content third, so swapping them would match the pattern text against the content as if it
     * were a regex.
     */
    public ValidateItem(ValidateType mType, String mCustomRegexp, String mContent, String alertEmptyMsg, String alertIllegalMsg) {
        this.mType = mType;
        this.mCustomRegexp = mCustomRegexp;
        this.mContent = mContent;
        this.mAlertEmptyMsg = alertEmptyMsg;
        this.mAlertIllegalMsg = alertIllegalMsg;
    }

    public ValidateType getType() {
        return mType;
    }

    public void setType(ValidateType mType) {
        this.mType = mType;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String mContent) {
        this.mContent = mContent;
    }

    public String getAlertEmptyMsg() {
        return mAlertEmptyMsg;
    }

    public void setAlertEmptyMsg(String mAlertEmptyMsg) {
        this.mAlertEmptyMsg = mAlertEmptyMsg;
    }

    public String getAlertIllegalMsg() {
        return mAlertIllegalMsg;
    }

    public void setAlertIllegalMsg(String mAlertIllegalMsg) {
        this.mAlertIllegalMsg = mAlertIllegalMsg;
    }

    /**
     * Same field as getType; both accessor pairs read and write mType, and getmContent likewise
     * mirrors getContent.
     */
    public ValidateType getmType() {
        return mType;
    }

    public void setmType(ValidateType mType) {
        this.mType = mType;
    }

    public String getmCustomRegexp() {
        return mCustomRegexp;
    }

    public void setmCustomRegexp(String mCustomRegexp) {
        this.mCustomRegexp = mCustomRegexp;
    }

    public String getmContent() {
        return mContent;
    }

    public void setmContent(String mContent) {
        this.mContent = mContent;
    }
}
