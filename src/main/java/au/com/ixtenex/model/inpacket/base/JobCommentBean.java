package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A quick message to choose in the job chat.
 */
public class JobCommentBean extends InPacketBaseEntity {

    private Integer id;
    private String message;

    public Integer getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }
}
