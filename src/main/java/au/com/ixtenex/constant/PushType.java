package au.com.ixtenex.constant;

/**
 * Push message types (MsgItem.type). Types not listed here map to Unknown, which nothing handles.
 */
public enum PushType {
    Unknown(0),
    type1(1), type2(2), type3(3), type4(4), type5(5), type6(6), type7(7), type8(8), type9(9), type10(10),
    type11(11), type12(12), type13(13), type14(14), type15(15), type16(16), type17(17), type18(18),
    type19(19), type20(20), type21(21), type22(22), type24(24), type27(27), type28(28), type32(32);

    public final int type;

    PushType(int type) {
        this.type = type;
    }

    public static PushType getPushType(int type) {
        for (PushType pushType : values()) {
            if (pushType.type == type) {
                return pushType;
            }
        }
        return Unknown;
    }
}
