package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * The stats of a shift.
 */
public class ShiftStatJob extends InPacketBaseEntity {

    private String text;
    private ArrayList<ShiftStatItemJob> stats;

    public String getText() {
        return text;
    }

    public ArrayList<ShiftStatItemJob> getStats() {
        return stats;
    }
}
