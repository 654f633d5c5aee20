/*
 * Wraps the top level of a shift listing: a text string, two URL strings and the list of shift
 * entries. It extends BaseEntity, while ShiftJob, ShiftPayment and ShiftTask extend
 * InPacketBaseEntity.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.model.inpacket.InPacketEntity5_6_5;
import au.com.ixtenex.model.view.BaseEntity;

import java.util.ArrayList;

/**
 ********** first layer of "shifts get"
 *
 */
public class ShiftsNewEntity extends BaseEntity {

    private String text;

    private String faqUrl;

    private String guidelineUrl;

    /**
     * Null until setShifts is called. getShifts returns this stored list itself, so callers read
     * and change it in place.
     */
    private ArrayList<InPacketEntity5_6_5> shifts;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getFaqUrl() {
        return faqUrl;
    }

    public void setFaqUrl(String faqUrl) {
        this.faqUrl = faqUrl;
    }

    public String getGuidelineUrl() {
        return guidelineUrl;
    }

    public void setGuidelineUrl(String guidelineUrl) {
        this.guidelineUrl = guidelineUrl;
    }

    public ArrayList<InPacketEntity5_6_5> getShifts() {
        return shifts;
    }

    public void setShifts(ArrayList<InPacketEntity5_6_5> shifts) {
        this.shifts = shifts;
    }

}
