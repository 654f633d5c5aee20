/*
 * Converts a job record from either of two inbound packet shapes into one InPacketEntity2_6_3 that
 * both paths then share. A lazily created single instance is handed out by getInstance, and each
 * setPickRunDataDeal overload copies every field across in one pass. Most values go over as the
 * getters return them, while the numeric ones held as text are parsed on the way. The instance
 * keeps no state, so calls need no order. Concurrent calls work on separate result objects.
 */
package au.com.ixtenex.module.shift.pickRun.data;

import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_1;
import au.com.ixtenex.model.inpacket.InPacketEntity5_9_2;

/**
 * Has no fields beyond the shared instance, so one object serves every caller and both overloads
 * can run side by side.
 */
public class PickRunDataUtils {

    /**
     * Stays null until the first getInstance call, then keeps the same object for the rest of the
     * process.
     */
    private static PickRunDataUtils sInstance;

    /**
     * The outer null check lets later calls skip the lock entirely, so only the first access pays
     * for synchronisation.
     */
    public static PickRunDataUtils getInstance() { //获取唯一实例
        if(sInstance == null){//判断sInstance是否为空，如果为空，说明这个类一个线程都没有创建，即第一次访问这个类
            synchronized (PickRunDataUtils.class) { //加锁保证线程间的同步
                // Checked again inside the lock: two threads may both pass the outer check, and
                // without this second test the one that enters second would build a second
                // instance.
                if(sInstance == null){
                    sInstance = new PickRunDataUtils();
                }
            }
        }
        return sInstance;
    }

    /**
     * Builds a fresh target on every call and never changes the source job, so converting the same
     * job twice gives two separate objects.
     */
    public InPacketEntity2_6_3 setPickRunDataDeal(InPacketEntity5_9_2 job) {
        InPacketEntity2_6_3 inPacketEntity2_6_3 = new InPacketEntity2_6_3();

        // Integer.parseInt rejects anything that is not a plain integer: "42" gives 42, but
        // "42.0", " 42" or null throws NumberFormatException. The exception leaves the method, and
        // the half-filled target is never returned.
        inPacketEntity2_6_3.setId(Integer.parseInt(job.getId()));
        inPacketEntity2_6_3.setTitle(job.getTitle());
        inPacketEntity2_6_3.setType(job.getTypeId());

        inPacketEntity2_6_3.setPickupAddress(job.getPickupAddress());
        inPacketEntity2_6_3.setPickupTime(job.getPickupTime());
        inPacketEntity2_6_3.setArrivalAddress(job.getArrivalAddress());
        // Double.parseDouble accepts decimals and ignores surrounding whitespace: "3.75" gives
        // 3.75. It throws NullPointerException for null and NumberFormatException for text that is
        // not a number.
        inPacketEntity2_6_3.setDistance(Double.parseDouble(job.getDistance()));
        inPacketEntity2_6_3.setArrivalTime(job.getArrivalTime());
        inPacketEntity2_6_3.setDescription(job.getDescription());
        // In this overload the price arrives as text and must be parsed; the 5_9_1 overload passes
        // its price straight through instead.
        inPacketEntity2_6_3.setPrice(Double.parseDouble(job.getPrice()));
        // Each of the four size and weight values must be integer text, so a value such as "10.5"
        // stops the whole conversion.
        inPacketEntity2_6_3.setWidth(Integer.parseInt(job.getWidth()));
        inPacketEntity2_6_3.setHeight(Integer.parseInt(job.getHeight()));
        inPacketEntity2_6_3.setLength(Integer.parseInt(job.getLength()));
        inPacketEntity2_6_3.setWeight(Integer.parseInt(job.getWeight()));
        inPacketEntity2_6_3.setPInsure(job.getpInsure());
        inPacketEntity2_6_3.setSender(job.getSender());
        inPacketEntity2_6_3.setRunner(job.getRunner());
        // Status and review id both go through Integer.parseInt, so an empty or missing value on
        // the job makes the conversion fail rather than default to zero.
        inPacketEntity2_6_3.setStatus(Integer.parseInt(job.getStatus()));
        inPacketEntity2_6_3.setSenderReviewId(Integer.parseInt(job.getSenderReviewId()));
        inPacketEntity2_6_3.setDateCreated(job.getDateCreated());
        inPacketEntity2_6_3.setSignatureRequired(job.isSignatureRequired());
        inPacketEntity2_6_3.setComments(job.getComments());
        inPacketEntity2_6_3.setSignature(job.getSignature());
        inPacketEntity2_6_3.setImages(job.getImages());
        inPacketEntity2_6_3.setSignatureCopy(job.getSignatureCopy());
        inPacketEntity2_6_3.setRate(job.getRate());
        inPacketEntity2_6_3.setTrackingCode(job.getTrackingCode());
        inPacketEntity2_6_3.setNumber(job.getNumber());
        // The item count is parsed as an int, while the number just above it is passed through
        // unchanged.
        inPacketEntity2_6_3.setItemNum(Integer.parseInt(job.getItemNum()));
        inPacketEntity2_6_3.setConfirmerName(job.getConfirmerName());
        inPacketEntity2_6_3.setRecipientId(job.getRecipientId());

        // The price after cut is passed on without conversion here, the reverse of the 5_9_1
        // overload, which parses it with Double.parseDouble.
        inPacketEntity2_6_3.setPriceAfterCut(job.getPriceAfterCut());
        inPacketEntity2_6_3.setEarningDetails(job.getEarningDetails());
        // Boolean flags use the source's is-prefixed getters and map one to one onto the target
        // setters.
        inPacketEntity2_6_3.setNet(job.isIsNet());
        inPacketEntity2_6_3.setIncGst(job.isIncGst());
        inPacketEntity2_6_3.setExpectedPickupTime(job.getExpectedPickupTime());
        inPacketEntity2_6_3.setExpectedArrivalTime(job.getExpectedArrivalTime());
        inPacketEntity2_6_3.setIsGroup(job.isIsGroup());
        inPacketEntity2_6_3.setIsGroupJob(job.isIsGroupJob());

        inPacketEntity2_6_3.setTypeDescription(job.getTypeDescription());
        // Sub jobs, route, items and the location lists are passed on as the getters return them,
        // so this method does no conversion of their contents.
        inPacketEntity2_6_3.setSubJobs(job.getSubJobs());
        inPacketEntity2_6_3.setRoute(job.getRoute());
        // Only the item count for the same address is parsed; the job count beside it is copied as
        // is.
        inPacketEntity2_6_3.setSameAddressItemNum(Integer.parseInt(job.getSameAddressItemNum()));
        inPacketEntity2_6_3.setSameAddressJobNum(job.getSameAddressJobNum());

        inPacketEntity2_6_3.setSupportNumber(job.getSupportNumber());
        inPacketEntity2_6_3.setInternalRef(job.getInternalRef());

        // Item Number is editable
        inPacketEntity2_6_3.setItemNumIsEditable(job.isItemNumIsEditable());

        inPacketEntity2_6_3.setGroupId(job.getGroupId());
        inPacketEntity2_6_3.setEwt(job.getEwt());
        inPacketEntity2_6_3.setIsFrozen(job.isIsFrozen());
        inPacketEntity2_6_3.setFrozenReason(job.getFrozenReason());

        // for Allow Return
        inPacketEntity2_6_3.setAllowReturn(job.isAllowReturn());

        inPacketEntity2_6_3.setGroupNumber(job.getGroupNumber());

        inPacketEntity2_6_3.setGuid(job.getGuid());
        inPacketEntity2_6_3.setDateUpdated(job.getDateUpdated());

        // From here to the end every value is copied without parsing, so none of these remaining
        // lines can raise a number format error.
        inPacketEntity2_6_3.setTakeLimit(job.getTakeLimit());
        inPacketEntity2_6_3.setWaiting(job.isIsWaiting());
        inPacketEntity2_6_3.setFees(job.getFees());

        inPacketEntity2_6_3.setShift(job.getShift());
        inPacketEntity2_6_3.setCategory(job.getCategory());

        inPacketEntity2_6_3.setAskReturn(job.isAskReturn());
        inPacketEntity2_6_3.setAuthorityToLeave(job.isIsAuthorityToLeave());
        inPacketEntity2_6_3.setIncludeAlcohol(job.isIncludeAlcohol());
        inPacketEntity2_6_3.setReturnFeeText(job.getReturnFeeText());

        inPacketEntity2_6_3.setPickupLocations(job.getPickupLocations());
        inPacketEntity2_6_3.setArrivalLocations(job.getArrivalLocations());
        inPacketEntity2_6_3.setFirstPickUpTime(job.getFirstPickUpTime());
        inPacketEntity2_6_3.setLastDropOffTime(job.getLastDropOffTime());
        inPacketEntity2_6_3.setDeliveryNote(job.getDeliveryNote());

        inPacketEntity2_6_3.setAllowCpDelivering(job.isAllowCpDelivering());
        inPacketEntity2_6_3.setRedelivery(job.isIsRedelivery());
        inPacketEntity2_6_3.setSimplePod(job.isSimplePod());
        inPacketEntity2_6_3.setSignatureOnly(job.isSignatureOnly());
        inPacketEntity2_6_3.setAllowCallback(job.isAllowCallback());

        inPacketEntity2_6_3.setItems(job.getItems());
        inPacketEntity2_6_3.setBidId(job.getBidId());
        inPacketEntity2_6_3.setContactLessSign(job.isContactLessSign());
        inPacketEntity2_6_3.setActualArrivalLocation(job.getActualArrivalLocation());


        inPacketEntity2_6_3.setCpDelivering(job.isIsCpDelivering());
        inPacketEntity2_6_3.setCpName(job.getCpName());

        // The cache flag and sign date are carried through, so the target keeps the same values
        // the source job reports for them.
        inPacketEntity2_6_3.setFromDBCache(job.isFromDBCache());
        inPacketEntity2_6_3.setDbCacheSignDate(job.getDbCacheSignDate());
        // Returned only after every field is set; callers never see a partly filled result unless
        // a setter itself throws.
        return inPacketEntity2_6_3;
    }

    /**
     * Mirrors the 5_9_2 overload line for line, except for how price and price after cut are
     * handled. The caller's static type of job picks which overload runs.
     */
    public InPacketEntity2_6_3 setPickRunDataDeal(InPacketEntity5_9_1 job) {
        InPacketEntity2_6_3 inPacketEntity2_6_3 = new InPacketEntity2_6_3();

        // Id parsing here has the same rules as in the other overload: a non-integer or null id
        // throws NumberFormatException.
        inPacketEntity2_6_3.setId(Integer.parseInt(job.getId()));
        inPacketEntity2_6_3.setTitle(job.getTitle());
        inPacketEntity2_6_3.setType(job.getTypeId());

        inPacketEntity2_6_3.setPickupAddress(job.getPickupAddress());
        inPacketEntity2_6_3.setPickupTime(job.getPickupTime());
        inPacketEntity2_6_3.setArrivalAddress(job.getArrivalAddress());
        inPacketEntity2_6_3.setDistance(Double.parseDouble(job.getDistance()));
        inPacketEntity2_6_3.setArrivalTime(job.getArrivalTime());
        inPacketEntity2_6_3.setDescription(job.getDescription());
        // The price is handed over without parsing, so getPrice on this source already gives a
        // value setPrice accepts.
        inPacketEntity2_6_3.setPrice((job.getPrice()));
        inPacketEntity2_6_3.setWidth(Integer.parseInt(job.getWidth()));
        inPacketEntity2_6_3.setHeight(Integer.parseInt(job.getHeight()));
        inPacketEntity2_6_3.setLength(Integer.parseInt(job.getLength()));
        inPacketEntity2_6_3.setWeight(Integer.parseInt(job.getWeight()));
        inPacketEntity2_6_3.setPInsure(job.getpInsure());
        inPacketEntity2_6_3.setSender(job.getSender());
        inPacketEntity2_6_3.setRunner(job.getRunner());
        inPacketEntity2_6_3.setStatus(Integer.parseInt(job.getStatus()));
        inPacketEntity2_6_3.setSenderReviewId(Integer.parseInt(job.getSenderReviewId()));
        inPacketEntity2_6_3.setDateCreated(job.getDateCreated());
        inPacketEntity2_6_3.setSignatureRequired(job.isSignatureRequired());
        inPacketEntity2_6_3.setComments(job.getComments());
        inPacketEntity2_6_3.setSignature(job.getSignature());
        inPacketEntity2_6_3.setImages(job.getImages());
        inPacketEntity2_6_3.setSignatureCopy(job.getSignatureCopy());
        inPacketEntity2_6_3.setRate(job.getRate());
        inPacketEntity2_6_3.setTrackingCode(job.getTrackingCode());
        inPacketEntity2_6_3.setNumber(job.getNumber());
        inPacketEntity2_6_3.setItemNum(Integer.parseInt(job.getItemNum()));
        inPacketEntity2_6_3.setConfirmerName(job.getConfirmerName());
        inPacketEntity2_6_3.setRecipientId(job.getRecipientId());

        // Here the price after cut is the text field: "18.20" becomes 18.2, while null throws
        // NullPointerException before any later field is copied.
        inPacketEntity2_6_3.setPriceAfterCut(Double.parseDouble(job.getPriceAfterCut()));
        inPacketEntity2_6_3.setEarningDetails(job.getEarningDetails());
        inPacketEntity2_6_3.setNet(job.isIsNet());
        inPacketEntity2_6_3.setIncGst(job.isIncGst());
        inPacketEntity2_6_3.setExpectedPickupTime(job.getExpectedPickupTime());
        inPacketEntity2_6_3.setExpectedArrivalTime(job.getExpectedArrivalTime());
        inPacketEntity2_6_3.setIsGroup(job.isIsGroup());
        inPacketEntity2_6_3.setIsGroupJob(job.isIsGroupJob());

        inPacketEntity2_6_3.setTypeDescription(job.getTypeDescription());
        inPacketEntity2_6_3.setSubJobs(job.getSubJobs());
        inPacketEntity2_6_3.setRoute(job.getRoute());
        // Parsed with Integer.parseInt exactly as in the other overload, so "0" gives 0 but an
        // empty string throws.
        inPacketEntity2_6_3.setSameAddressItemNum(Integer.parseInt(job.getSameAddressItemNum()));
        inPacketEntity2_6_3.setSameAddressJobNum(job.getSameAddressJobNum());

        inPacketEntity2_6_3.setSupportNumber(job.getSupportNumber());
        inPacketEntity2_6_3.setInternalRef(job.getInternalRef());

        // Item Number is editable
        inPacketEntity2_6_3.setItemNumIsEditable(job.isItemNumIsEditable());

        inPacketEntity2_6_3.setGroupId(job.getGroupId());
        inPacketEntity2_6_3.setEwt(job.getEwt());
        inPacketEntity2_6_3.setIsFrozen(job.isIsFrozen());
        inPacketEntity2_6_3.setFrozenReason(job.getFrozenReason());

        // for Allow Return
        inPacketEntity2_6_3.setAllowReturn(job.isAllowReturn());

        inPacketEntity2_6_3.setGroupNumber(job.getGroupNumber());

        inPacketEntity2_6_3.setGuid(job.getGuid());
        inPacketEntity2_6_3.setDateUpdated(job.getDateUpdated());

        inPacketEntity2_6_3.setTakeLimit(job.getTakeLimit());
        inPacketEntity2_6_3.setWaiting(job.isIsWaiting());
        inPacketEntity2_6_3.setFees(job.getFees());

        inPacketEntity2_6_3.setShift(job.getShift());
        inPacketEntity2_6_3.setCategory(job.getCategory());

        inPacketEntity2_6_3.setAskReturn(job.isAskReturn());
        inPacketEntity2_6_3.setAuthorityToLeave(job.isIsAuthorityToLeave());
        inPacketEntity2_6_3.setIncludeAlcohol(job.isIncludeAlcohol());
        inPacketEntity2_6_3.setReturnFeeText(job.getReturnFeeText());

        inPacketEntity2_6_3.setPickupLocations(job.getPickupLocations());
        inPacketEntity2_6_3.setArrivalLocations(job.getArrivalLocations());
        inPacketEntity2_6_3.setFirstPickUpTime(job.getFirstPickUpTime());
        inPacketEntity2_6_3.setLastDropOffTime(job.getLastDropOffTime());
        inPacketEntity2_6_3.setDeliveryNote(job.getDeliveryNote());

        inPacketEntity2_6_3.setAllowCpDelivering(job.isAllowCpDelivering());
        inPacketEntity2_6_3.setRedelivery(job.isIsRedelivery());
        inPacketEntity2_6_3.setSimplePod(job.isSimplePod());
        inPacketEntity2_6_3.setSignatureOnly(job.isSignatureOnly());
        inPacketEntity2_6_3.setAllowCallback(job.isAllowCallback());

        // Items, bid id and the contact-less flag pass through unchanged, matching the 5_9_2 path.
        inPacketEntity2_6_3.setItems(job.getItems());
        inPacketEntity2_6_3.setBidId(job.getBidId());
        inPacketEntity2_6_3.setContactLessSign(job.isContactLessSign());
        inPacketEntity2_6_3.setActualArrivalLocation(job.getActualArrivalLocation());


        inPacketEntity2_6_3.setCpDelivering(job.isIsCpDelivering());
        inPacketEntity2_6_3.setCpName(job.getCpName());

        inPacketEntity2_6_3.setFromDBCache(job.isFromDBCache());
        inPacketEntity2_6_3.setDbCacheSignDate(job.getDbCacheSignDate());
        // Gives back a new InPacketEntity2_6_3 of the same shape the other overload builds, so
        // code downstream can treat both sources alike.
        return inPacketEntity2_6_3;
    }
}
