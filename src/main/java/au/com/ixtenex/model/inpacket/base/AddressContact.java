package au.com.ixtenex.model.inpacket.base;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * One more contact at an address.
 */
public class AddressContact extends InPacketBaseEntity {

    private String contactName;
    private String contactNumber;

    public String getContactName() {
        return contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }
}
