package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.UserQuestionsBean;
import au.com.ixtenex.model.inpacket.base.UserQuestionsHintBean;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.List;

/**
 * CMD_6_0_6: the check list to answer.
 */
public class InPacketEntity6_0_6 extends InPacketBaseEntity {

    private String title;
    private String note;
    private UserQuestionsHintBean hint;
    private List<UserQuestionsBean> questions;

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public UserQuestionsHintBean getHint() {
        return hint;
    }

    public List<UserQuestionsBean> getQuestions() {
        return questions;
    }
}
