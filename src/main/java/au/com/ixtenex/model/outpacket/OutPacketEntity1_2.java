package au.com.ixtenex.model.outpacket;

/**
 * CMD_1_2 sign up; also the base of 1_4 (reset password) and 1_9 (change mobile).
 */
public class OutPacketEntity1_2 extends OutPacketBaseLocationEntity {

    private String mobile;
    private String email;
    private String password;
    private String smsCode;
    private String referName;

    public OutPacketEntity1_2() {
    }

    /**
     * Reset password (OutPacketEntity1_4): mobile, new password and SMS code; email is null there.
     */
    public OutPacketEntity1_2(String mobile, String password, String smsCode, String email) {
        this.mobile = mobile;
        this.password = password;
        this.smsCode = smsCode;
        this.email = email;
    }

    /**
     * Sign up. referName is the optional invite code.
     */
    public OutPacketEntity1_2(String mobile, String email, String password, String smsCode, String referName) {
        this.mobile = mobile;
        this.email = email;
        this.password = password;
        this.smsCode = smsCode;
        this.referName = referName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsCode(String smsCode) {
        this.smsCode = smsCode;
    }
}
