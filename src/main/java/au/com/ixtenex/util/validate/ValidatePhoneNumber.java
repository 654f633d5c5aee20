/*
 * Preset ValidateItem of type PHONE_NUMBER, so ValidateHepler matches against the combined pattern
 * and ValidateFactory's dialog uses the mobile-number title.
 */
package au.com.ixtenex.util.validate;

public class ValidatePhoneNumber extends ValidateItem{

    private static final String invalidMobileNumber="Invalid mobile number";
    private static final String checkMobileNumber="Please enter a valid mobile number.";

    public ValidatePhoneNumber(String mPhoneNum) {
        // The default empty message is the short text and the illegal message is the longer
        // prompt.
        this(mPhoneNum, invalidMobileNumber, checkMobileNumber);
    }

    public ValidatePhoneNumber(String mPhoneNum, String alertEmptyMsg, String alertIllegalMsg) {
        this(ValidateType.PHONE_NUMBER, mPhoneNum, alertEmptyMsg, alertIllegalMsg);
    }

    private ValidatePhoneNumber(ValidateType mType, String mPhoneNum, String alertEmptyMsg, String alertIllegalMsg) {
        super(mType, mPhoneNum, alertEmptyMsg, alertIllegalMsg);
    }

    private ValidatePhoneNumber(ValidateType mType, String mPhoneNum) {
        super(mType, mPhoneNum);
    }
}
