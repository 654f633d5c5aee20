/*
 * Holds a guid with a hotmap code, a survey answer and a list of opt-in items; only the guid is
 * set by the constructor, and getId and toString both return it.
 */
package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.view.ShiftOptinItem;
import au.com.ixtenex.model.view.ShiftSurveyAnswer;

import com.seldatix.task.constant.IMode3;

import java.util.List;

public class OutPacketEntity5_6_2 extends OutPacketBaseLocationEntity implements IMode3 {

    private String guid;
    /**
     * Starts at 0 and changes only through setHotmap.
     */
    private int hotmap;
    private ShiftSurveyAnswer survey;
    /**
     * Null until setOptin is called; the list is stored and returned by reference.
     */
    private List<ShiftOptinItem> optin;

    @Override
    public String toString() {
        return guid;
    }

    @Override
    public String getId() {
        return guid;
    }

    public OutPacketEntity5_6_2(String guid) {
        this.guid = guid;
    }

    public int getHotmap() {
        return hotmap;
    }

    public void setHotmap(int hotmap) {
        this.hotmap = hotmap;
    }

    public ShiftSurveyAnswer getSurvey() {
        return survey;
    }

    public void setSurvey(ShiftSurveyAnswer survey) {
        this.survey = survey;
    }

    public List<ShiftOptinItem> getOptin() {
        return optin;
    }

    public void setOptin(List<ShiftOptinItem> optin) {
        this.optin = optin;
    }
}
