package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * A question of a check list: q the text, a the answers, s its key; isFlag is set by the app.
 */
public class UserQuestionsBean extends InPacketBaseEntity {

    private String type;
    private String q;
    private ArrayList<String> a;
    private String s;
    private int isFlag;

    public String getType() {
        return type;
    }

    public String getQ() {
        return q;
    }

    public ArrayList<String> getA() {
        return a;
    }

    public String getS() {
        return s;
    }

    public void setIsFlag(int isFlag) {
        this.isFlag = isFlag;
    }
}
