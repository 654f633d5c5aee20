package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A job of the day plan (CMD_5_3_7 list item). dateTime and groupIndex are set by the app.
 */
public class InPacketEntity5_3_7 extends InPacketBaseEntity {

    private int id;
    private String jobNumber;
    private String title;
    private String label;
    private Address address;
    private String dateTime;
    private int groupIndex;
    private boolean checked;
    private boolean ready;

    public int getId() {
        return id;
    }

    public String getJobNumber() {
        return jobNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getLabel() {
        return label;
    }

    public Address getAddress() {
        return address;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isReady() {
        return ready;
    }
}
