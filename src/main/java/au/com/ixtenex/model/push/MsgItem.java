package au.com.ixtenex.model.push;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A push or inbox message. type tells what it is about (job, shift, verification, ...);
 * targetId is the job id or shift guid it points to.
 */
public class MsgItem extends InPacketBaseEntity {

    private int id;
    private int inboxId;
    private int type;
    private String targetId;
    private String title;
    private String message;
    private String avatar;
    private String imageUrl;
    private String dateCreated;
    private boolean read;

    public int getId() {
        return id;
    }

    public int getInboxId() {
        return inboxId;
    }

    public int getType() {
        return type;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public boolean isRead() {
        return read;
    }
}
