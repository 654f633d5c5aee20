package au.com.ixtenex.model.outpacket;

import com.seldatix.task.constant.IMode8;

/**
 * CMD_6_0_6: the check list of a task; MODE8 sends the id as guid.
 */
public class OutPacketEntity6_0_6 extends OutPacketBaseLocationEntity implements IMode8 {

    private String taskId;

    public OutPacketEntity6_0_6(String taskId) {
        this.taskId = taskId;
    }

    @Override
    public String getId() {
        return taskId;
    }
}
