package au.com.ixtenex.model.outpacket;

/**
 * Base of list requests: the page window sent as fromId/toId text.
 */
public class OutPacketPagingEntity extends OutPacketBaseLocationEntity {

    protected String fromId;
    protected String toId;

    public void setToId(String toId) {
        this.toId = toId;
    }
}
