/*
 * Pairs a guid with an integer media id; getId and toString both return the guid, which has no
 * setter, while setMediaId can replace the media id after construction.
 */
package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode3;

public class OutPacketEntity5_6_15 extends OutPacketBaseLocationEntity implements IMode3 {
    public OutPacketEntity5_6_15(String guid, int mediaId) {
        this.guid = guid;
        this.mediaId = mediaId;
    }

    private String guid;
    private int mediaId;

    @Override
    public String toString() {
        return guid;
    }

    @Override
    public String getId() {
        return guid;
    }

    public int getMediaId() {
        return mediaId;
    }

    public void setMediaId(int mediaId) {
        this.mediaId = mediaId;
    }
}
