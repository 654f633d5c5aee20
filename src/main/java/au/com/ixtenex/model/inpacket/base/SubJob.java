package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A job of a group job. typeNum is summed up by the app.
 */
public class SubJob extends InPacketBaseEntity {

    private int type;
    private int itemNum;
    private int typeNum;

    public int getType() {
        return type;
    }

    public int getItemNum() {
        return itemNum;
    }

    public int getTypeNum() {
        return typeNum;
    }

    public void setTypeNum(int typeNum) {
        this.typeNum = typeNum;
    }
}
