/*
 * Holds the data for one shift as a flat set of fields, each with a getter and setter, on top of
 * InPacketBaseEntity. Most accessors only read or write their own field. Values are never copied
 * between fields, so bonusAmount here is kept apart from the one inside payment. Four methods
 * compute results. getVehicleResId and getVehicleDesc turn the vehicle code into an icon and a
 * label, getGroupTitle picks a heading from status, isHighlight and dateStart, and isAllowPause
 * reads pauseStatus. No call order is needed, but these four read whatever the fields hold at the
 * moment of the call.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.InPacketEntity2_6_3;
import au.com.ixtenex.util.Utils;
import au.com.ixtenex.util.google.api.detail.Location;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.ArrayList;

/**
 * Every list field except instructionImages starts as null. Callers of getJobs, getFees,
 * getHotmap, getEstimatedPayment, getDeliveryGuidelineList and getTandc must check for null before
 * iterating.
 */
public class ShiftJob extends InPacketBaseEntity {


    /**
     * Private, unlike most fields, so a subclass reaches allowCancel and allowCheckIn only through
     * isAllowCancel, isAllowCheckIn and their setters.
     */
    private boolean allowCancel;
    private boolean allowCheckIn;


    protected Address address;

    protected Equipment equipment;

    /**
     * jobGuid and guid are two independent identifiers. Setting one never changes the other, and
     * nothing in this class compares them.
     */
    protected String jobGuid;
    protected String guid;

    protected String number;

    /**
     * The dates stay as raw strings. getGroupTitle passes dateStart unparsed to
     * Utils.formatShiftGroupDate, so its format must be one that helper accepts.
     */
    protected String dateCreated;
    protected String dateStart;
    protected String dateEnd;

    /**
     * The float hourlyRate and the String hourRate below are stored separately and never
     * synchronised. Updating one leaves the other as it was.
     */
    protected float hourlyRate;

    protected String title;
    protected String note;


    /**
     * Only the value 0 has meaning inside this class, in getGroupTitle. Every other value is
     * stored and returned as given.
     */
    protected int status;

    //part of job
    protected int jobId;
    protected int comments;
    /**
     * Null until setJobs is called.
     */
    protected ArrayList<InPacketEntity2_6_3> jobs;

    //shift info
    protected RoleInfo sender;

    protected ShiftPayment payment;

    protected ShiftTask task;

    protected String hourRate;

    protected float fuelLevy;

    protected float price;

    protected String workingHours;

    /**
     * The same type serves hourlyRatePlan, minimumPayNote, paymentModeNote and itemRangeNote.
     * These are four separate references, and any of them may be null.
     */
    protected ShiftHourlyRatePlan hourlyRatePlan;

    protected boolean incGst;

    protected boolean isNet;

    protected String earningDetails;

    /**
     * Independent of payment.getBonusAmount() and payment.getBonusReason(). Setting these does not
     * touch the ShiftPayment copy, and the reverse is also true.
     */
    protected float bonusAmount;
    protected String bonusReason;




    protected float minEarning;

    protected float priceItem;

    protected String requirement;




    /**
     * fees and estimatedPayment below hold the same item type but are distinct lists, each null
     * until its setter runs.
     */
    protected ArrayList<FeeItem> fees;




    protected boolean inFav;

    /**
     * Read by getGroupTitle together with status. On its own it does not produce the bonus
     * heading.
     */
    protected boolean isHighlight;
    protected boolean isTransfer;

    //cancellation
    protected float cancellationFee;
    /**
     * Kept apart from incGst, so the cancellation fee and the main price can differ in whether tax
     * is included.
     */
    protected boolean cancellationFeeIncGst;

    protected boolean includeAlcohol; //can deliver alcohol


    protected ShiftHourlyRatePlan minimumPayNote;



    //group
    protected String groupNumber;
    protected String priceRange;


    protected ArrayList<Location> hotmap;

    protected ShiftStatJob stats;

    protected boolean readyForPickUp;

    protected boolean allowToChooseRun;

    protected boolean showRunnerIdCard;

    protected boolean startDateCheckRequired;

    protected boolean includeSorting;

    protected boolean allowReportArrival;

    protected boolean returnToDepot;

    /**
     * A single code read by getVehicleResId and getVehicleDesc. vehicleName and vehicleLabel are
     * stored separately and are never derived from this value.
     */
    protected int vehicle;

    protected String vehicleName;

    /**
     * The only list created empty, so getInstructionImages returns a non-null list unless
     * setInstructionImages is given null.
     */
    protected ArrayList<Images> instructionImages = new ArrayList<>();

    protected boolean isWaiting;

    protected boolean allowWaiting;

    /**
     * May be null. isAllowPause treats a missing pauseStatus as pause not allowed.
     */
    protected PauseStatusBean pauseStatus;

    protected boolean allowReturn;
    protected String  ewtAdjustment;

    protected String groupEta;
    protected int groupStatus;
    protected int groupId;

    protected boolean reminderIsSet;

    protected String infoText;
    protected String cancellationNote;
    protected boolean isComplete;

    protected ArrayList<FeeItem> estimatedPayment;

    protected boolean isPaperManifest;

    /**
     * Stored as given, and this class does not interpret it. The note that goes with it lives in
     * the private paymentModeNote.
     */
    protected int paymentMode;
    /**
     * This field and the other private ones below can be reached by subclasses only through their
     * accessors, while the protected ones can be read directly.
     */
    private ShiftHourlyRatePlan paymentModeNote;

    private String itemRate;
    private String itemRange;
    protected boolean isFromDBCache;
    private ShiftHourlyRatePlan itemRangeNote;

    private String deliveryGuideline;

    protected ArrayList<DeliveryGuidelineItem> deliveryGuidelineList;

    private String vehicleLabel;
    private String surveyUrl;
    private boolean includesCbd;

    private String tandcText;
    /**
     * tandcText, tandc and tandcHTML are three independent forms of the same kind of content.
     * Setting one does not fill in or clear the others.
     */
    private ArrayList<TandcItem> tandc;

    private TandcNewItem tandcHTML;

    private String zoneRun;

    protected boolean isPoliceCheck;





    /**
     *
     * Getters and setters
     *
     */
    public Address getAddress() {
        return address;
    }

    public void setAddress(Address address) {
        this.address = address;
    }

    public String getDateCreated() {
        return dateCreated;
    }

    public void setDateCreated(String dateCreated) {
        this.dateCreated = dateCreated;
    }

    public String getDateStart() {
        return dateStart;
    }

    public void setDateStart(String dateStart) {
        this.dateStart = dateStart;
    }

    public Equipment getEquipment() {
        return equipment;
    }

    public void setEquipment(Equipment equipment) {
        this.equipment = equipment;
    }

    public String getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(String dateEnd) {
        this.dateEnd = dateEnd;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }


    public ShiftTask getTask() {
        return task;
    }

    public void setTask(ShiftTask task) {
        this.task = task;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public float getPriceItem() {
        return priceItem;
    }

    public void setPriceItem(float priceItem) {
        this.priceItem = priceItem;
    }

    public String getRequirement() {
        return requirement;
    }

    public void setRequirement(String requirement) {
        this.requirement = requirement;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }


    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    /**
     * Returns the stored list itself, not a copy, so a caller that adds or removes entries changes
     * this shift's jobs.
     */
    public ArrayList<InPacketEntity2_6_3> getJobs() {
        return jobs;
    }

    public String getJobGuid() {
        return jobGuid;
    }

    public void setJobGuid(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    /**
     * Keeps the caller's list reference. Later changes the caller makes to that list show up here.
     */
    public void setJobs(ArrayList<InPacketEntity2_6_3> jobs) {

        this.jobs = jobs;

    }

    public RoleInfo getSender() {
        return sender;
    }

    public void setSender(RoleInfo sender) {
        this.sender = sender;
    }


    public String getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(String workingHours) {
        this.workingHours = workingHours;
    }

    public float getFuelLevy() {
        return fuelLevy;
    }

    public void setFuelLevy(float fuelLevy) {
        this.fuelLevy = fuelLevy;
    }

    public String getHourRate() {
        return hourRate;
    }

    public void setHourRate(String hourRate) {
        this.hourRate = hourRate;
    }

    public float getHourlyRate() {
        return hourlyRate;
    }

    public void setHourlyRate(float hourlyRate) {
        this.hourlyRate = hourlyRate;
    }

    public String getBonusReason() {
        return bonusReason;
    }

    public void setBonusReason(String bonusReason) {
        this.bonusReason = bonusReason;
    }

    public float getBonusAmount() {
        return bonusAmount;
    }

    public void setBonusAmount(float bonusAmount) {
        this.bonusAmount = bonusAmount;
    }







    public float getMinEarning() {
        return minEarning;
    }

    public void setMinEarning(float minEarning) {
        this.minEarning = minEarning;
    }

    public boolean isIncGst() {
        return incGst;
    }

    public void setIncGst(boolean incGst) {
        this.incGst = incGst;
    }

    /**
     * The accessor pair is isNet and setNet, so bean-style tools see a property named net.
     * complete, highlight, transfer, waiting, paperManifest, policeCheck and fromDBCache follow
     * the same pattern.
     */
    public boolean isNet() {
        return isNet;
    }

    public void setNet(boolean net) {
        isNet = net;
    }

    public String getEarningDetails() {
        return earningDetails;
    }

    public void setEarningDetails(String earningDetails) {
        this.earningDetails = earningDetails;
    }

    public ShiftPayment getPayment() {
        return payment;
    }

    public void setPayment(ShiftPayment payment) {
        this.payment = payment;
    }










    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public boolean isReminderIsSet() {
        return reminderIsSet;
    }

    public void setReminderIsSet(boolean reminderIsSet) {
        this.reminderIsSet = reminderIsSet;
    }




    public boolean isComplete() {
        return isComplete;
    }

    public void setComplete(boolean complete) {
        isComplete = complete;
    }

    public int getVehicle() {
        return vehicle;
    }

    public void setVehicle(int vehicle) {
        this.vehicle = vehicle;
    }

    public String getVehicleName() {
        return vehicleName;
    }

    public void setVehicleName(String vehicleName) {
        this.vehicleName = vehicleName;
    }

    /**
     * Maps vehicle to a drawable id by exact match on ten codes: 1, 2, 4, 8, 16, 32, 64, 128, 256
     * and 512. For example, 32 returns ic_car_black. Any other value, such as 0 or 3, matches no
     * case.
     */
    public int getVehicleResId() {
        switch (vehicle) {
            case 1:
                return R.drawable.ic_bicycle_black;

            case 2:
                return R.drawable.ic_motorcycle_black;

            case 4:
                return R.drawable.ic_truck_black;

            case 8:
                return  R.drawable.ic_opal_black;

            case 16:
                return R.drawable.ic_hatch_black;

            case 32:
                return R.drawable.ic_car_black;

            case 64:
                return R.drawable.ic_van_black;

            case 128:
                return R.drawable.ic_ute_black;

            case 256:
                return  R.drawable.ic_wagon_black;

            case 512:
                return R.drawable.ic_suv_black;

            // Unmatched codes return the same van icon as 64, so this result alone cannot tell an
            // unknown code from a real 64.
            default:
                return R.drawable.ic_van_black;

        }

    }

    /**
     * Matches getVehicleResId case for case, including the van default, so label and icon agree
     * for any vehicle value. For example, 8 gives "Public Transport" alongside ic_opal_black. A
     * change to one switch needs the same change in the other.
     */
    public String getVehicleDesc() {
        switch (vehicle) {
            case 1:
                return "Bicycle";

            case 2:
                return "Motorcycle";

            case 4:
                return "Truck";

            case 8:
                return  "Public Transport";

            case 16:
                return "Hatch";

            case 32:
                return "Car";

            case 64:
                return "Van";

            case 128:
                return "Ute";

            case 256:
                return "Wagon";

            case 512:
                return "Suv";

            default:
                return "Van";

        }
    }

    /**
     * Returns the live list, so edits by the caller change this object's images directly.
     */
    public ArrayList<Images> getInstructionImages() {
        return instructionImages;
    }

    public void setInstructionImages(ArrayList<Images> instructionImages) {
        this.instructionImages = instructionImages;
    }

    public String getEwtAdjustment() {
        return ewtAdjustment;
    }

    public void setEwtAdjustment(String ewtAdjustment) {
        this.ewtAdjustment = ewtAdjustment;
    }

    public ArrayList<FeeItem> getFees() {
        return fees;
    }

    /**
     * Keeps the reference as passed. Null is accepted and makes getFees return null.
     */
    public void setFees(ArrayList<FeeItem> fees) {
        this.fees = fees;
    }

    public boolean isReturnToDepot() {
        return returnToDepot;
    }

    public void setReturnToDepot(boolean returnToDepot) {
        this.returnToDepot = returnToDepot;
    }

    public boolean isHighlight() {
        return isHighlight;
    }

    public void setHighlight(boolean highlight) {
        isHighlight = highlight;
    }

    public boolean isInFav() {
        return inFav;
    }

    public void setInFav(boolean inFav) {
        this.inFav = inFav;
    }

    public boolean isTransfer() {
        return isTransfer;
    }

    public void setTransfer(boolean transfer) {
        isTransfer = transfer;
    }


    /**
     * Returns "$ Bonus" only when status is 0 and isHighlight is true. For example, status 0 with
     * isHighlight false, or status 2 with isHighlight true, both take the date branch.
     */
    public String getGroupTitle() {

        // highlighted bonus shift with status 0
        if (status == 0 && isHighlight) {

            return "$ Bonus";

        } else { // date title

            // dateStart is passed exactly as stored, so an unset start date reaches
            // Utils.formatShiftGroupDate as null.
            return Utils.formatShiftGroupDate(dateStart);

        }

    }


    public float getCancellationFee() {
        return cancellationFee;
    }

    public void setCancellationFee(float cancellationFee) {
        this.cancellationFee = cancellationFee;
    }

    public boolean isCancellationFeeIncGst() {
        return cancellationFeeIncGst;
    }

    public void setCancellationFeeIncGst(boolean cancellationFeeIncGst) {
        this.cancellationFeeIncGst = cancellationFeeIncGst;
    }

    public boolean isIncludeAlcohol() {
        return includeAlcohol;
    }

    public void setIncludeAlcohol(boolean includeAlcohol) {
        this.includeAlcohol = includeAlcohol;
    }

    /**
     * Returns the shared reference, so edits to the returned plan change what this shift holds.
     */
    public ShiftHourlyRatePlan getHourlyRatePlan() {
        return hourlyRatePlan;
    }

    public void setHourlyRatePlan(ShiftHourlyRatePlan hourlyRatePlan) {
        this.hourlyRatePlan = hourlyRatePlan;
    }

    public ShiftHourlyRatePlan getMinimumPayNote() {
        return minimumPayNote;
    }

    public void setMinimumPayNote(ShiftHourlyRatePlan minimumPayNote) {
        this.minimumPayNote = minimumPayNote;
    }

    public String getGroupNumber() {
        return groupNumber;
    }

    public void setGroupNumber(String groupNumber) {
        this.groupNumber = groupNumber;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public ArrayList<Location> getHotmap() {
        return hotmap;
    }

    public void setHotmap(ArrayList<Location> hotmap) {
        this.hotmap = hotmap;
    }

    public ShiftStatJob getStats() {
        return stats;
    }

    public void setStats(ShiftStatJob stats) {
        this.stats = stats;
    }

    public boolean isReadyForPickUp() {
        return readyForPickUp;
    }

    public void setReadyForPickUp(boolean readyForPickUp) {
        this.readyForPickUp = readyForPickUp;
    }

    public boolean isAllowToChooseRun() {
        return allowToChooseRun;
    }

    public void setAllowToChooseRun(boolean allowToChooseRun) {
        this.allowToChooseRun = allowToChooseRun;
    }

    public boolean isShowRunnerIdCard() {
        return showRunnerIdCard;
    }

    public void setShowRunnerIdCard(boolean showRunnerIdCard) {
        this.showRunnerIdCard = showRunnerIdCard;
    }

    public boolean isStartDateCheckRequired() {
        return startDateCheckRequired;
    }

    public void setStartDateCheckRequired(boolean startDateCheckRequired) {
        this.startDateCheckRequired = startDateCheckRequired;
    }

    public boolean isIncludeSorting() {
        return includeSorting;
    }

    public void setIncludeSorting(boolean includeSorting) {
        this.includeSorting = includeSorting;
    }

    public boolean isAllowReportArrival() {
        return allowReportArrival;
    }

    public void setAllowReportArrival(boolean allowReportArrival) {
        this.allowReportArrival = allowReportArrival;
    }

    public boolean isWaiting() {
        return isWaiting;
    }

    public void setWaiting(boolean waiting) {
        isWaiting = waiting;
    }

    public boolean isAllowWaiting() {
        return allowWaiting;
    }

    public void setAllowWaiting(boolean allowWaiting) {
        this.allowWaiting = allowWaiting;
    }

    public PauseStatusBean getPauseStatus() {
        return pauseStatus;
    }

    public void setPauseStatus(PauseStatusBean pauseStatus) {
        this.pauseStatus = pauseStatus;
    }

    public boolean isAllowReturn() {
        return allowReturn;
    }

    public void setAllowReturn(boolean allowReturn) {
        this.allowReturn = allowReturn;
    }

    public String getGroupEta() {
        return groupEta;
    }

    public void setGroupEta(String groupEta) {
        this.groupEta = groupEta;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }

    public String getCancellationNote() {
        return cancellationNote;
    }

    public void setCancellationNote(String cancellationNote) {
        this.cancellationNote = cancellationNote;
    }

    public ArrayList<FeeItem> getEstimatedPayment() {
        return estimatedPayment;
    }

    /**
     * Replaces the whole list reference and keeps no link to the previous list.
     */
    public void setEstimatedPayment(ArrayList<FeeItem> estimatedPayment) {
        this.estimatedPayment = estimatedPayment;
    }

    public boolean isPaperManifest() {
        return isPaperManifest;
    }

    public void setPaperManifest(boolean paperManifest) {
        isPaperManifest = paperManifest;
    }

    public int getPaymentMode() {
        return paymentMode;
    }

    public void setPaymentMode(int paymentMode) {
        this.paymentMode = paymentMode;
    }

    public ShiftHourlyRatePlan getPaymentModeNote() {
        return paymentModeNote;
    }

    public void setPaymentModeNote(ShiftHourlyRatePlan paymentModeNote) {
        this.paymentModeNote = paymentModeNote;
    }






    public String getItemRate() {
        return itemRate;
    }

    public void setItemRate(String itemRate) {
        this.itemRate = itemRate;
    }

    public String getItemRange() {
        return itemRange;
    }

    public void setItemRange(String itemRange) {
        this.itemRange = itemRange;
    }

    public ShiftHourlyRatePlan getItemRangeNote() {
        return itemRangeNote;
    }

    public void setItemRangeNote(ShiftHourlyRatePlan itemRangeNote) {
        this.itemRangeNote = itemRangeNote;
    }

    public String getDeliveryGuideline() {
        return deliveryGuideline;
    }

    public void setDeliveryGuideline(String deliveryGuideline) {
        this.deliveryGuideline = deliveryGuideline;
    }

    public ArrayList<DeliveryGuidelineItem> getDeliveryGuidelineList() {
        return deliveryGuidelineList;
    }

    public void setDeliveryGuidelineList(ArrayList<DeliveryGuidelineItem> deliveryGuidelineList) {
        this.deliveryGuidelineList = deliveryGuidelineList;
    }

    public String getVehicleLabel() {
        return vehicleLabel;
    }

    public void setVehicleLabel(String vehicleLabel) {
        this.vehicleLabel = vehicleLabel;
    }

    public String getSurveyUrl() {
        return surveyUrl;
    }

    public void setSurveyUrl(String surveyUrl) {
        this.surveyUrl = surveyUrl;
    }

    public boolean isIncludesCbd() {
        return includesCbd;
    }

    public void setIncludesCbd(boolean includesCbd) {
        this.includesCbd = includesCbd;
    }

    public String getTandcText() {
        return tandcText;
    }

    public void setTandcText(String tandcText) {
        this.tandcText = tandcText;
    }

    /**
     * Null until setTandc is called, even when tandcText or tandcHTML hold content.
     */
    public ArrayList<TandcItem> getTandc() {
        return tandc;
    }

    public void setTandc(ArrayList<TandcItem> tandc) {
        this.tandc = tandc;
    }

    public TandcNewItem getTandcHTML() {
        return tandcHTML;
    }

    public void setTandcHTML(TandcNewItem tandcHTML) {
        this.tandcHTML = tandcHTML;
    }

    public String getZoneRun() {
        return zoneRun;
    }

    public void setZoneRun(String zoneRun) {
        this.zoneRun = zoneRun;
    }



    /**
     * Backed by the private allowCancel field declared at the top of the class, unlike most flags,
     * which are protected.
     */
    public boolean isAllowCancel() {
        return allowCancel;
    }

    public void setAllowCancel(boolean allowCancel) {
        this.allowCancel = allowCancel;
    }

    public boolean isAllowCheckIn() {
        return allowCheckIn;
    }

    public void setAllowCheckIn(boolean allowCheckIn) {
        this.allowCheckIn = allowCheckIn;
    }

    public boolean isPoliceCheck() {
        return isPoliceCheck;
    }

    public void setPoliceCheck(boolean policeCheck) {
        isPoliceCheck = policeCheck;
    }

    /**
     * Computed, not stored. It is true only when pauseStatus is set and reports enabled. The null
     * test runs first, so a shift without pauseStatus returns false instead of throwing.
     */
    public boolean isAllowPause() {

        return pauseStatus != null && pauseStatus.isEnabled();

    }

    /**
     * mark data is from cache
     */
    public boolean isFromDBCache() {
        return isFromDBCache;
    }

    /**
     * Changes only this flag. Every other field keeps the value it was given, whether the data
     * came from cache or not.
     */
    public void setFromDBCache(boolean fromDBCache) {
        isFromDBCache = fromDBCache;
    }

}
