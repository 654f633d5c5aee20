package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Avatar;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.io.Serializable;
import java.util.List;

/**
 * CMD_5_9_4: the runner ID card.
 */
public class InPacketEntity5_9_4 extends InPacketBaseEntity {

    private String name;
    private String mobile;
    private Avatar avatar;
    private String qrCode;
    private String timeStamp;
    private List<TasksBean> tasks;

    public static class TasksBean implements Serializable {
        private String text;
        private String image;

        public String getText() {
            return text;
        }

        public String getImage() {
            return image;
        }
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public String getQrCode() {
        return qrCode;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public List<TasksBean> getTasks() {
        return tasks;
    }
}
