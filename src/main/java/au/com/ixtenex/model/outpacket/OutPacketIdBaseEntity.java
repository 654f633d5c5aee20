package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

/**
 * Base of requests addressed by a numeric id (a job, bid, address, ...). The id fills the path of
 * MODE3 commands through getId(), and is sent in the body as well.
 */
public class OutPacketIdBaseEntity extends OutPacketBaseLocationEntity implements IMode3 {

    protected int id;

    public OutPacketIdBaseEntity(int id) {
        this.id = id;
    }

    @Override
    public String getId() {
        return String.valueOf(id);
    }

    @Override
    public String toString() {
        return String.valueOf(id);
    }
}
