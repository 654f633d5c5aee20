package au.com.ixtenex.model.contact;

import au.com.ixtenex.model.view.BaseEntity;
import au.com.ixtenex.view.contactlist.widget.ContactItemInterface;

/**
 * A contact of the phone book shown in the contact list.
 */
public class PhoneContactEntity extends BaseEntity implements ContactItemInterface {

    private String phoneName;
    private String phoneNum;

    /**
     * The name, first letter upper-cased, files the contact under its letter.
     */
    @Override
    public String getItemForIndex() {
        if (phoneName == null || phoneName.length() == 0) {
            return "";
        }
        return phoneName.substring(0, 1).toUpperCase() + phoneName.substring(1);
    }

    public String getPhoneName() {
        return phoneName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneName(String phoneName) {
        this.phoneName = phoneName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }
}
