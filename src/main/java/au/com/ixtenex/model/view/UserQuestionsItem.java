package au.com.ixtenex.model.view;

import com.seldatix.framework.mvc.model.SCBaseEntity;

/**
 * One answer to a check list question: qs its key, a the answer.
 */
public class UserQuestionsItem extends SCBaseEntity {

    private String qs;
    private String a;

    public void setQs(String qs) {
        this.qs = qs;
    }

    public void setA(String a) {
        this.a = a;
    }
}
