package au.com.ixtenex.model.outpacket;

/**
 * Answer to an own-driver invitation: the id in the path, agree in the body.
 */
public class OutPacketEntity3_4_4 extends OutPacketIdBaseEntity {

    private boolean agree;

    /**
     * @param id    the inviting company's id (the message's target id)
     * @param agree true accepts, false declines
     */
    public OutPacketEntity3_4_4(int id, boolean agree) {
        super(id);
        this.agree = agree;
    }
}
