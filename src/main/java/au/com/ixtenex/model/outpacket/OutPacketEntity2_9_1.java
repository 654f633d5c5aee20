/*
 * Carries a job id, passed to OutPacketIdBaseEntity, with text content, a media id and target user
 * ids; it has no accessors.
 */
package au.com.ixtenex.model.outpacket;

import java.util.ArrayList;

public class OutPacketEntity2_9_1 extends OutPacketIdBaseEntity {

    private String content;

    /**
     * Boxed, so it may hold null.
     */
    private Integer mediaId;

    private ArrayList<Integer> targetUserIds;

    public OutPacketEntity2_9_1(int jobId, String content, Integer mediaId, ArrayList<Integer> targetUserIds) {
        super(jobId);
        this.content = content;
        this.mediaId = mediaId;
        // Keeps the caller's list itself rather than a copy.
        this.targetUserIds = targetUserIds;
    }
}
