package au.com.ixtenex.model.offline;

import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.Utils;
import com.seldatix.framework.parse.SCJSONUtil;
import org.litepal.crud.LitePalSupport;

/**
 * A job detail kept in the local database (the JSON of InPacketEntity2_6_3) for offline use.
 */
public class JobDetailOfflineEntity extends LitePalSupport {

    private int jobId;
    private int targetId;
    private String dataContent;
    private String date;

    public JobDetailOfflineEntity() {
    }

    public JobDetailOfflineEntity(InPacketEntity2_6_3 job) {
        this.jobId = job.getId();
        if (User.getInstance().getUserInfo() != null) {
            this.targetId = User.getInstance().getUserInfo().getId();
        }
        this.dataContent = SCJSONUtil.objectToJsonStr(job);
        this.date = Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }
}
