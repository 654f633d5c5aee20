/*
 * Stores the constructor's scheduleId in the guid field, which both getId and toString return;
 * there is no setter, so it stays as constructed.
 */
package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity6_0_1 extends OutPacketBaseLocationEntity implements IMode3 {
    public OutPacketEntity6_0_1(String scheduleId) {
        this.guid = scheduleId;
    }

    private String guid;

    @Override
    public String toString() {
        return guid;
    }

    @Override
    public String getId() {
        return guid;
    }
}
