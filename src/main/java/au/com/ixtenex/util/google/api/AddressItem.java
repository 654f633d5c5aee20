package au.com.ixtenex.util.google.api;

/**
 * A place suggestion of the address search.
 */
public class AddressItem {

    public String description;
}
