/*
 * Base for outgoing packets that carry a position. lat, lng and locationType are captured from
 * DataManager when the packet is built. The getters fill a zero coordinate first from
 * DataManager's current value, then from the last route coordinates kept in shared preferences.
 */
package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.DataManager;
import au.com.ixtenex.util.SharePrefUtils;

import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

public class OutPacketBaseLocationEntity extends OutPacketBaseEntity {

	private static final long serialVersionUID = 2944074196006524982L;

	protected double lat = DataManager.getInstance().getLatitude() != 0 ? DataManager.getInstance().getLatitude() : 0;
	protected double lng = DataManager.getInstance().getLongitude() != 0 ? DataManager.getInstance().getLongitude() : 0;

	/**
	 * 0 when DataManager reports geolocation, otherwise 1.
	 */
	protected int locationType = DataManager.getInstance().isGeoLocation() ? 0 : 1;


	/**
	 * Fallback order, for example: the field is 0 and DataManager gives 0, but the stored
	 * lastRouteLat is -33.8, so -33.8 is returned. The field is not updated, so each call repeats
	 * the lookup.
	 */
	public double getLat() {
		if (0 != lat) {
			return lat;
		}
		if (0 != DataManager.getInstance().getLatitude()) {
			return DataManager.getInstance().getLatitude();
		}else  if (SharePrefUtils.get() != null){
			return SharePrefUtils.get()
					.getDouble("lastRouteLat", 0.0);
		}else {
			return lat;
		}
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		if (0 != lng) {
			return lng;
		}
		if (0 != DataManager.getInstance().getLongitude()) {
			return DataManager.getInstance().getLongitude();
		}else  if (SharePrefUtils.get() != null){
			return SharePrefUtils.get()
					.getDouble("lastRouteLng", 0.0);
		}else {
			return lng;
		}

	}

	public void setLng(double lng) {
		this.lng = lng;
	}

	public int getLocationType() {
		return locationType;
	}

	public void setLocationType(int locationType) {
		this.locationType = locationType;
	}

	
}
