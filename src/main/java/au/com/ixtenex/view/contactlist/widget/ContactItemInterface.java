package au.com.ixtenex.view.contactlist.widget;

/**
 * An item of the indexed contact list. Its index text decides the section (first letter) it is
 * filed under by the fast-scroll index.
 */
public interface ContactItemInterface {

    String getItemForIndex();
}
