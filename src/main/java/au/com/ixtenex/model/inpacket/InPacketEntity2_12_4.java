package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * A bank account (CMD_2_12_4 list item). localEdit is the row's edit state in the list.
 */
public class InPacketEntity2_12_4 extends InPacketBaseEntity {

    private int id;
    private String bank;
    private String accountName;
    private String bsb;
    private String accountNumber;
    private boolean localEdit;

    public int getId() {
        return id;
    }

    public String getBank() {
        return bank;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getBsb() {
        return bsb;
    }

    public String getAccountNumber() {
        return accountNumber;
    }

    public boolean isLocalEdit() {
        return localEdit;
    }

    public void setLocalEdit(boolean localEdit) {
        this.localEdit = localEdit;
    }
}
