package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.util.google.api.detail.Location;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * Job detail read leniently: the CMD_2_6_3 result parsed again, with text where InPacketEntity2_6_3 has
 * numbers, when that parse fails. MyJobDataManager.convertJobDetailInfo turns it into an InPacketEntity2_6_3.
 */
public class InPacketEntity2_6_3_1 extends InPacketBaseEntity {

    private Location actualArrivalLocation;
    private String actualArrivalTime;
    private Location actualPickupLocation;
    private String actualPickupTime;
    private Address arrivalAddress;
    private String arrivalTime;
    private int bidding;
    private String category;
    private String cityId;
    private int comments;
    private String confirmerName;
    private String cpAddressId;
    private String cpName;
    private String dateCreated;
    private String dateUpdated;
    private String deliveryNote;
    private String description;
    private String disputeStarterId;
    private String distance;
    private String earningDetails;
    private String ewt;
    private String expectedArrivalTime;
    private String expectedPickupTime;
    private ArrayList<FeeItem> fees;
    private String frozenReason;
    private int groupId;
    private String groupNumber;
    private String guid;
    private String height;
    private String id;
    private ArrayList<Images> images;
    private String internalRef;
    private String itemNum;
    private String itemSummary;
    private String length;
    private int mode;
    private String number;
    private Address pickupAddress;
    private String pickupTime;
    private String price;
    private double priceAfterCut;
    private String rate;
    private int recipientId;
    private String returnFeeText;
    private String returnNote;
    private ArrayList<RouteLocation> route;
    private ArrayList<RouteSummaryItem> routeSummary;
    private RoleInfo runner;
    private String runnerReviewId;
    private String sameAddressItemNum;
    private int sameAddressJobNum;
    private RoleInfo sender;
    private String senderReviewId;
    private JobGroupShiftInfo shift;
    private String signatureCopy;
    private String signatureNote;
    private String status;
    private String supportNumber;
    private int takeLimit;
    private String title;
    private String topNote;
    private String trackingCode;
    private String type;
    private String typeDescription;
    private int unreadBidding;
    private String weight;
    private String width;
    private String wonPrice;
    private String zonerun;
    private boolean allowCallback;
    private boolean allowCpDelivering;
    private boolean allowReturn;
    private boolean askReturn;
    private boolean contactLessSign;
    private boolean dispute;
    private boolean etaRequired;
    private boolean idCheckRequired;
    private boolean incGst;
    private boolean includeAlcohol;
    private boolean isAuthorityToLeave;
    private boolean isCpDelivering;
    private boolean isFakeJob;
    private boolean isFrozen;
    private boolean isGroup;
    private boolean isGroupJob;
    private boolean isMaskedNumber;
    private boolean isNet;
    private boolean isRedelivery;
    private boolean isWaiting;
    private boolean itemNumIsEditable;
    private boolean signatureOnly;
    private boolean signatureRequired;
    private boolean simplePod;

    public Location getActualArrivalLocation() {
        return actualArrivalLocation;
    }

    public String getActualArrivalTime() {
        return actualArrivalTime;
    }

    public Location getActualPickupLocation() {
        return actualPickupLocation;
    }

    public String getActualPickupTime() {
        return actualPickupTime;
    }

    public Address getArrivalAddress() {
        return arrivalAddress;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public int getBidding() {
        return bidding;
    }

    public String getCategory() {
        return category;
    }

    public String getCityId() {
        return cityId;
    }

    public int getComments() {
        return comments;
    }

    public String getConfirmerName() {
        return confirmerName;
    }

    public String getCpAddressId() {
        return cpAddressId;
    }

    public String getCpName() {
        return cpName;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public String getDateUpdated() {
        return dateUpdated;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public String getDescription() {
        return description;
    }

    public String getDisputeStarterId() {
        return disputeStarterId;
    }

    public String getDistance() {
        return distance;
    }

    public String getEarningDetails() {
        return earningDetails;
    }

    public String getEwt() {
        return ewt;
    }

    public String getExpectedArrivalTime() {
        return expectedArrivalTime;
    }

    public String getExpectedPickupTime() {
        return expectedPickupTime;
    }

    public ArrayList<FeeItem> getFees() {
        return fees;
    }

    public String getFrozenReason() {
        return frozenReason;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public String getGuid() {
        return guid;
    }

    public String getHeight() {
        return height;
    }

    public String getId() {
        return id;
    }

    public ArrayList<Images> getImages() {
        return images;
    }

    public String getInternalRef() {
        return internalRef;
    }

    public String getItemNum() {
        return itemNum;
    }

    public String getItemSummary() {
        return itemSummary;
    }

    public String getLength() {
        return length;
    }

    public int getMode() {
        return mode;
    }

    public String getNumber() {
        return number;
    }

    public Address getPickupAddress() {
        return pickupAddress;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public String getPrice() {
        return price;
    }

    public double getPriceAfterCut() {
        return priceAfterCut;
    }

    public String getRate() {
        return rate;
    }

    public int getRecipientId() {
        return recipientId;
    }

    public String getReturnFeeText() {
        return returnFeeText;
    }

    public String getReturnNote() {
        return returnNote;
    }

    public ArrayList<RouteLocation> getRoute() {
        return route;
    }

    public ArrayList<RouteSummaryItem> getRouteSummary() {
        return routeSummary;
    }

    public RoleInfo getRunner() {
        return runner;
    }

    public String getRunnerReviewId() {
        return runnerReviewId;
    }

    public String getSameAddressItemNum() {
        return sameAddressItemNum;
    }

    public int getSameAddressJobNum() {
        return sameAddressJobNum;
    }

    public RoleInfo getSender() {
        return sender;
    }

    public String getSenderReviewId() {
        return senderReviewId;
    }

    public JobGroupShiftInfo getShift() {
        return shift;
    }

    public String getSignatureCopy() {
        return signatureCopy;
    }

    public String getSignatureNote() {
        return signatureNote;
    }

    public String getStatus() {
        return status;
    }

    public String getSupportNumber() {
        return supportNumber;
    }

    public int getTakeLimit() {
        return takeLimit;
    }

    public String getTitle() {
        return title;
    }

    public String getTopNote() {
        return topNote;
    }

    public String getTrackingCode() {
        return trackingCode;
    }

    public String getType() {
        return type;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public int getUnreadBidding() {
        return unreadBidding;
    }

    public String getWeight() {
        return weight;
    }

    public String getWidth() {
        return width;
    }

    public String getWonPrice() {
        return wonPrice;
    }

    public String getZonerun() {
        return zonerun;
    }

    public boolean isAllowCallback() {
        return allowCallback;
    }

    public boolean isAllowCpDelivering() {
        return allowCpDelivering;
    }

    public boolean isAllowReturn() {
        return allowReturn;
    }

    public boolean isAskReturn() {
        return askReturn;
    }

    public boolean isContactLessSign() {
        return contactLessSign;
    }

    public boolean isDispute() {
        return dispute;
    }

    public boolean isEtaRequired() {
        return etaRequired;
    }

    public boolean isIdCheckRequired() {
        return idCheckRequired;
    }

    public boolean isIncGst() {
        return incGst;
    }

    public boolean isIncludeAlcohol() {
        return includeAlcohol;
    }

    public boolean isIsAuthorityToLeave() {
        return isAuthorityToLeave;
    }

    public boolean isIsCpDelivering() {
        return isCpDelivering;
    }

    public boolean isIsFakeJob() {
        return isFakeJob;
    }

    public boolean isIsFrozen() {
        return isFrozen;
    }

    public boolean isIsGroup() {
        return isGroup;
    }

    public boolean isIsGroupJob() {
        return isGroupJob;
    }

    public boolean isIsMaskedNumber() {
        return isMaskedNumber;
    }

    public boolean isIsNet() {
        return isNet;
    }

    public boolean isIsRedelivery() {
        return isRedelivery;
    }

    public boolean isIsWaiting() {
        return isWaiting;
    }

    public boolean isItemNumIsEditable() {
        return itemNumIsEditable;
    }

    public boolean isSignatureOnly() {
        return signatureOnly;
    }

    public boolean isSignatureRequired() {
        return signatureRequired;
    }

    public boolean isSimplePod() {
        return simplePod;
    }
}
