/*
 * Holds a guid, passed to the constructor as cashId, plus a take string; getId and toString both
 * return the guid, so setGuid changes what both report.
 */
package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity5_6_10 extends OutPacketBaseLocationEntity implements IMode3 {
    private String guid;

    public OutPacketEntity5_6_10(String cashId) {
        this.guid = cashId;
    }

    @Override
    public String toString() {
        return guid;
    }

    @Override
    public String getId() {
        return guid;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Null until setTake is called; no constructor sets it.
     */
    private String take;
    public String getTake() {
        return take;
    }

    public void setTake(String take) {
        this.take = take;
    }
}
