package au.com.ixtenex.model.view;

/**
 * One answer to a check list question: qs its key, a the answer.
 */
public class UserQuestionsItem extends BaseEntity {

    private String qs;
    private String a;

    public void setQs(String qs) {
        this.qs = qs;
    }

    public void setA(String a) {
        this.a = a;
    }
}
