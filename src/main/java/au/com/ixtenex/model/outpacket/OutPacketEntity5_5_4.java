package au.com.ixtenex.model.outpacket;

/**
 * CMD_5_5_4: adds a job picked up on a shift at the given address; type is the parcel type.
 * Also posted empty on EventBus when jobs were added.
 */
public class OutPacketEntity5_5_4 extends OutPacketBaseLocationEntity {

    private String shiftId;
    private int addressId;
    private int type;
    private int imageId;
    private int jobId;
    private boolean authorityToLeave;
    private String internalRef;
    private int itemNum;

    public OutPacketEntity5_5_4() {
    }

    public OutPacketEntity5_5_4(String shiftId, int addressId, int type) {
        this.shiftId = shiftId;
        this.addressId = addressId;
        this.type = type;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public void setAuthorityToLeave(boolean authorityToLeave) {
        this.authorityToLeave = authorityToLeave;
    }

    public void setInternalRef(String internalRef) {
        this.internalRef = internalRef;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }
}
