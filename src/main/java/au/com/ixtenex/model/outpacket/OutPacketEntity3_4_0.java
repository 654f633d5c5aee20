package au.com.ixtenex.model.outpacket;

public class OutPacketEntity3_4_0 extends OutPacketPagingEntity {

    /**
     * @param fromId starting id
     * @param toId   ending id
     */
    public OutPacketEntity3_4_0(int fromId, int toId) {
        super();
        // Ids are sent as decimal strings; for example, 5 and 20 become "5" and "20".
        this.fromId = fromId + "";
        this.toId = toId + "";
    }

}
