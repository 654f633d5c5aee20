package au.com.ixtenex.model.view;

import com.seldatix.framework.mvc.model.SCBaseEntity;

/**
 * A rating of the runner (CMD_6_1_1 list item).
 */
public class EvaluationEntity extends SCBaseEntity {

    private String title;
    private String remark;
    private String number;
    private int status;

    public String getTitle() {
        return title;
    }

    public String getRemark() {
        return remark;
    }

    public String getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }
}
