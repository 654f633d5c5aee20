package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * CMD_6_0_9: what to show for a barcode scanned by the runner.
 */
public class InPacketEntity6_0_9 extends InPacketBaseEntity {

    private boolean showPopUp;
    private boolean allowClose;
    private String passcode;
    private String title;
    private String message;

    public boolean isShowPopUp() {
        return showPopUp;
    }

    public boolean isAllowClose() {
        return allowClose;
    }

    public String getPasscode() {
        return passcode;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
