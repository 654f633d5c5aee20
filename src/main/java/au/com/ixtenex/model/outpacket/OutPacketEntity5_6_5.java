/*
 * Adds an int list code to OutPacketPagingEntity and sets its inherited fromId and toId as
 * strings.
 */
package au.com.ixtenex.model.outpacket;

public class OutPacketEntity5_6_5 extends OutPacketPagingEntity {
    private int list;

    public OutPacketEntity5_6_5(int list, Integer fromId, Integer toId) {
        this.list = list;
        // String concatenation turns 15 into "15" and a null Integer into "null".
        this.fromId = fromId + "";
        this.toId = toId + "";
    }

    public int getList() {
        return list;
    }

    public void setList(int list) {
        this.list = list;
    }
}
