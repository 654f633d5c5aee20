/*
 * Pairs a guid from the constructor with an accept flag that stays false until setAccept is
 * called; getId and toString both return the guid.
 */
package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity5_7_5 extends OutPacketBaseLocationEntity implements IMode3 {
    public OutPacketEntity5_7_5(String guid) {
        this.guid = guid;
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

    public boolean isAccept() {
        return accept;
    }

    public void setAccept(boolean accept) {
        this.accept = accept;
    }

    private boolean accept;
}
