/*
 * Turns an origin, an optional destination, optional waypoints and a key into the query string for
 * either a geocode request or a directions request. The strings are built when they are asked for,
 * so waypoints and key must be set through their setters before getUrlParams is called. The
 * origin-only constructor leads to the geocode form, and the two-argument constructor leads to the
 * directions form.
 */
package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.util.StringUtils;

import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

public class OutPacketEntity2_7_6 extends OutPacketBaseEntity {

    private static final long serialVersionUID = 1L;
    
    private String origin;
    private String destination;
    
    private String waypoints;    
    /**
     * Neither builder reads this field; both always write sensor=true.
     */
    private boolean sensor;
    
    private String key;

    public OutPacketEntity2_7_6(String origin) {
	super();
	this.origin = origin;
    }

    public OutPacketEntity2_7_6(String origin, String destination) {
	super();
	this.origin = origin;
	this.destination = destination;
    }

    // Only an origin means reverse geocoding; origin and destination mean a directions request
    @Override
    public String getUrlParams() {
	
	if (origin!=null && destination==null)
	    return getGeocodeUrlParams();
	
	if (origin!=null && destination!=null)
	    return getDirectionsParams();
	
	// Reached only when origin is null, whatever the destination holds.
	return super.getUrlParams();
    }
    
    public String getGeocodeUrlParams() {
	// For example, origin "A" gives latlng=A&sensor=true; the destination, waypoints and key are
	// not used here.
	return "latlng=" + origin + "&sensor=true";
    }
    
    public String getDirectionsParams() {
	// With blank waypoints, origin A, destination B and key K give
	// origin=A&destination=B&sensor=true&key=K. A key that was never set appears as key=null.
	if (StringUtils.isBlank(waypoints))
	    return "origin=" + origin + "&destination=" + destination + "&sensor=true&key=" + key;
	return "origin=" + origin + "&waypoints="+waypoints+"&destination=" + destination + "&sensor=true&key=" + key;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getWaypoints() {
        return waypoints;
    }

    public void setWaypoints(String waypoints) {
        this.waypoints = waypoints;
    }

    public boolean isSensor() {
        return sensor;
    }

    public void setSensor(boolean sensor) {
        this.sensor = sensor;
    }

    public String getKey() {
	return key;
    }

    public void setKey(String key) {
	this.key = key;
    }
    
}
