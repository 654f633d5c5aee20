/*
 * Carries one job record's data as plain mutable fields on top of InPacketBaseEntity: identity and
 * status, bidding counts, three addresses, the sender and the runner, time strings, price figures
 * and dispute flags. Every accessor only reads or writes its own field, so nothing here is
 * validated, derived or kept consistent; whoever fills the object decides what each value means.
 * Numbers start at zero, booleans at false and references at null, so an unset value looks the
 * same as a real zero or false. Getters return the stored Address and RoleInfo references
 * themselves, so a change made through a returned object also changes this record.
 */
package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.RoleInfo;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

public class InPacketEntity2_6_5 extends InPacketBaseEntity {
	
	/**
	 * If instances are written with Java serialization, this value must match when they are read
	 * back, so changing it rejects forms stored with the old value.
	 */
	private static final long serialVersionUID = 1L;

	private int id;
	private int status;
	private int unreadBidding;
	private int bidding;
	/**
	 * One of three independent Address slots, with arrivalAddress and dropoffAddress; setting one
	 * never fills in or checks the others.
	 */
	private Address pickupAddress;
	/**
	 * Kept as a float, so only about seven significant digits survive, and this class fixes no
	 * unit for it.
	 */
	private float distance;
	private String title;
	private String image;
	/**
	 * Dates and times in this class stay raw strings that are never parsed here, so any format
	 * check must happen where they are set or read.
	 */
	private String dateCreated;
	private Address arrivalAddress;
	private RoleInfo sender;
	private String offer;
	private int type;
	private String dateUpdated;
	/**
	 * price, pInsure and priceAfterCut are separate doubles and none is computed from another
	 * here, so a caller that changes price must update priceAfterCut itself.
	 */
	private double price;
	private double pInsure;
	/**
	 * Any int is accepted, including the default zero, so the field is not limited to the single
	 * value named in its trailing note.
	 */
	private int sender_is_verified;  // 1: isVerified
	private int mode;
    private String number;
    private boolean signatureRequired;
    private String signature;
    /**
     * dispute and hasDispute are two unrelated booleans with their own accessors; setting either
     * leaves the other unchanged, so every reader has to agree on which one to check.
     */
    private boolean dispute;
    private int recipientId;
    /**
     * itemNum is kept apart from the address-group totals below; nothing here sums them or checks
     * one against another.
     */
    private int itemNum;
    private int sameAddressItemNum; // total item number of an address group.
    private int sameAddressJobNum;  // total job number of an address group.
    private String internalRef;
    /**
     * pickupTime and pickupTimeStr are filled independently and neither setter derives the other;
     * the drop-off time fields follow the same rule.
     */
    private String pickupTime;
    private String pickupTimeStr;  // pick-up time string
    private String actualPickupTimeStr; // runner-set time of picking up
    private String dropOffTime;
    private String dropOffTimeStr;  // drop-off time string
    private String actualDropOffTimeStr; // runner-set time of dropping off
    private Address dropoffAddress;
    private String guid;

    private String category;
    private boolean askReturn;
    private boolean hasDispute;  // whether the job has a dispute
    private RoleInfo runner;
    private String arrivalTime;
    
    
    private double priceAfterCut;
    private boolean isNet;  // whether exclude gst
    private boolean incGst;  // whether price include gst 
    private String earningDetails;
    
    /**
     * Held as one string; this class does no splitting or checking of its content.
     */
    private String suburbs;
    
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUnreadBidding() {
		return unreadBidding;
	}
	public void setUnreadBidding(int unreadBidding) {
		this.unreadBidding = unreadBidding;
	}
	public int getBidding() {
		return bidding;
	}
	public void setBidding(int bidding) {
		this.bidding = bidding;
	}
	public Address getPickupAddress() {
		return pickupAddress;
	}
	public void setPickupAddress(Address pickupAddress) {
		this.pickupAddress = pickupAddress;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getDateCreated() {
		return dateCreated;
	}
	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	public Address getArrivalAddress() {
		return arrivalAddress;
	}
	public void setArrivalAddress(Address arrivalAddress) {
		this.arrivalAddress = arrivalAddress;
	}
	public RoleInfo getSender() {
		return sender;
	}
	public void setSender(RoleInfo sender) {
		this.sender = sender;
	}
	public String getOffer() {
		return offer;
	}
	public void setOffer(String offer) {
		this.offer = offer;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getDateUpdated() {
		return dateUpdated;
	}
	public void setDateUpdated(String dateUpdated) {
		this.dateUpdated = dateUpdated;
	}
	public double getPrice() {
		return price;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	/**
	 * With a lowercase p after get, bean introspection still reports the property name as pInsure,
	 * matching the field.
	 */
	public double getpInsure() {
		return pInsure;
	}
	public void setpInsure(double pInsure) {
		this.pInsure = pInsure;
	}
	public int getSender_is_verified() {
		return sender_is_verified;
	}
	public void setSender_is_verified(int sender_is_verified) {
		this.sender_is_verified = sender_is_verified;
	}
	public int getMode() {
		return mode;
	}
	public void setMode(int mode) {
		this.mode = mode;
	}
	public String getNumber() {
		return number;
	}
	public void setNumber(String number) {
		this.number = number;
	}
	public boolean isSignatureRequired() {
		return signatureRequired;
	}
	public void setSignatureRequired(boolean signatureRequired) {
		this.signatureRequired = signatureRequired;
	}
	public String getSignature() {
		return signature;
	}
	public void setSignature(String signature) {
		this.signature = signature;
	}
	public boolean isDispute() {
		return dispute;
	}
	public void setDispute(boolean dispute) {
		this.dispute = dispute;
	}
	public int getRecipientId() {
		return recipientId;
	}
	public void setRecipientId(int recipientId) {
		this.recipientId = recipientId;
	}
	public int getItemNum() {
		return itemNum;
	}
	public void setItemNum(int itemNum) {
		this.itemNum = itemNum;
	}
	public int getSameAddressItemNum() {
		return sameAddressItemNum;
	}
	public void setSameAddressItemNum(int sameAddressItemNum) {
		this.sameAddressItemNum = sameAddressItemNum;
	}
	public int getSameAddressJobNum() {
		return sameAddressJobNum;
	}
	public void setSameAddressJobNum(int sameAddressJobNum) {
		this.sameAddressJobNum = sameAddressJobNum;
	}
	public String getInternalRef() {
		return internalRef;
	}
	public void setInternalRef(String internalRef) {
		this.internalRef = internalRef;
	}
	public String getPickupTime() {
		return pickupTime;
	}
	public void setPickupTime(String pickupTime) {
		this.pickupTime = pickupTime;
	}
	public String getPickupTimeStr() {
		return pickupTimeStr;
	}
	public void setPickupTimeStr(String pickupTimeStr) {
		this.pickupTimeStr = pickupTimeStr;
	}
	public String getActualPickupTimeStr() {
		return actualPickupTimeStr;
	}
	public void setActualPickupTimeStr(String actualPickupTimeStr) {
		this.actualPickupTimeStr = actualPickupTimeStr;
	}
	public String getDropOffTime() {
		return dropOffTime;
	}
	public void setDropOffTime(String dropOffTime) {
		this.dropOffTime = dropOffTime;
	}
	public String getDropOffTimeStr() {
		return dropOffTimeStr;
	}
	public void setDropOffTimeStr(String dropOffTimeStr) {
		this.dropOffTimeStr = dropOffTimeStr;
	}
	public String getActualDropOffTimeStr() {
		return actualDropOffTimeStr;
	}
	public void setActualDropOffTimeStr(String actualDropOffTimeStr) {
		this.actualDropOffTimeStr = actualDropOffTimeStr;
	}
	public Address getDropoffAddress() {
		return dropoffAddress;
	}
	public void setDropoffAddress(Address dropoffAddress) {
		this.dropoffAddress = dropoffAddress;
	}
	public String getGuid() {
		return guid;
	}
	public void setGuid(String guid) {
		this.guid = guid;
	}
	public String getCategory() {
		return category;
	}
	public void setCategory(String category) {
		this.category = category;
	}
	public boolean isAskReturn() {
		return askReturn;
	}
	public void setAskReturn(boolean askReturn) {
		this.askReturn = askReturn;
	}
	public boolean isHasDispute() {
		return hasDispute;
	}
	public void setHasDispute(boolean hasDispute) {
		this.hasDispute = hasDispute;
	}
	public RoleInfo getRunner() {
		return runner;
	}
	public void setRunner(RoleInfo runner) {
		this.runner = runner;
	}
	public String getArrivalTime() {
		return arrivalTime;
	}
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}
	public double getPriceAfterCut() {
		return priceAfterCut;
	}
	public void setPriceAfterCut(double priceAfterCut) {
		this.priceAfterCut = priceAfterCut;
	}
	/**
	 * The accessors for the isNet field are named isNet and setNet, so bean-style tools see a
	 * property called net while field-based mappers see isNet.
	 */
	public boolean isNet() {
		return isNet;
	}
	public void setNet(boolean isNet) {
		this.isNet = isNet;
	}
	/**
	 * isNet and incGst are not tied together: each setter touches only its own field, so both can
	 * be true or both false at once.
	 */
	public boolean isIncGst() {
		return incGst;
	}
	public void setIncGst(boolean incGst) {
		this.incGst = incGst;
	}
	public String getEarningDetails() {
		return earningDetails;
	}
	public void setEarningDetails(String earningDetails) {
		this.earningDetails = earningDetails;
	}
	public String getSuburbs() {
		return suburbs;
	}
	public void setSuburbs(String suburbs) {
		this.suburbs = suburbs;
	}
	
}
