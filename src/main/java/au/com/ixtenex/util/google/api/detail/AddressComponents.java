package au.com.ixtenex.util.google.api.detail;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A part of a geocoded address (Google Geocoding reply shape).
 */
public class AddressComponents implements Serializable {

    private String long_name;
    private ArrayList<String> types;

    public String getLongName() {
        return long_name;
    }

    public ArrayList<String> getTypes() {
        return types;
    }
}
