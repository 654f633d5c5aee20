package au.com.ixtenex.model.inpacket;

/**
 * CMD_2_7_1_1 reply (job taken). Also posted on EventBus with the id of the job taken.
 */
public class InPacketEntity2_7_1_1 extends InPacketEntity2_7_1 {

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
