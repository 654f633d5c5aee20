package au.com.ixtenex.module.contact;

import android.content.Context;
import android.database.Cursor;
import android.provider.ContactsContract;

import au.com.ixtenex.model.contact.PhoneContactEntity;
import au.com.ixtenex.view.contactlist.widget.ContactItemInterface;

import java.util.ArrayList;

/**
 * Reads the phone book: one entry per phone number, sorted by name.
 */
public class PhoneContactDataManager {

    private static final String[] PROJECTION = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER};

    public static PhoneContactDataManager newInstance() {
        return new PhoneContactDataManager();
    }

    /**
     * Needs the READ_CONTACTS permission.
     */
    public ArrayList<ContactItemInterface> queryContactData(Context context) {
        ArrayList<ContactItemInterface> list = new ArrayList<ContactItemInterface>();
        Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                PROJECTION, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME + " COLLATE LOCALIZED ASC");
        if (cursor == null) {
            return list;
        }
        try {
            while (cursor.moveToNext()) {
                PhoneContactEntity entity = new PhoneContactEntity();
                entity.setPhoneName(cursor.getString(0));
                entity.setPhoneNum(cursor.getString(1));
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
