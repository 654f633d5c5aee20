/*
 * Holds an id, creation and expiry date strings, a price with its after-cut figure and GST flags,
 * a note and a runner, all through plain accessors except the expiry check. isExpired works out
 * its answer from dateExpired and the current clock, then writes that answer back into the
 * isExpired field.
 */
package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.Date;

public class InPacketEntity2_7_2 extends InPacketBaseEntity {

	private int id;
	private String dateCreated;
	private double price;
	private String dateExpired;
	private boolean allowTracking;
	private boolean isExpired;
	private String note;
	private RoleInfo runner;
	
	private double priceAfterCut;
    private boolean isNet;  // whether exclude gst
    private boolean incGst;  // whether price include gst 
    private String earningDetails;
	
	
	
	
	
	
	public RoleInfo getRunner() {
		return runner;
	}
	public void setRunner(RoleInfo runner) {
		this.runner = runner;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public String getDateExpired() {
		return dateExpired;
	}
	public void setDateExpired(String dateExpired) {
		this.dateExpired = dateExpired;
	}
	public boolean isAllowTracking() {
		return allowTracking;
	}
	public void setAllowTracking(boolean allowTracking) {
		this.allowTracking = allowTracking;
	}
	// recomputed from dateExpired on every call
	public boolean isExpired() {
		// When StringUtils reports dateExpired as blank, the record counts as not expired and no
		// parsing is attempted.
		if(StringUtils.isBlank(this.dateExpired)) {
			this.isExpired = false;
		} else {
			Date now = new Date();
			// Date.after is strict: with an expiry parsed as 10:00:00, a call at exactly 10:00:00
			// gives false and any later instant gives true.
			this.isExpired = now.after(Utils.formatPpostDateStrToDate(dateExpired));
		}
		return this.isExpired;
	}
	/**
	 * A value set here lasts only until the next isExpired call, which overwrites it from
	 * dateExpired.
	 */
	public void setExpired(boolean isExpired) {
		this.isExpired = isExpired;
	}
	public String getNote() {
		return note;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public double getPriceAfterCut() {
		return priceAfterCut;
	}
	public void setPriceAfterCut(double priceAfterCut) {
		this.priceAfterCut = priceAfterCut;
	}
	public String getEarningDetails() {
		return earningDetails;
	}
	public void setEarningDetails(String earningDetails) {
		this.earningDetails = earningDetails;
	}
	public boolean isNet() {
		return isNet;
	}
	public void setNet(boolean isNet) {
		this.isNet = isNet;
	}
	public boolean isIncGst() {
		return incGst;
	}
	public void setIncGst(boolean incGst) {
		this.incGst = incGst;
	}
	
}
