package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.scan.JobBarcodes;
import java.util.List;

/**
 * CMD_5_5_1_1: the barcodes scanned for one sender.
 */
public class OutPacketEntity5_5_1_1 extends OutPacketBaseLocationEntity {

    private int senderId;
    private List<JobBarcodes> barcodes;

    public void setSenderId(int senderId) {
        this.senderId = senderId;
    }

    public void setBarcodes(List<JobBarcodes> barcodes) {
        this.barcodes = barcodes;
    }
}
