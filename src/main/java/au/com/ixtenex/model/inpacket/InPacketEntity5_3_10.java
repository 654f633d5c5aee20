/*
 * Bundles the jobs, the entries in route, the addresses left unscheduled, raw direction responses
 * and a RouteSummary, plus flags for whether the route changed and whether it came from a database
 * cache. Every accessor stores or returns the list reference itself, so a caller that modifies a
 * returned list also modifies this object's contents.
 */
package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.RouteSummary;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.ArrayList;

/**
 * Route
 */
public class InPacketEntity5_3_10 extends InPacketBaseEntity {

	private ArrayList<InPacketEntity5_3_8> jobs;
	/**
	 * route and unscheduledAddresses share the InPacketEntity5_3_9 element type, so an entry can
	 * be moved between them without conversion.
	 */
	private ArrayList<InPacketEntity5_3_9> route;
	private ArrayList<InPacketEntity5_3_9> unscheduledAddresses;
	/**
	 * routeIsChanged and routeChangedReason are set independently, so a reason can be present
	 * while the flag is false.
	 */
	private boolean routeIsChanged;
	private String routeChangedReason;
	private String nextAddressId;
	/**
	 * Each element is an InPacketEntity2_9_3, which adds nothing to GoogleResponseDirection.
	 */
	private ArrayList<InPacketEntity2_9_3> googleResponse;
	private RouteSummary routeSummary;
	private boolean isFromDBCache;
	
	
	
	
	public ArrayList<InPacketEntity5_3_8> getJobs() {
		return jobs;
	}

	public void setJobs(ArrayList<InPacketEntity5_3_8> jobs) {
		this.jobs = jobs;
	}

	public ArrayList<InPacketEntity5_3_9> getRoute() {
		return route;
	}

	public void setRoute(ArrayList<InPacketEntity5_3_9> route) {
		this.route = route;
	}

	public ArrayList<InPacketEntity5_3_9> getUnscheduledAddresses() {
		return unscheduledAddresses;
	}

	public void setUnscheduledAddresses(
			ArrayList<InPacketEntity5_3_9> unscheduledAddresses) {
		this.unscheduledAddresses = unscheduledAddresses;
	}

	public boolean isRouteIsChanged() {
		return routeIsChanged;
	}

	public void setRouteIsChanged(boolean routeIsChanged) {
		this.routeIsChanged = routeIsChanged;
	}

	public String getRouteChangedReason() {
		return routeChangedReason;
	}

	public void setRouteChangedReason(String routeChangedReason) {
		this.routeChangedReason = routeChangedReason;
	}

	public String getNextAddressId() {
		return nextAddressId;
	}

	public void setNextAddressId(String nextAddressId) {
		this.nextAddressId = nextAddressId;
	}

	public ArrayList<InPacketEntity2_9_3> getGoogleResponse() {
		return googleResponse;
	}

	public void setGoogleResponse(ArrayList<InPacketEntity2_9_3> googleResponse) {
		this.googleResponse = googleResponse;
	}

	public RouteSummary getRouteSummary() {
		return routeSummary;
	}

	public void setRouteSummary(RouteSummary routeSummary) {
		this.routeSummary = routeSummary;
	}

	public boolean isFromDBCache() {
		return isFromDBCache;
	}

	public void setFromDBCache(boolean isFromDBCache) {
		this.isFromDBCache = isFromDBCache;
	}
	
	
	
}
