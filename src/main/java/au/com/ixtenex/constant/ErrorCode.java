package au.com.ixtenex.constant;

/**
 * Server error codes (errorCode of the reply) that the client tells apart. Codes not listed here
 * map to Unknown, so a switch on getErrorCode always has a value.
 */
public enum ErrorCode {
    Unknown(-1),
    User_10004(10004),
    User_20002(20002),
    User_20003(20003),
    User_20007(20007),
    Job_30001(30001),
    Shift_30030(30030),
    Shift_30045(30045),
    Shift_270011(270011),
    Shift_270020(270020),
    Shift_270103(270103),
    Shift_340002(340002),
    Shift_340003(340003);

    public final int code;

    ErrorCode(int code) {
        this.code = code;
    }

    public static ErrorCode getErrorCode(int code) {
        for (ErrorCode errorCode : values()) {
            if (errorCode.code == code) {
                return errorCode;
            }
        }
        return Unknown;
    }
}
