package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

/**
 * CMD_5_9_9: the same vehicle fields, for the vehicle with this id.
 */
public class OutPacketEntity5_9_9 extends OutPacketEntity6_0_0 implements IMode3 {

    public String id;

    public OutPacketEntity5_9_9(int id) {
        this.id = "" + id;
    }

    @Override
    public String getId() {
        return id;
    }
}
