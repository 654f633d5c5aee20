package au.com.ixtenex.model.outpacket;

import java.io.Serializable;
import java.util.List;

/**
 * CMD_6_1_0: adds several extra jobs to the shift at once.
 */
public class OutPacketEntity6_1_0 extends OutPacketBaseLocationEntity {

    private String shiftId;
    private List<JobsBean> jobs;

    public OutPacketEntity6_1_0(String shiftId, List<JobsBean> jobs) {
        this.shiftId = shiftId;
        this.jobs = jobs;
    }

    public static class JobsBean implements Serializable {
        private int jobId;
        private int addressId;
        private int type;
        private int itemNum;
        private String barcode;
        private boolean authorityToLeave;

        public JobsBean(int jobId, int addressId, int type, int itemNum, String barcode, boolean authorityToLeave) {
            this.jobId = jobId;
            this.addressId = addressId;
            this.type = type;
            this.itemNum = itemNum;
            this.barcode = barcode;
            this.authorityToLeave = authorityToLeave;
        }
    }
}
