package au.com.ixtenex.model.offline;

import au.com.ixtenex.model.inpacket.base.ShiftJob;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.Utils;
import com.seldatix.framework.parse.SCJSONUtil;
import org.litepal.crud.LitePalSupport;

/**
 * A shift detail kept in the local database (the JSON of ShiftJob), by guid and user.
 */
public class ShiftDetailOfflineEntity extends LitePalSupport {

    private String guid;
    private int targetId;
    private String dataContent;
    private String date;

    public ShiftDetailOfflineEntity() {
    }

    public ShiftDetailOfflineEntity(ShiftJob shift) {
        this.guid = shift.getGuid();
        if (User.getInstance().getUserInfo() != null) {
            this.targetId = User.getInstance().getUserInfo().getId();
        }
        this.dataContent = SCJSONUtil.objectToJsonStr(shift);
        this.date = Utils.formatDateLongToString(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
    }

    public int getTargetId() {
        return targetId;
    }

    public String getDataContent() {
        return dataContent;
    }

    public void setDataContent(String dataContent) {
        this.dataContent = dataContent;
    }
}
