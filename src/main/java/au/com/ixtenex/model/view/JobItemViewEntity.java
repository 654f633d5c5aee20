package au.com.ixtenex.model.view;

import au.com.ixtenex.model.inpacket.base.Address;
import au.com.ixtenex.util.Utils;

import org.apache.commons.lang3.builder.ToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * View model for one job as shown in lists and on the map. Times, dates, distance and duration are
 * held as display strings, not parsed values.
 */
public class JobItemViewEntity extends BaseEntity {
    private String iconUrl;
    private String title;
    private String fromPlace;
    private String toPlace;
    private double distance;
    private String category;
    private String offer;

    private Address pickupAddr;

    private Address arriveAddr;

    /**
     * Starts at -1 so an entity whose status was never set matches no branch in getGroupTitleDate,
     * which then returns an empty title, and neither address is expanded by default.
     */
    private int status = -1;

    private int type;
    private double price;
    private double pInsure;

    private int sender_is_verified;

    private int mode;
    private String number;

    private boolean signatureRequired;
    private String signature;
    private String signatureImage;

    private boolean dispute;

    private boolean hasDispute;
    private String fullName;
    private int recipientId;
    private int itemNum;

    private String pickupTime;

    private String arrivalTime;

    private int sameAddressJobNum;

    private int sameAddressItemNum;

    private String internalRef;
    private String guid;
    private String pickupTimeStr;
    private String actualPickupTimeStr;
    private String dropOffTimeStr;
    private String actualDropOffTimeStr;
    private String dropOffTime;
    // 0 not set, 1 expanded, other values shrunk
    private int pickUpAddressExpandFlag;
    // 0 not set, 1 expanded, other values shrunk
    private int dropOffAddressExpandFlag;

    private double priceAfterCut;

    private String earningDetails;

    private boolean isNet;
    private boolean incGst;

    private String distanceStr;
    private String durationStr;
    private String dateCreated;
    private String dateUpdated;
    private boolean askReturn;

    private String levies;
    private int stops;
    
    private String suburbs;

    /**
     * Gets icon url string.
     *
     * @return the icon url string
     */
    public String getIconUrl() {
        return iconUrl;
    }

    /**
     * Sets icon url string.
     *
     * @param iconUrlStr the icon url string
     */
    public void setIconUrl(String iconUrlStr) {
        this.iconUrl = iconUrlStr;
    }

    /**
     * Gets title.
     *
     * @return the title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Sets title.
     *
     * @param title the title
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Gets from place string.
     *
     * @return the from place string
     */
    public String getFromPlace() {
        return fromPlace;
    }

    /**
     * Sets from place.
     *
     * @param fromPlace the from place
     */
    public void setFromPlace(String fromPlace) {
        this.fromPlace = fromPlace;
    }

    /**
     * Gets to place string.
     *
     * @return the to place string
     */
    public String getToPlace() {
        return toPlace;
    }

    /**
     * Sets to place.
     *
     * @param toPlace the to place
     */
    public void setToPlace(String toPlace) {
        this.toPlace = toPlace;
    }

    /**
     * Gets distance.
     *
     * @return the distance
     */
    public double getDistance() {
        return distance;
    }

    /**
     * Sets distance.
     *
     * @param distanceKm the distance
     */
    public void setDistance(double distanceKm) {
        this.distance = distanceKm;
    }

    /**
     * Gets category.
     *
     * @return the category
     */
    public String getCategory() {
        return category;
    }

    /**
     * Sets category.
     *
     * @param category the category
     */
    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Gets date created.
     *
     * @return the date created
     */
    public String getDateCreated() {
        return dateCreated;
    }

    /**
     * Sets date created.
     *
     * @param dateCreated the date created
     */
    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    /**
     * Gets pickup addr.
     *
     * @return the pickup addr
     */
    public Address getPickupAddr() {
        return pickupAddr;
    }

    /**
     * Sets pickup addr.
     *
     * @param pickupAddr the pickup addr
     */
    public void setPickupAddr(Address pickupAddr) {
        this.pickupAddr = pickupAddr;
    }

    /**
     * Gets arrive addr.
     *
     * @return the arrive addr
     */
    public Address getArriveAddr() {
        return arriveAddr;
    }

    /**
     * Sets arrive addr.
     *
     * @param arriveAddr the arrive addr
     */
    public void setArriveAddr(Address arriveAddr) {
        this.arriveAddr = arriveAddr;
    }

    /**
     * Gets status.
     *
     * @return the status
     */
    public int getStatus() {
        return status;
    }

    /**
     * Sets status.
     *
     * @param statusInt the status int
     */
    public void setStatus(int statusInt) {
        this.status = statusInt;
    }

    /**
     * Gets type.
     *
     * @return the type
     */
    public int getType() {
        return type;
    }

    /**
     * Sets type.
     *
     * @param type the type
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Gets price.
     *
     * @return the price
     */
    public double getPrice() {
        return price;
    }

    /**
     * Sets price.
     *
     * @param price the price
     */
    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Gets p insure.
     *
     * @return the p insure
     */
    public double getpInsure() {
        return pInsure;
    }

    /**
     * Sets p insure.
     *
     * @param pInsure the p insure
     */
    public void setpInsure(double pInsure) {
        this.pInsure = pInsure;
    }

    /**
     * Gets offer.
     *
     * @return the offer
     */
    public String getOffer() {
        return offer;
    }

    /**
     * Sets offer.
     *
     * @param offer the offer
     */
    public void setOffer(String offer) {
        this.offer = offer;
    }

    /**
     * Gets sender is verified.
     *
     * @return the sender is verified
     */
    public int getSender_is_verified() {
        return sender_is_verified;
    }

    /**
     * Sets sender is verified.
     *
     * @param sender_is_verified the sender is verified
     */
    public void setSender_is_verified(int sender_is_verified) {
        this.sender_is_verified = sender_is_verified;
    }

    /**
     * Gets mode.
     *
     * @return the mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets mode.
     *
     * @param mode the mode
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Gets number.
     *
     * @return the number
     */
    public String getNumber() {
        return number;
    }

    /**
     * Sets number.
     *
     * @param number the number
     */
    public void setNumber(String number) {
        this.number = number;
    }

    /**
     * Is signature required boolean.
     *
     * @return the boolean
     */
    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    /**
     * Sets signature required.
     *
     * @param signatureRequired the signature required
     */
    public void setSignatureRequired(boolean signatureRequired) {
        this.signatureRequired = signatureRequired;
    }

    /**
     * Gets signature.
     *
     * @return the signature
     */
    public String getSignature() {
        return signature;
    }

    /**
     * Sets signature.
     *
     * @param signature the signature
     */
    public void setSignature(String signature) {
        this.signature = signature;
    }

    /**
     * Gets signature image.
     *
     * @return the signature image
     */
    public String getSignatureImage() {
        return signatureImage;
    }

    /**
     * Sets signature image.
     *
     * @param signatureImage the signature image
     */
    public void setSignatureImage(String signatureImage) {
        this.signatureImage = signatureImage;
    }

    /**
     * Is dispute boolean.
     *
     * @return the boolean
     */
    public boolean isDispute() {
        return dispute;
    }

    /**
     * Sets dispute.
     *
     * @param dispute the dispute
     */
    public void setDispute(boolean dispute) {
        this.dispute = dispute;
    }

    /**
     * Gets full name.
     *
     * @return the full name
     */
    public String getFullName() {
        return fullName;
    }

    /**
     * Sets full name.
     *
     * @param fullName the full name
     */
    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    /**
     * Gets recipient id.
     *
     * @return the recipient id
     */
    public int getRecipientId() {
        return recipientId;
    }

    /**
     * Sets recipient id.
     *
     * @param recipientId the recipient id
     */
    public void setRecipientId(int recipientId) {
        this.recipientId = recipientId;
    }

    /**
     * Gets item num.
     *
     * @return the item num
     */
    public int getItemNum() {
        return itemNum;
    }

    /**
     * Sets item num.
     *
     * @param itemNum the item num
     */
    public void setItemNum(int itemNum) {
        this.itemNum = itemNum;
    }

    /**
     * Gets pickup time.
     *
     * @return the pickup time
     */
    public String getPickupTime() {
        return pickupTime;
    }

    /**
     * Sets pickup time.
     *
     * @param pickupTime the pickup time
     */
    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    /**
     * Gets arrival time.
     *
     * @return the arrival time
     */
    public String getArrivalTime() {
        return arrivalTime;
    }

    /**
     * Sets arrival time.
     *
     * @param arrivalTime the arrival time
     */
    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    /**
     * Is has dispute boolean.
     *
     * @return the boolean
     */
    public boolean isHasDispute() {
        return hasDispute;
    }

    /**
     * Sets has dispute.
     *
     * @param hasDispute the has dispute
     */
    public void setHasDispute(boolean hasDispute) {
        this.hasDispute = hasDispute;
    }

    /**
     * Gets title date.
     *
     * @return the title date
     */
    public String getGroupTitleDate() {
        // Uses the normal, status-based grouping rather than shift grouping.
        return getGroupTitleDate(false);
    }

    /**
     * Gets title date.
     *
     * @param isShiftGroup the is shift group
     * @return the title date
     */
    public String getGroupTitleDate(boolean isShiftGroup) {

        // Shift grouping ignores dispute and status and keys only on pickup time. A blank pickup
        // time puts the job in the "Pending" group.
        if (isShiftGroup) {
            if (!Utils.isBlankStr(pickupTime)) {
                return Utils.formatShiftGroupDate(pickupTime);
            } else {
                return "Pending";
            }
        }

        // A dispute takes precedence over every status, so disputed jobs always share one group.
        if (hasDispute) {
            return "Dispute and waiting resolution";
        } else {
            if (status == 0) {
                return "Applied";
            } else if (status == 1) {
                // Statuses 1 and 2 group by the formatted pickup time. Here pickupTime is passed
                // on without the blank check used in the shift branch.
                return Utils.formatShiftGroupDate(pickupTime);
            } else if (status == 2) {
                // At status 2 a job that asked for a return is grouped under "Returning" instead
                // of its pickup date.
                return askReturn ? "Returning" : Utils.formatShiftGroupDate(pickupTime);
            } else if (status >= 3) {
                // Every status from 3 upward falls into this single group.
                return "Completed and awaiting confirmation";
            } else {
                // Only negative statuses reach here, including the initial -1.
                return "";
            }
        }
    }

    /**
     * Gets sameAddressJobNum
     *
     * @return sameAddressJobNum int
     */
    public int getSameAddressJobNum() {
        return sameAddressJobNum;
    }

    /**
     * Sets sameAddressJobNum.
     *
     * @param sameAddressJobNum the sameAddressJobNum
     */
    public void setSameAddressJobNum(int sameAddressJobNum) {
        this.sameAddressJobNum = sameAddressJobNum;
    }

    /**
     * Gets sameAddressItemNum
     *
     * @return sameAddressItemNum int
     */
    public int getSameAddressItemNum() {
        return sameAddressItemNum;
    }

    /**
     * Sets sameAddressItemNum.
     *
     * @param sameAddressItemNum the sameAddressItemNum
     */
    public void setSameAddressItemNum(int sameAddressItemNum) {
        this.sameAddressItemNum = sameAddressItemNum;
    }

    /**
     * Gets internalRef
     *
     * @return internalRef String
     */
    public String getInternalRef() {
        return internalRef;
    }

    /**
     * Sets internalRef.
     *
     * @param internalRef  the internalRef
     */
    public void setInternalRef(String internalRef) {
        this.internalRef = internalRef;
    }

    /**
     * Gets dropOffTime
     *
     * @return dropOffTime String
     */
    public String getDropOffTime() {
        return dropOffTime;
    }

    /**
     * Sets dropOffTime.
     *
     * @param dropOffTime the dropOffTime
     */
    public void setDropOffTime(String dropOffTime) {
        this.dropOffTime = dropOffTime;
    }

    /**
     * Gets pickupTimeStr
     *
     * @return pickupTimeStr String
     */
    public String getPickupTimeStr() {
        return pickupTimeStr;
    }

    /**
     * Sets pickupTimeStr.
     *
     * @param pickupTimeStr the pickupTimeStr
     */
    public void setPickupTimeStr(String pickupTimeStr) {
        this.pickupTimeStr = pickupTimeStr;
    }

    /**
     * Gets actualPickupTimeStr
     *
     * @return actualPickupTimeStr String
     */
    public String getActualPickupTimeStr() {
        return actualPickupTimeStr;
    }

    /**
     * Sets actualPickupTimeStr.
     *
     * @param actualPickupTimeStr the actualPickupTimeStr
     */
    public void setActualPickupTimeStr(String actualPickupTimeStr) {
        this.actualPickupTimeStr = actualPickupTimeStr;
    }

    /**
     * Gets dropOffTimeStr
     *
     * @return dropOffTimeStr String
     */
    public String getDropOffTimeStr() {
        return dropOffTimeStr;
    }

    /**
     * Sets dropOffTimeStr.
     *
     * @param dropOffTimeStr the dropOffTimeStr
     */
    public void setDropOffTimeStr(String dropOffTimeStr) {
        this.dropOffTimeStr = dropOffTimeStr;
    }

    /**
     * Gets actualDropOffTimeStr
     *
     * @return actualDropOffTimeStr String
     */
    public String getActualDropOffTimeStr() {
        return actualDropOffTimeStr;
    }

    /**
     * Sets actualDropOffTimeStr.
     *
     * @param actualDropOffTimeStr the actualDropOffTimeStr
     */
    public void setActualDropOffTimeStr(String actualDropOffTimeStr) {
        this.actualDropOffTimeStr = actualDropOffTimeStr;
    }

    /**
     * Gets guid
     *
     * @return guid String
     */
    public String getGuid() {
        return guid;
    }

    /**
     * Sets guid.
     *
     * @param guid the guid
     */
    public void setGuid(String guid) {
        this.guid = guid;
    }

    /**
     * Gets pickUpAddressExpandFlag
     *
     * @return pickUpAddressExpandFlag int
     */
    public int getPickUpAddressExpandFlag() {
        return pickUpAddressExpandFlag;
    }

    /**
     * Sets pickUpAddressExpandFlag.
     *
     * @param pickUpAddressExpandFlag the pickUpAddressExpandFlag
     */
    public void setPickUpAddressExpandFlag(int pickUpAddressExpandFlag) {
        this.pickUpAddressExpandFlag = pickUpAddressExpandFlag;
    }

    /**
     * Gets dropOffAddressExpandFlag
     *
     * @return dropOffAddressExpandFlag int
     */
    public int getDropOffAddressExpandFlag() {
        return dropOffAddressExpandFlag;
    }

    /**
     * Sets dropOffAddressExpandFlag.
     *
     * @param dropOffAddressExpandFlag  the dropOffAddressExpandFlag
     */
    public void setDropOffAddressExpandFlag(int dropOffAddressExpandFlag) {
        this.dropOffAddressExpandFlag = dropOffAddressExpandFlag;
    }

    /**
     * Is pick up address expanded; when the flag is not set it follows
     * the status.
     *
     * @return the boolean
     */
    public boolean isPickUpAddressExpended() {
        // A flag of 1 forces expanded and any value other than 0 or 1 forces shrunk. With 0 the
        // pickup address expands only while status is 1. For example, status 1 with flag 0 gives
        // true, and status 1 with flag 2 gives false.
        return pickUpAddressExpandFlag == 1 || (status == 1 && pickUpAddressExpandFlag == 0);
    }

    /**
     * Is drop off address expanded; when the flag is not set it follows
     * the status.
     *
     * @return the boolean
     */
    public boolean isDropOffAddressExpended() {
        // Same rule as the pickup address, except the default expands while status is 2.
        return dropOffAddressExpandFlag == 1 || (status == 2 && dropOffAddressExpandFlag == 0);
    }

    /**
     * Gets priceAfterCut
     *
     * @return priceAfterCut double
     */
    public double getPriceAfterCut() {
        return priceAfterCut;
    }

    /**
     * Sets priceAfterCut.
     *
     * @param priceAfterCut the priceAfterCut
     */
    public void setPriceAfterCut(double priceAfterCut) {
        this.priceAfterCut = priceAfterCut;
    }

    /**
     * Gets earningDetails
     *
     * @return earningDetails String
     */
    public String getEarningDetails() {
        return earningDetails;
    }

    /**
     * Sets earningDetails.
     *
     * @param earningDetails the earningDetails
     */
    public void setEarningDetails(String earningDetails) {
        this.earningDetails = earningDetails;
    }

    /**
     * Gets isNet
     *
     * @return isNet boolean
     */
    public boolean isNet() {
        return isNet;
    }

    /**
     * Sets isNet.
     *
     * @param net the isNet
     */
    public void setNet(boolean net) {
        // Named setNet so it pairs with isNet() under bean naming.
        isNet = net;
    }

    /**
     * Gets incGst
     *
     * @return incGst boolean
     */
    public boolean isIncGst() {
        return incGst;
    }

    /**
     * Sets incGst.
     *
     * @param incGst the incGst
     */
    public void setIncGst(boolean incGst) {
        this.incGst = incGst;
    }

    /**
     * Gets dateUpdated
     *
     * @return dateUpdated String
     */
    public String getDateUpdated() {
        return dateUpdated;
    }

    /**
     * Sets dateUpdated.
     *
     * @param dateUpdated the dateUpdated
     */
    public void setDateUpdated(String dateUpdated) {
        this.dateUpdated = dateUpdated;
    }

    /**
     * Gets askReturn
     *
     * @return askReturn boolean
     */
    public boolean isAskReturn() {
        return askReturn;
    }

    /**
     * Sets askReturn.
     *
     * @param askReturn the askReturn
     */
    public void setAskReturn(boolean askReturn) {
        this.askReturn = askReturn;
    }

    /**
     * Gets durationStr
     *
     * @return durationStr String
     */
    public String getDurationStr() {
        return durationStr;
    }

    /**
     * Sets durationStr.
     *
     * @param durationStr the durationStr
     */
    public void setDurationStr(String durationStr) {
        this.durationStr = durationStr;
    }

    /**
     * Gets distanceStr
     *
     * @return distanceStr String
     */
    public String getDistanceStr() {
        return distanceStr;
    }

    /**
     * Sets distanceStr.
     *
     * @param distanceStr the distanceStr
     */
    public void setDistanceStr(String distanceStr) {
        this.distanceStr = distanceStr;
    }

    /**
     * Gets levies.
     *
     * @return the levies
     */
    public String getLevies() {
        return levies;
    }

    /**
     * Sets levies.
     *
     * @param levies the levies
     */
    public void setLevies(String levies) {
        this.levies = levies;
    }

    /**
     * Gets stops.
     *
     * @return the stops
     */
    public int getStops() {
        return stops;
    }

    /**
     * Sets stops.
     *
     * @param stops the stops
     */
    public void setStops(int stops) {
        this.stops = stops;
    }

    /**
     * Gets suburbs
     *
     * @return suburbs String
     */
    public String getSuburbs() {
        return suburbs;
    }

    /**
     * Sets suburbs.
     *
     * @param suburbs the suburbs
     */
    public void setSuburbs(String suburbs) {
        this.suburbs = suburbs;
    }
    
    
    @Override
    public String toString() {
        // Uses reflection, so every field, including fullName and signature, appears one per line,
        // and new fields show up without changes here.
        return ToStringBuilder.reflectionToString(this, ToStringStyle.MULTI_LINE_STYLE);
    }

}
