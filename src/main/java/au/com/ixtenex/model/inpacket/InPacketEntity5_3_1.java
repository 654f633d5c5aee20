package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Offer;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A message of a job dispute (CMD_5_3_1 list item). type 0 text, 2 compensation (offer), 3 cancel
 * request.
 */
public class InPacketEntity5_3_1 extends InPacketBaseEntity {

    private int id;
    private int jobId;
    private int type;
    private String content;
    private String dateCreated;
    private RoleInfo user;
    private Offer offer;
    private Offer cancel;
    private InPacketEntity5_3_1 targetDispute;

    public int getId() {
        return id;
    }

    public int getJobId() {
        return jobId;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public RoleInfo getUser() {
        return user;
    }

    public Offer getOffer() {
        return offer;
    }

    public Offer getCancel() {
        return cancel;
    }

    public InPacketEntity5_3_1 getTargetDispute() {
        return targetDispute;
    }
}
