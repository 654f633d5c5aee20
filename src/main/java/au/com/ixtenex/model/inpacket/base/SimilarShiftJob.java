package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * Shifts like this one that can be applied for (or taken) together.
 */
public class SimilarShiftJob extends InPacketBaseEntity {

    private String title;
    private String text;
    private boolean take;
    private ArrayList<ShiftJob> shifts;

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public boolean isTake() {
        return take;
    }

    public ArrayList<ShiftJob> getShifts() {
        return shifts;
    }
}
