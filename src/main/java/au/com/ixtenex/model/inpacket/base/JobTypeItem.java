package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * How many items of one parcel type a job has.
 */
public class JobTypeItem extends InPacketBaseEntity {

    private int type;
    private String size;
    private int num;

    public int getType() {
        return type;
    }

    public String getSize() {
        return size;
    }

    public int getNum() {
        return num;
    }
}
