/*
 * Preset ValidateItem for CODE-type content that fills in the alert messages, so callers pass only
 * the text.
 */
package au.com.ixtenex.util.validate;

public class ValidateCode extends ValidateItem {

    public ValidateCode(String mCodeNum) {
        // With an empty illegal message, a failed match reports CODE's own alertMsg instead.
        this(mCodeNum, "Code is null", "");
    }

    public ValidateCode(String mCodeNum, String alertEmptyMsg, String alertIllegalMsg) {
        this(ValidateType.CODE, mCodeNum, alertEmptyMsg, alertIllegalMsg);
    }

    private ValidateCode(ValidateType mType, String mCodeNum, String alertEmptyMsg, String alertIllegalMsg) {
        super(mType, mCodeNum, alertEmptyMsg, alertIllegalMsg);
    }

    private ValidateCode(ValidateType mType, String mCodeNum) {
        super(mType, mCodeNum);
    }
}
