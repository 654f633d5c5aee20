package au.com.ixtenex.model.view;

import com.seldatix.framework.mvc.model.SCBaseEntity;
import java.util.List;

/**
 * The answers to a shift survey (sent with CMD_5_6_3 / CMD_5_6_9).
 */
public class ShiftSurveyAnswer extends SCBaseEntity {

    private String type;
    private List<ShiftSurveyAnswerItem> answer;

    public void setType(String type) {
        this.type = type;
    }

    public void setAnswer(List<ShiftSurveyAnswerItem> answer) {
        this.answer = answer;
    }
}
