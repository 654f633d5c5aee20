/*
 * Pairs a guid with an integer status; the guid has no setter, so it stays as constructed, and
 * getId and toString both return it, giving null if null was passed.
 */
package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity5_6_14 extends OutPacketBaseLocationEntity implements IMode3 {
    public OutPacketEntity5_6_14(String guid, int status) {
        this.guid = guid;
        this.status = status;
    }

    private String guid;
    private int status;

    @Override
    public String toString() {
        return guid;
    }

    @Override
    public String getId() {
        return guid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
