package au.com.ixtenex.model.view;

import au.com.ixtenex.util.google.api.detail.AddressComponents;
import au.com.ixtenex.util.google.api.detail.Location;
import com.seldatix.framework.mvc.model.SCBaseEntity;
import java.io.Serializable;
import java.util.ArrayList;

/**
 * A geocoding result in the Google Geocoding reply shape.
 */
public class LatLngConvertAddress extends SCBaseEntity {

    private String formatted_address;
    private ArrayList<AddressComponents> address_components;
    private Geometry geometry;

    public static class Geometry implements Serializable {
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public ArrayList<AddressComponents> getAddress_components() {
        return address_components;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
