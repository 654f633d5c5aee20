package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * CMD_5_7_3: who the shift can be transferred to, and the reasons to choose from.
 */
public class InPacketEntity5_7_3 extends InPacketBaseEntity {

    private String text;
    private String kbLink;
    private ArrayList<String> reasonOptions;
    private List<DirectorsBean> directors;

    public static class DirectorsBean implements Serializable {
        private String guid;
        private String name;
        private String mobile;
        private String avatar;
        private boolean timeConflict;

        public String getGuid() {
            return guid;
        }

        public String getName() {
            return name;
        }

        public String getMobile() {
            return mobile;
        }

        public String getAvatar() {
            return avatar;
        }

        public boolean isTimeConflict() {
            return timeConflict;
        }
    }

    public String getText() {
        return text;
    }

    public String getKbLink() {
        return kbLink;
    }

    public ArrayList<String> getReasonOptions() {
        return reasonOptions;
    }

    public List<DirectorsBean> getDirectors() {
        return directors;
    }
}
