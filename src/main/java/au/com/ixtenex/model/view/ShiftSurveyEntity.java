package au.com.ixtenex.model.view;

import com.seldatix.framework.mvc.model.SCBaseEntity;
import java.util.ArrayList;

/**
 * A question of a shift survey: q the text, a the answers, s its key.
 */
public class ShiftSurveyEntity extends SCBaseEntity {

    private String type;
    private String q;
    private ArrayList<String> a;
    private String s;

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
}
