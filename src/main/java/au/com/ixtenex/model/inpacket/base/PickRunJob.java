package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.util.google.api.detail.Location;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.ArrayList;

/**
 * The job of a pick run, as CMD_5_9_1 (take) and CMD_5_9_2 (view) reply with it; the two replies differ
 * only in the types of price and priceAfterCut.
 */
public class PickRunJob extends InPacketBaseEntity {

    private Location actualArrivalLocation;
    private Address arrivalAddress;
    private int arrivalLocations;
    private String arrivalTime;
    private int bidId;
    private String category;
    private int comments;
    private String confirmerName;
    private String cpName;
    private String dateCreated;
    private String dateUpdated;
    private String dbCacheSignDate;
    private String deliveryNote;
    private String description;
    private String distance;
    private String earningDetails;
    private String ewt;
    private String expectedArrivalTime;
    private String expectedPickupTime;
    private ArrayList<FeeItem> fees;
    private String firstPickUpTime;
    private String frozenReason;
    private int groupId;
    private String groupNumber;
    private String guid;
    private String height;
    private String id;
    private ArrayList<Images> images;
    private String internalRef;
    private String itemNum;
    private ArrayList<JobTypeItem> items;
    private String lastDropOffTime;
    private String length;
    private String number;
    private Address pickupAddress;
    private int pickupLocations;
    private String pickupTime;
    private String rate;
    private int recipientId;
    private String returnFeeText;
    private RoleInfo runner;
    private ArrayList<RouteLocation> route;
    private String sameAddressItemNum;
    private int sameAddressJobNum;
    private RoleInfo sender;
    private String senderReviewId;
    private JobGroupShiftInfo shift;
    private String signature;
    private String signatureCopy;
    private String status;
    private ArrayList<SubJob> subJobs;
    private String supportNumber;
    private int takeLimit;
    private String title;
    private String trackingCode;
    private String typeDescription;
    private int typeId;
    private String weight;
    private String width;
    private double pInsure;
    private boolean allowCallback;
    private boolean allowCpDelivering;
    private boolean allowReturn;
    private boolean askReturn;
    private boolean contactLessSign;
    private boolean isFromDBCache;
    private boolean incGst;
    private boolean includeAlcohol;
    private boolean isAuthorityToLeave;
    private boolean isCpDelivering;
    private boolean isFrozen;
    private boolean isGroup;
    private boolean isGroupJob;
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

    public Address getArrivalAddress() {
        return arrivalAddress;
    }

    public int getArrivalLocations() {
        return arrivalLocations;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public int getBidId() {
        return bidId;
    }

    public String getCategory() {
        return category;
    }

    public int getComments() {
        return comments;
    }

    public String getConfirmerName() {
        return confirmerName;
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

    public String getDbCacheSignDate() {
        return dbCacheSignDate;
    }

    public String getDeliveryNote() {
        return deliveryNote;
    }

    public String getDescription() {
        return description;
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

    public String getFirstPickUpTime() {
        return firstPickUpTime;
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

    public ArrayList<JobTypeItem> getItems() {
        return items;
    }

    public String getLastDropOffTime() {
        return lastDropOffTime;
    }

    public String getLength() {
        return length;
    }

    public String getNumber() {
        return number;
    }

    public Address getPickupAddress() {
        return pickupAddress;
    }

    public int getPickupLocations() {
        return pickupLocations;
    }

    public String getPickupTime() {
        return pickupTime;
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

    public ArrayList<RouteLocation> getRoute() {
        return route;
    }

    public String getSameAddressItemNum() {
        return sameAddressItemNum;
    }

    public int getSameAddressJobNum() {
        return sameAddressJobNum;
    }

    public RoleInfo getRunner() {
        return runner;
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

    public String getSignature() {
        return signature;
    }

    public String getSignatureCopy() {
        return signatureCopy;
    }

    public String getStatus() {
        return status;
    }

    public ArrayList<SubJob> getSubJobs() {
        return subJobs;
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

    public String getTrackingCode() {
        return trackingCode;
    }

    public String getTypeDescription() {
        return typeDescription;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getWeight() {
        return weight;
    }

    public String getWidth() {
        return width;
    }

    public double getpInsure() {
        return pInsure;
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

    public boolean isFromDBCache() {
        return isFromDBCache;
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

    public boolean isIsFrozen() {
        return isFrozen;
    }

    public boolean isIsGroup() {
        return isGroup;
    }

    public boolean isIsGroupJob() {
        return isGroupJob;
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
