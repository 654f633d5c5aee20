package au.com.ixtenex.model.view;

/**
 * One answer: qs the question key, a the answer.
 */
public class ShiftSurveyAnswerItem extends BaseEntity {

    private String qs;
    private String a;

    public void setQs(String qs) {
        this.qs = qs;
    }

    public void setA(String a) {
        this.a = a;
    }
}
