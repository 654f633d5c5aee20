package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * The test jobs box of My Jobs.
 */
public class TestJobs extends InPacketBaseEntity {

    private String text;
    private String alert;
    private boolean showCreateTestJobButton;
    private boolean showDeleteTestJobButton;

    public String getText() {
        return text;
    }

    public String getAlert() {
        return alert;
    }

    public boolean isShowCreateTestJobButton() {
        return showCreateTestJobButton;
    }

    public boolean isShowDeleteTestJobButton() {
        return showDeleteTestJobButton;
    }
}
