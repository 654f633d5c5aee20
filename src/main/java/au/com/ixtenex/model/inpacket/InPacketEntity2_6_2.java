/*
 * Holds one job record as a flat data object. Every field except dbCacheSignDate and isFromDBCache
 * carries Gson's @Expose mark, so a Gson instance set to require that mark reads and writes all
 * the others and skips those two. Almost every member is a getter and setter pair that stores or
 * returns its field as it is. Four getters substitute defaults: itemNum, sameAddressJobNum,
 * dateUpdated and cpName. isMyGroupJob is the one method that looks outside the object, comparing
 * the runner with the user held by the User singleton, and no method validates input or keeps
 * related fields in step.
 */
package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.model.inpacket.base.FeeItem;
import au.com.ixtenex.model.inpacket.base.Images;
import au.com.ixtenex.model.inpacket.base.JobGroupShiftInfo;
import au.com.ixtenex.model.inpacket.base.JobTypeItem;
import au.com.ixtenex.model.inpacket.base.RoleInfo;
import au.com.ixtenex.model.inpacket.base.RouteLocation;
import au.com.ixtenex.model.inpacket.base.RouteSummaryItem;
import au.com.ixtenex.model.inpacket.base.SubJob;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.google.api.detail.Location;

import com.google.gson.annotations.Expose;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.ArrayList;

/**
 * The fields here add to whatever InPacketBaseEntity declares, and InPacketEntity2_6_3 inherits
 * all of them without change, so a field renamed or removed here changes that subclass too.
 */
public class InPacketEntity2_6_2 extends InPacketBaseEntity {
    /**
     * Java serialization compares this number when it reads a stored instance. Changing it makes
     * copies written earlier fail to load. Keeping it at 1 after fields change lets old data load,
     * with added fields left at their defaults.
     */
    private static final long serialVersionUID = 1L;
    /**
     * A count kept exactly as received; nothing here derives it from route or routeSummary. The
     * same holds for pickupLocations.
     */
    @Expose
    private int arrivalLocations;
    @Expose
    private String confirmerName;
    @Expose
    private String trackingCode;
    @Expose
    private String number;
    @Expose
    private String zonerun;
    @Expose
    private String cityId;
    @Expose
    private String cpAddressId;
    private String dbCacheSignDate;
    @Expose
    private String expectedPickupTime;
    /**
     * Holds the raw value, which may be zero or negative. getItemNum, not this field, applies the
     * floor of 1.
     */
    @Expose
    private int itemNum;
    @Expose
    private boolean itemNumIsEditable;
    @Expose
    private String expectedArrivalTime;
    /**
     * Primitive numeric and boolean fields default to 0 or false when a payload leaves them out,
     * so an absent value cannot be told apart from a real zero or false.
     */
    @Expose
    private int id;
    @Expose
    private String title;
    @Expose
    private String description;
    @Expose
    private int type;
    @Expose
    private String typeDescription;
    @Expose
    private int mode;
    @Expose
    private int width;
    /**
     * Timestamps and times throughout this class are plain strings. This class neither parses nor
     * checks their format, so the format is whatever the sender supplied.
     */
    @Expose
    private String dateCreated;
    @Expose
    private String dateUpdated;
    @Expose
    private int height;
    @Expose
    private int length;
    @Expose
    private int recipientId;
    /**
     * Read by isMyGroupJob. It is a separate flag from isGroupJob, and setting one never changes
     * the other.
     */
    @Expose
    private boolean isGroup;
    @Expose
    private double weight;

    /**
     * isMyGroupJob counts any value above zero as qualifying. No other use of status appears here.
     */
    @Expose
    private int status;
    @Expose
    private Address pickupAddress;
    /**
     * The accessors for this field are spelled getPInsure and setPInsure, with a capital P.
     */
    @Expose
    private double pInsure;
    @Expose
    private String pickupTime;
    @Expose
    private Address arrivalAddress;
    @Expose
    private double distance;
    @Expose
    private double price;
    @Expose
    private String ewt;
    @Expose
    private double priceAfterCut;
    @Expose
    private String arrivalTime;
    /**
     * The three RoleInfo fields are null until they are set or deserialized. isMyGroupJob calls
     * runner.getId() only after checking runner for null.
     */
    @Expose
    private RoleInfo recipient;
    @Expose
    private RoleInfo sender;
    @Expose
    private RoleInfo runner;
    /**
     * Starts as an empty list, so getImages returns a list rather than null until setImages, or a
     * payload carrying null, replaces it. The other list fields start as null.
     */
    @Expose
    private ArrayList<Images> images = new ArrayList<>();
    @Expose
    private boolean dispute;
    @Expose
    private String disputeStarterId;
    @Expose
    private int senderReviewId;
    @Expose
    private int runnerReviewId;

    @Expose
    private boolean signatureRequired;
    @Expose
    private String signature;
    @Expose
    private String signatureNote;
    @Expose
    private String signatureCopy;
    /**
     * An int count rather than comment text.
     */
    @Expose
    private int comments;
    @Expose
    private String actualArrivalTime;
    @Expose
    private String actualPickupTime;
    @Expose
    private int bidding;
    @Expose
    private int unreadBidding;
    /**
     * Independent of isGroup. isMyGroupJob reads isGroup, not this flag.
     */
    @Expose
    private boolean isGroupJob;
    @Expose
    private int groupId;
    @Expose
    private int sameAddressItemNum;
    @Expose
    private int sameAddressJobNum;
    /**
     * Null until set, unlike images, so callers must check for null before iterating.
     */
    @Expose
    private ArrayList<SubJob> subJobs;
    @Expose
    private ArrayList<RouteLocation> route;
    @Expose
    private String supportNumber;
    @Expose
    private String internalRef;
    @Expose
    private boolean isFrozen;
    @Expose
    private String frozenReason;
    @Expose
    private boolean allowReturn;
    @Expose
    private boolean etaRequired;
    @Expose
    private String groupNumber;
    @Expose
    private String guid;
    @Expose
    private String rate;
    @Expose
    private boolean isNet;
    @Expose
    private boolean incGst;
    @Expose
    private String earningDetails;
    @Expose
    private int takeLimit;
    @Expose
    private boolean isWaiting;
    @Expose
    private ArrayList<FeeItem> fees;
    @Expose
    private JobGroupShiftInfo shift;
    @Expose
    private String category;
    @Expose
    private boolean isFakeJob;
    @Expose
    private boolean isAuthorityToLeave;
    @Expose
    private boolean includeAlcohol;
    @Expose
    private String returnFeeText;
    @Expose
    private int pickupLocations;
    @Expose
    private String firstPickUpTime;
    @Expose
    private String lastDropOffTime;
    @Expose
    private String deliveryNote;
    @Expose
    private String returnNote;
    @Expose
    private boolean allowCpDelivering;
    @Expose
    private boolean isRedelivery;
    @Expose
    private boolean simplePod;
    @Expose
    private boolean signatureOnly;
    @Expose
    private boolean idCheckRequired;
    @Expose
    private boolean allowCallback;
    @Expose
    private String topNote;
    private boolean isFromDBCache;
    @Expose
    private ArrayList<JobTypeItem> items;
    @Expose
    private String itemSummary;
    @Expose
    private String parkingAllowedText;
    @Expose
    private ArrayList<RouteSummaryItem> routeSummary;
    @Expose
    private int bidId;
    @Expose
    private boolean contactLessSign;
    /**
     * Both actual locations use the Location type from the util.google.api.detail package. They
     * are stored apart from the Address fields and are never derived from them.
     */
    @Expose
    private Location actualPickupLocation;
    @Expose
    private Location actualArrivalLocation;
    @Expose
    private boolean isCpDelivering;
    @Expose
    private String cpName;
    @Expose
    private boolean isMaskedNumber;

    /**
     * @return The id
     */
    public int getId() {
        return id;
    }

    /**
     * @param id The id
     */
    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return The title
     */
    public String getTitle() {
        return title;
    }

    /**
     * @param title The title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }


    public Address getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(Address pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public Address getArrivalAddress() {
        return arrivalAddress;
    }

    public void setArrivalAddress(Address arrivalAddress) {
        this.arrivalAddress = arrivalAddress;
    }


    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * The field it reads is declared further down the class. Java lets methods use a field before
     * its declaration.
     */
    public String getWonPrice() {
        return wonPrice;
    }

    public void setWonPrice(String wonPrice) {
        this.wonPrice = wonPrice;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public double getWeight() {
        return weight;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }

    public double getPInsure() {
        return pInsure;
    }

    public void setPInsure(double pInsure) {
        this.pInsure = pInsure;
    }

    public RoleInfo getSender() {
        return sender;
    }

    public void setSender(RoleInfo sender) {
        this.sender = sender;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isDispute() {
        return dispute;
    }

    public void setDispute(boolean dispute) {
        this.dispute = dispute;
    }

    public String getDisputeStarterId() {
        return disputeStarterId;
    }

    public void setDisputeStarterId(String disputeStarterId) {
        this.disputeStarterId = disputeStarterId;
    }

    public int getSenderReviewId() {
        return senderReviewId;
    }

    public void setSenderReviewId(int senderReviewId) {
        this.senderReviewId = senderReviewId;
    }

    public int getRunnerReviewId() {
        return runnerReviewId;
    }

    public void setRunnerReviewId(int runnerReviewId) {
        this.runnerReviewId = runnerReviewId;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public String getActualPickupTime() {
        return actualPickupTime;
    }

    public void setActualPickupTime(String actualPickupTime) {
        this.actualPickupTime = actualPickupTime;
    }

    public String getActualArrivalTime() {
        return actualArrivalTime;
    }

    public void setActualArrivalTime(String actualArrivalTime) {
        this.actualArrivalTime = actualArrivalTime;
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

    public RoleInfo getRunner() {
        return runner;
    }

    public void setRunner(RoleInfo runner) {
        this.runner = runner;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Returns the stored list itself, not a copy, so adding or removing images through the result
     * changes this entity.
     */
    public ArrayList<Images> getImages() {
        return images;
    }

    public void setImages(ArrayList<Images> images) {
        this.images = images;
    }

    public String getSignatureNote() {
        return signatureNote;
    }

    public void setSignatureNote(String signatureNote) {
        this.signatureNote = signatureNote;
    }

    public String getSignatureCopy() {
        return signatureCopy;
    }

    public void setSignatureCopy(String signatureCopy) {
        this.signatureCopy = signatureCopy;
    }

    public String getRate() {
        return rate;
    }

    public void setRate(String rate) {
        this.rate = rate;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public void setTrackingCode(String trackingCode) {
        this.trackingCode = trackingCode;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getZonerun() {
        return zonerun;
    }

    public void setZonerun(String zonerun) {
        this.zonerun = zonerun;
    }

    /**
     * Treats any count of zero or below as one, so stored values 0 and -3 both give 1, while 5
     * gives 5. The field itself keeps the raw value.
     */
    public int getItemNum() {
        return itemNum <= 0 ? 1 : itemNum;
    }

    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    public RoleInfo getRecipient() {
        return recipient;
    }

    public void setRecipient(RoleInfo recipient) {
        this.recipient = recipient;
    }

    public String getExpectedPickupTime() {
        return expectedPickupTime;
    }

    public void setExpectedPickupTime(String expectedPickupTime) {
        this.expectedPickupTime = expectedPickupTime;
    }

    public String getExpectedArrivalTime() {
        return expectedArrivalTime;
    }

    public void setExpectedArrivalTime(String expectedArrivalTime) {
        this.expectedArrivalTime = expectedArrivalTime;
    }

    public boolean isGroup() {
        return isGroup;
    }

    /**
     * The setter names keep the is prefix (setIsGroup, setIsGroupJob, setIsFrozen), while later
     * boolean setters such as setNet and setWaiting drop it.
     */
    public void setIsGroup(boolean isGroup) {
        this.isGroup = isGroup;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public void setTypeDescription(String typeDescription) {
        this.typeDescription = typeDescription;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getCpAddressId() {
        return cpAddressId;
    }

    public void setCpAddressId(String cpAddressId) {
        this.cpAddressId = cpAddressId;
    }

    public ArrayList<SubJob> getSubJobs() {
        return subJobs;
    }

    public void setSubJobs(ArrayList<SubJob> subJobs) {
        this.subJobs = subJobs;
    }

    public ArrayList<RouteLocation> getRoute() {
        return route;
    }

    public void setRoute(ArrayList<RouteLocation> route) {
        this.route = route;
    }

    public String getConfirmerName() {
        return confirmerName;
    }

    public void setConfirmerName(String confirmerName) {
        this.confirmerName = confirmerName;
    }

    /**
     * Unlike getSameAddressJobNum, this getter applies no default and returns 0 when the field is
     * unset.
     */
    public int getSameAddressItemNum() {
        return sameAddressItemNum;
    }

    public void setSameAddressItemNum(int sameAddressItemNum) {
        this.sameAddressItemNum = sameAddressItemNum;
    }

    /**
     * Only exactly zero is replaced. 0 gives 1, 4 gives 4, and -2 gives -2, which differs from
     * getItemNum's test of zero or below.
     */
    public int getSameAddressJobNum() {
        return sameAddressJobNum == 0 ? 1 : sameAddressJobNum;
    }

    public void setSameAddressJobNum(int sameAddressJobNum) {
        this.sameAddressJobNum = sameAddressJobNum;
    }

    public String getSupportNumber() {
        return supportNumber;
    }

    public void setSupportNumber(String supportNumber) {
        this.supportNumber = supportNumber;
    }

    public String getInternalRef() {
        return internalRef;
    }

    public void setInternalRef(String internalRef) {
        this.internalRef = internalRef;
    }

    public boolean isItemNumIsEditable() {
        return itemNumIsEditable;
    }

    public void setItemNumIsEditable(boolean itemNumIsEditable) {
        this.itemNumIsEditable = itemNumIsEditable;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public boolean isGroupJob() {
        return isGroupJob;
    }

    public void setIsGroupJob(boolean isGroupJob) {
        this.isGroupJob = isGroupJob;
    }

    public String getEwt() {
        return ewt;
    }

    public void setEwt(String ewt) {
        this.ewt = ewt;
    }

    public boolean isFrozen() {
        return isFrozen;
    }

    public void setIsFrozen(boolean isFrozen) {
        this.isFrozen = isFrozen;
    }

    public String getFrozenReason() {
        return frozenReason;
    }

    public void setFrozenReason(String frozenReason) {
        this.frozenReason = frozenReason;
    }

    public boolean isAllowReturn() {
        return allowReturn;
    }

    public void setAllowReturn(boolean allowReturn) {
        this.allowReturn = allowReturn;
    }

    public boolean isEtaRequired() {
        return etaRequired;
    }

    public void setEtaRequired(boolean etaRequired) {
        this.etaRequired = etaRequired;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public double getPriceAfterCut() {
        return priceAfterCut;
    }

    public void setPriceAfterCut(double priceAfterCut) {
        this.priceAfterCut = priceAfterCut;
    }

    public boolean isNet() {
        return isNet;
    }

    /**
     * Named setNet, although the field and getter use isNet.
     */
    public void setNet(boolean isNet) {
        this.isNet = isNet;
    }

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

    public String getDateUpdated() {
        // Turns null into an empty string so callers can compare or display the value without a
        // null check. The field itself may still hold null.
        return dateUpdated == null ? "" : dateUpdated;
    }

    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    public int getTakeLimit() {
        return takeLimit;
    }

    public void setTakeLimit(int takeLimit) {
        this.takeLimit = takeLimit;
    }

    /**
     * Declared here, after its accessors, yet still exposed like the rest. It is a String, unlike
     * the double price fields.
     */
    @Expose
    private String wonPrice;

    public boolean isWaiting() {
        return isWaiting;
    }

    /**
     * Assigns without this. because the parameter name waiting differs from the field name
     * isWaiting. The other setters with a dropped is prefix follow the same pattern.
     */
    public void setWaiting(boolean waiting) {
        isWaiting = waiting;
    }

    public ArrayList<FeeItem> getFees() {
        return fees;
    }

    public void setFees(ArrayList<FeeItem> fees) {
        this.fees = fees;
    }

    public JobGroupShiftInfo getShift() {
        return shift;
    }

    public void setShift(JobGroupShiftInfo shift) {
        this.shift = shift;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public boolean isFakeJob() {
        return isFakeJob;
    }

    public void setFakeJob(boolean fakeJob) {
        isFakeJob = fakeJob;
    }

    public boolean isAskReturn() {
        return askReturn;
    }

    public void setAskReturn(boolean askReturn) {
        this.askReturn = askReturn;
    }

    @Expose
    private boolean askReturn;

    public boolean isAuthorityToLeave() {
        return isAuthorityToLeave;
    }

    public void setAuthorityToLeave(boolean authorityToLeave) {
        isAuthorityToLeave = authorityToLeave;
    }

    public boolean isIncludeAlcohol() {
        return includeAlcohol;
    }

    public void setIncludeAlcohol(boolean includeAlcohol) {
        this.includeAlcohol = includeAlcohol;
    }

    public String getReturnFeeText() {
        return returnFeeText;
    }

    public void setReturnFeeText(String returnFeeText) {
        this.returnFeeText = returnFeeText;
    }

    public int getPickupLocations() {
        return pickupLocations;
    }

    public void setPickupLocations(int pickupLocations) {
        this.pickupLocations = pickupLocations;
    }

    public int getArrivalLocations() {
        return arrivalLocations;
    }

    public void setArrivalLocations(int arrivalLocations) {
        this.arrivalLocations = arrivalLocations;
    }

    public String getFirstPickUpTime() {
        return firstPickUpTime;
    }

    public void setFirstPickUpTime(String firstPickUpTime) {
        this.firstPickUpTime = firstPickUpTime;
    }

    public String getLastDropOffTime() {
        return lastDropOffTime;
    }

    public void setLastDropOffTime(String lastDropOffTime) {
        this.lastDropOffTime = lastDropOffTime;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public void setDeliveryNote(String deliveryNote) {
        this.deliveryNote = deliveryNote;
    }

    public String getReturnNote() {
        return returnNote;
    }

    public void setReturnNote(String returnNote) {
        this.returnNote = returnNote;
    }

    public boolean isAllowCpDelivering() {
        return allowCpDelivering;
    }

    public void setAllowCpDelivering(boolean allowCpDelivering) {
        this.allowCpDelivering = allowCpDelivering;
    }

    public boolean isRedelivery() {
        return isRedelivery;
    }

    public void setRedelivery(boolean redelivery) {
        isRedelivery = redelivery;
    }

    public boolean isSimplePod() {
        return simplePod;
    }

    public void setSimplePod(boolean simplePod) {
        this.simplePod = simplePod;
    }

    public boolean isSignatureOnly() {
        return signatureOnly;
    }

    public void setSignatureOnly(boolean signatureOnly) {
        this.signatureOnly = signatureOnly;
    }

    public boolean isIdCheckRequired() {
        return idCheckRequired;
    }

    public void setIdCheckRequired(boolean idCheckRequired) {
        this.idCheckRequired = idCheckRequired;
    }

    public boolean isAllowCallback() {
        return allowCallback;
    }

    public void setAllowCallback(boolean allowCallback) {
        this.allowCallback = allowCallback;
    }

    public String getTopNote() {
        return topNote;
    }

    public void setTopNote(String topNote) {
        this.topNote = topNote;
    }

    /**
     * Reports only what setFromDBCache last stored. It is false on a new instance and is never
     * filled from JSON when unmarked fields are excluded.
     */
    public boolean isFromDBCache() {
        return isFromDBCache;
    }

    public void setFromDBCache(boolean fromDBCache) {
        isFromDBCache = fromDBCache;
    }

    public String getDbCacheSignDate() {
        return dbCacheSignDate;
    }

    public void setDbCacheSignDate(String dbCacheSignDate) {
        this.dbCacheSignDate = dbCacheSignDate;
    }

    public ArrayList<JobTypeItem> getItems() {
        return items;
    }

    public void setItems(ArrayList<JobTypeItem> items) {
        this.items = items;
    }

    public String getItemSummary() {
        return itemSummary;
    }

    public void setItemSummary(String itemSummary) {
        this.itemSummary = itemSummary;
    }

    public String getParkingAllowedText() {
        return parkingAllowedText;
    }

    public void setParkingAllowedText(String parkingAllowedText) {
        this.parkingAllowedText = parkingAllowedText;
    }

    public ArrayList<RouteSummaryItem> getRouteSummary() {
        return routeSummary;
    }

    public void setRouteSummary(ArrayList<RouteSummaryItem> routeSummary) {
        this.routeSummary = routeSummary;
    }

    public int getBidId() {
        return bidId;
    }

    public void setBidId(int bidId) {
        this.bidId = bidId;
    }

    public boolean isContactLessSign() {
        return contactLessSign;
    }

    public void setContactLessSign(boolean contactLessSign) {
        this.contactLessSign = contactLessSign;
    }

    public Location getActualPickupLocation() {
        return actualPickupLocation;
    }

    public void setActualPickupLocation(Location actualPickupLocation) {
        this.actualPickupLocation = actualPickupLocation;
    }

    public Location getActualArrivalLocation() {
        return actualArrivalLocation;
    }

    public void setActualArrivalLocation(Location actualArrivalLocation) {
        this.actualArrivalLocation = actualArrivalLocation;
    }

    public boolean isCpDelivering() {
        return isCpDelivering;
    }

    public void setCpDelivering(boolean cpDelivering) {
        isCpDelivering = cpDelivering;
    }

    public String getCpName() {
        // Like getDateUpdated, this returns an empty string for a null name. The field stays null.
        return cpName == null ? "" : cpName;
    }

    public void setCpName(String cpName) {
        this.cpName = cpName;
    }

    public boolean isMaskedNumber() {
        return isMaskedNumber;
    }

    public void setMaskedNumber(boolean maskedNumber) {
        isMaskedNumber = maskedNumber;
    }

    /**
     * Gives true only when this job has isGroup set, a status above zero, and a runner whose id
     * matches the signed-in user's id. For example, isGroup true, status 2, runner id 7 and user
     * id 7 give true, while status 0 with the same ids gives false.
     */
    public boolean isMyGroupJob() {
        // Without this check, the id lookup in the next condition would dereference a null user
        // info when nobody is signed in. The method returns false in that case.
        if (User.getInstance().getUserInfo() == null)
            return false;

        // The && operators short-circuit left to right, so runner.getId() is reached only after
        // isGroup, status and the runner null check have passed. User.getInstance().getUserInfo()
        // is called a second time here rather than reusing the value checked above.
        if (isGroup && status > 0 && runner != null && runner.getId() == User.getInstance().getUserInfo().getId())
            return true;
        return false;
    }
}
