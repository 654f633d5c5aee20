/*
 * Holds a final type code and a final answer list; the caller's list is kept rather than copied,
 * so its contents can still change.
 */
package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.view.UserQuestionsItem;

import java.util.List;

public class OutPacketEntity6_0_7 extends OutPacketBaseLocationEntity {

    private final int type;
    private final List<UserQuestionsItem> answer;

    public OutPacketEntity6_0_7(int type, List<UserQuestionsItem> answer) {
        this.type = type;
        this.answer = answer;
    }

}
