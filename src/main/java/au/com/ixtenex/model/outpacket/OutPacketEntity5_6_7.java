package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

/**
 * CMD_5_6_7: finishes the shift, with a rating and a comment.
 */
public class OutPacketEntity5_6_7 extends OutPacketBaseLocationEntity implements IMode3 {

    private String guid;
    private int rate;
    private String comment;

    public OutPacketEntity5_6_7(String guid) {
        this.guid = guid;
    }

    @Override
    public String toString() {
        return guid;
    }

    @Override
    public String getId() {
        return guid;
    }

    public void setRate(int rate) {
        this.rate = rate;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }
}
