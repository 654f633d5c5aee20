/*
 * Preset ValidateItem for PASSWORD-type content, with fixed messages for empty and failing input
 * unless the caller supplies its own.
 */
package au.com.ixtenex.util.validate;

public class ValidatePassword extends ValidateItem {

    public ValidatePassword(String mPassWord) {
        this(mPassWord, "Password is null", "Password is error");
    }

    public ValidatePassword(String mPassWord, String alertEmptyMsg, String alertIllegalMsg) {
        this(ValidateType.PASSWORD, mPassWord, alertEmptyMsg, alertIllegalMsg);
    }

    private ValidatePassword(ValidateType mType, String mPassWord, String alertEmptyMsg, String alertIllegalMsg) {
        super(mType, mPassWord, alertEmptyMsg, alertIllegalMsg);
    }

    private ValidatePassword(ValidateType mType, String mPassWord) {
        super(mType, mPassWord);
    }
}
