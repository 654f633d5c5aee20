package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;
import java.util.ArrayList;

/**
 * CMD_5_6_11: applies for (or takes) the similar shifts listed, from the shift guid.
 */
public class OutPacketEntity5_6_11 extends OutPacketBaseLocationEntity implements IMode3 {

    private String guid;
    private ArrayList<String> shifts;

    public OutPacketEntity5_6_11(String guid) {
        this.guid = guid;
    }

    @Override
    public String toString() {
        return guid;
    }

    @Override
    public String getId() {
        return guid;
    }

    public void setShifts(ArrayList<String> shifts) {
        this.shifts = shifts;
    }
}
