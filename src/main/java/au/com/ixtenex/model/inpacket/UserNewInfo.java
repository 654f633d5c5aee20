/*
 * Holds one user record whose instance fields are all marked with Gson's @Expose, so a Gson
 * configured to honour that annotation reads or writes every one of them; the class extends
 * InPacketBaseEntity. Most members are plain accessors over these fields. A few derive values:
 * getFullName prefers displayName over joined first and last names, getProfileText swaps an empty
 * bio for fixed text, and isSendRole and isEmptyEmailOrLastName test single fields.
 * getLicenseStatus turns the raw licenseStatus int into the nested LicenseStatus enum, whose
 * constants carry the label, button text, colour, background and clickable flag for a personal ID
 * upload control. The only state is the instance fields, so the methods can be called in any
 * order.
 */
package au.com.ixtenex.model.inpacket;

import au.com.ixtenex.R;
import au.com.ixtenex.model.inpacket.base.AccountRefresh;
import au.com.ixtenex.model.inpacket.base.Announcement;
import au.com.ixtenex.model.inpacket.base.Avatar;
import au.com.ixtenex.model.inpacket.base.BusinessAddress;
import au.com.ixtenex.model.inpacket.base.FirebaseAuthInfo;
import au.com.ixtenex.model.inpacket.base.Jobs;
import au.com.ixtenex.model.inpacket.base.LicenseEntity;
import au.com.ixtenex.model.inpacket.base.NotificationSettings;
import au.com.ixtenex.model.inpacket.base.OwnDriver;
import au.com.ixtenex.model.inpacket.base.Review;
import au.com.ixtenex.model.inpacket.base.Social;
import au.com.ixtenex.model.inpacket.base.Transportation;
import au.com.ixtenex.model.inpacket.base.UserVideoEntity;
import au.com.ixtenex.model.inpacket.base.Vehicle;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.google.gson.annotations.Expose;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.List;

/**
 * <b>Function:</b>  User Info <br>
 *  {@link com.seldatix.task.model.inpacket.InPacketBaseEntity}
 * <p>
 */

public class UserNewInfo extends InPacketBaseEntity {

    /**
     * Explicit version id used by Java serialization when the class is serializable; because it is
     * fixed, adding or removing fields does not by itself fail the version check on older
     * serialized instances.
     */
    private static final long serialVersionUID = 1L;
    @Expose
    private int id;
    @Expose
    private String accessToken;
    @Expose
    private boolean allowTracking;
    /**
     * Read by getFullName, which uses it ahead of firstName and lastName whenever it is non-null
     * and non-empty.
     */
    @Expose
    private String displayName;
    @Expose
    private String firstName;
    @Expose
    private String lastName;
    /**
     * Raw role code; isSendRole treats only the value 1 specially, and a payload without this key
     * leaves the default 0.
     */
    @Expose
    private int role;
    @Expose
    private String mobile;
    @Expose
    private boolean enableTracking;
    @Expose
    private String email;
    @Expose
    private boolean emailIsVerified;
    @Expose
    private boolean isReviewed;
    /**
     * Primitive int, so a missing key leaves 0, while the boxed delivered below can stay null.
     */
    @Expose
    private int sent;
    /**
     * Boxed Integer, unlike sent, so getDelivered can return null when the key is absent; unboxing
     * that result into an int throws NullPointerException.
     */
    @Expose
    private Integer delivered;
    @Expose
    private String dob;
    @Expose
    private String gender;
    @Expose
    private String xmppId;
    @Expose
    private double balance;
    @Expose
    private int freeWithDraw;
    @Expose
    private boolean isVerified;
    @Expose
    private String insurance;
    /**
     * Raw bio as received; getProfile returns it unchanged, while getProfileText substitutes fixed
     * text when it is empty.
     */
    @Expose
    private String profile;
    @Expose
    private boolean isTrusted;
    @Expose
    private Avatar avatar;
    @Expose
    private Transportation transportation;
    @Expose
    private Jobs jobs;
    @Expose
    private int inbox;
    @Expose
    private Social social;
    @Expose
    private int licenseId;
    @Expose
    private LicenseEntity license;
    @Expose
    private String lastArticle;

    @Expose
    private NotificationSettings notificationSettings;

    @Expose
    private double rate;
    /**
     * Field starts with a lowercase v followed by an uppercase letter, which is why its accessors
     * are named getvCode and setvCode.
     */
    @Expose
    private String vCode;

    @Expose
    private String token;

    @Expose
    private FirebaseAuthInfo firebase;

    @Expose
    private Announcement announcement;

    @Expose
    private int occupation;
    @Expose
    private String occupationText;
    @Expose
    private int firstLanguage;
    @Expose
    private String firstLanguageText;
    @Expose
    private String homeSuburb;
    @Expose
    private String homePostCode;

    @Expose
    private boolean isStartedWorking;

    @Expose
    private boolean allowToSeeJobs;

    /**
     * Object field with no initializer, so it stays null rather than becoming an empty list when
     * the payload omits it; callers of getInductionProgress must handle null.
     */
    @Expose
    private List<RegisterInductionNewProgress> inductionProgress;

    @Expose
    private String shiftFaq;

    @Expose
    private String inviteCode;

    @Expose
    private boolean tandc;

    @Expose
    private boolean referralProgram;

    @Expose
    private OwnDriver ownDriver;

    @Expose
    private boolean demeritPointEnabled;

    @Expose
    private String cityId;

    @Expose
    private boolean policeCheckEnabled;

    @Expose
    private AccountRefresh accountRefresh;

    @Expose
    private boolean favAreaIsSet;

    @Expose
    private boolean checkMobile;

    @Expose
    private boolean affiliateProgramEnabled;

    @Expose
    private String latePercentage;

    @Expose
    private String lateNote;

    @Expose
    private BusinessAddress businessAddress;

    @Expose
    private boolean invalidAvatar;

    @Expose
    private String licenseDeclinedReason;

    /**
     * Raw status code with no int getter; callers read it only through getLicenseStatus, which
     * maps 1, 2 and 3 and treats every other value as not uploaded.
     */
    @Expose
    private int licenseStatus;

    @Expose
    private boolean isCompany;

    @Expose
    private String abn;

    @Expose
    private String companyName;

    @Expose
    private boolean registeredGst;

    @Expose
    private int subscriptions;

    @Expose
    private double payRate;

    @Expose
    private double bondBalance;

    @Expose
    private boolean offlineSignature;

    @Expose
    private boolean newRunner;

    @Expose
    private boolean instructionSent;

    @Expose
    private Vehicle vehicle;

    @Expose
    private Review review;

    @Expose
    private UserVideoEntity video;


    /**
     * Uses displayName when it is non-null and not exactly the empty string, otherwise delegates
     * to Utils.getFullName with the two name parts. A displayName of a single space counts as
     * present and is returned as is. For example, displayName null with firstName and lastName set
     * falls through to the joined form.
     */
    public String getFullName() {
        return displayName != null && !"".equals(displayName) ? displayName : Utils.getFullName(firstName, lastName);
    }

    /**
     * Maps the raw code to an enum constant with a fixed chain of equality tests. For example, 2
     * gives Upload_Approved_Failed, whose button reads "Upload" and is clickable. The default 0,
     * negatives and any value above 3 all fall through to Un_Upload.
     */
    public LicenseStatus getLicenseStatus() {
        if (licenseStatus == 1) {
            return LicenseStatus.Upload_Approved_Waiting;
        } else if (licenseStatus == 2) {
            return LicenseStatus.Upload_Approved_Failed;
        } else if (licenseStatus == 3) {
            return LicenseStatus.Upload_Approved_Success;
        }
        // Fallback for every unmatched code, so this method never returns null.
        return LicenseStatus.Un_Upload;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isEmailIsVerified() {
        return emailIsVerified;
    }

    public void setEmailIsVerified(boolean emailIsVerified) {
        this.emailIsVerified = emailIsVerified;
    }

    public int getSent() {
        return sent;
    }

    /**
     * Reads the same isReviewed field that both setReviewed and setIsReviewed write.
     */
    public boolean isReviewed() {
        return isReviewed;
    }

    /**
     * One of two setters for isReviewed; setIsReviewed below does the same assignment.
     */
    public void setReviewed(boolean reviewed) {
        isReviewed = reviewed;
    }

    public void setSent(int sent) {
        this.sent = sent;
    }

    public Integer getDelivered() {
        return delivered;
    }

    public void setDelivered(Integer delivered) {
        this.delivered = delivered;
    }

    public double getRate() {
        return rate;
    }

    public void setRate(double rate) {
        this.rate = rate;
    }

    public Review getReview() {
        return review;
    }

    public void setReview(Review review) {
        this.review = review;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getXmppId() {
        return xmppId;
    }

    public void setXmppId(String xmppId) {
        this.xmppId = xmppId;
    }

    public int getFreeWithDraw() {
        return freeWithDraw;
    }

    public void setFreeWithDraw(int freeWithDraw) {
        this.freeWithDraw = freeWithDraw;
    }

    /**
     * Reads the same isVerified field that isVerified returns, so the two getters always agree.
     */
    public boolean isIsVerified() {
        return isVerified;
    }

    /**
     * One of two setters for isVerified; setVerified below writes the same field.
     */
    public void setIsVerified(boolean verified) {
        isVerified = verified;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setLicenseStatus(int licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public Social getSocial() {
        return social;
    }

    public void setSocial(Social social) {
        this.social = social;
    }

    public Jobs getJobs() {
        return jobs;
    }

    public void setJobs(Jobs jobs) {
        this.jobs = jobs;
    }

    public int getInbox() {
        return inbox;
    }

    public void setInbox(int inbox) {
        this.inbox = inbox;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public void setAvatar(Avatar avatar) {
        this.avatar = avatar;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public void setVerified(boolean verified) {
        isVerified = verified;
    }

    public double getPayRate() {
        return payRate;
    }

    public void setPayRate(double payRate) {
        this.payRate = payRate;
    }

    public double getBondBalance() {
        return bondBalance;
    }

    public void setBondBalance(double bondBalance) {
        this.bondBalance = bondBalance;
    }

    /**
     * Backed by isCompany, which both setCompany and setIsCompany assign.
     */
    public boolean isCompany() {
        return isCompany;
    }

    public void setCompany(boolean company) {
        isCompany = company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getAbn() {
        return abn;
    }

    public void setAbn(String abn) {
        this.abn = abn;
    }

    public boolean isRegisteredGst() {
        return registeredGst;
    }

    public void setRegisteredGst(boolean registeredGst) {
        this.registeredGst = registeredGst;
    }

    public int getSubscriptions() {
        return subscriptions;
    }

    public void setSubscriptions(int subscriptions) {
        this.subscriptions = subscriptions;
    }

    public BusinessAddress getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(BusinessAddress businessAddress) {
        this.businessAddress = businessAddress;
    }

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public boolean isEnableTracking() {
        return enableTracking;
    }

    public void setEnableTracking(boolean enableTracking) {
        this.enableTracking = enableTracking;
    }

    public String getProfile() {
        return profile;
    }

    /**
     * Returns profile unless StringUtils.isEmpty reports it empty, in which case it returns a
     * fixed message saying the bio was left blank. Whether whitespace-only text counts as empty
     * depends on that helper.
     */
    public String getProfileText() {
        return StringUtils.isEmpty(profile) ? "This Runner has left their bio blank." : profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public Transportation getTransportation() {
        return transportation;
    }

    /**
     * True only when role is exactly 1. Any other value, including the default 0 left when the key
     * is missing, gives false.
     */
    public boolean isSendRole() {
        return 1 == role;
    }

    public void setTransportation(Transportation transportation) {
        this.transportation = transportation;
    }

    public boolean isAllowTracking() {
        return allowTracking;
    }

    public void setAllowTracking(boolean allowTracking) {
        this.allowTracking = allowTracking;
    }

    public boolean isTrusted() {
        return isTrusted;
    }

    /**
     * Sole setter for the isTrusted flag that isTrusted returns.
     */
    public void setIsTrusted(boolean trusted) {
        isTrusted = trusted;
    }

    public boolean isInstructionSent() {
        return instructionSent;
    }

    public void setInstructionSent(boolean instructionSent) {
        this.instructionSent = instructionSent;
    }

    /**
     * Same effect as setReviewed above; either can be used.
     */
    public void setIsReviewed(boolean reviewed) {
        isReviewed = reviewed;
    }

    /**
     * Same effect as setCompany above; either can be used.
     */
    public void setIsCompany(boolean company) {
        isCompany = company;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public int getLicenseId() {
        return licenseId;
    }

    public void setLicenseId(int licenseId) {
        this.licenseId = licenseId;
    }

    public LicenseEntity getLicense() {
        return license;
    }

    public void setLicense(LicenseEntity license) {
        this.license = license;
    }

    public String getLicenseDeclinedReason() {
        return licenseDeclinedReason;
    }

    public void setLicenseDeclinedReason(String licenseDeclinedReason) {
        this.licenseDeclinedReason = licenseDeclinedReason;
    }

    public String getLastArticle() {
        return lastArticle;
    }

    public void setLastArticle(String lastArticle) {
        this.lastArticle = lastArticle;
    }

    /**
     * Plain accessor whose name follows the vCode field spelling rather than capitalising the
     * first letter.
     */
    public String getvCode() {
        return vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    public boolean isOfflineSignature() {
        return offlineSignature;
    }

    public void setOfflineSignature(boolean offlineSignature) {
        this.offlineSignature = offlineSignature;
    }

    public FirebaseAuthInfo getFirebase() {
        return firebase;
    }

    public void setFirebase(FirebaseAuthInfo firebase) {
        this.firebase = firebase;
    }

    public Announcement getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(Announcement announcement) {
        this.announcement = announcement;
    }

    /**
     * True when SCValueUtil.checkStringIsEmpty flags either email or lastName; firstName, mobile
     * and displayName are not checked. For example, a record with an email but a null lastName
     * returns true.
     */
    public boolean isEmptyEmailOrLastName() {
        return SCValueUtil.checkStringIsEmpty(email) || SCValueUtil.checkStringIsEmpty(lastName);
    }

    public int getOccupation() {
        return occupation;
    }

    public void setOccupation(int occupation) {
        this.occupation = occupation;
    }

    public String getOccupationText() {
        return occupationText;
    }

    public void setOccupationText(String occupationText) {
        this.occupationText = occupationText;
    }

    public int getFirstLanguage() {
        return firstLanguage;
    }

    public void setFirstLanguage(int firstLanguage) {
        this.firstLanguage = firstLanguage;
    }

    public String getFirstLanguageText() {
        return firstLanguageText;
    }

    public void setFirstLanguageText(String firstLanguageText) {
        this.firstLanguageText = firstLanguageText;
    }

    public String getHomeSuburb() {
        return homeSuburb;
    }

    public void setHomeSuburb(String homeSuburb) {
        this.homeSuburb = homeSuburb;
    }

    public String getHomePostCode() {
        return homePostCode;
    }

    public void setHomePostCode(String homePostCode) {
        this.homePostCode = homePostCode;
    }

    public boolean isStartedWorking() {
        return isStartedWorking;
    }

    public void setStartedWorking(boolean startedWorking) {
        isStartedWorking = startedWorking;
    }

    public boolean isAllowToSeeJobs() {
        return allowToSeeJobs;
    }

    public void setAllowToSeeJobs(boolean allowToSeeJobs) {
        this.allowToSeeJobs = allowToSeeJobs;
    }

    /**
     * May return null, as noted on the field, and returns the stored list object itself.
     */
    public List<RegisterInductionNewProgress> getInductionProgress() {
        return inductionProgress;
    }

    public void setInductionProgress(List<RegisterInductionNewProgress> inductionProgress) {
        this.inductionProgress = inductionProgress;
    }

    public String getShiftFaq() {
        return shiftFaq;
    }

    public void setShiftFaq(String shiftFaq) {
        this.shiftFaq = shiftFaq;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public boolean isTandc() {
        return tandc;
    }

    public void setTandc(boolean tandc) {
        this.tandc = tandc;
    }

    public boolean isReferralProgram() {
        return referralProgram;
    }

    public void setReferralProgram(boolean referralProgram) {
        this.referralProgram = referralProgram;
    }

    public OwnDriver getOwnDriver() {
        return ownDriver;
    }

    public void setOwnDriver(OwnDriver ownDriver) {
        this.ownDriver = ownDriver;
    }

    public boolean isDemeritPointEnabled() {
        return demeritPointEnabled;
    }

    public void setDemeritPointEnabled(boolean demeritPointEnabled) {
        this.demeritPointEnabled = demeritPointEnabled;
    }

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public boolean isPoliceCheckEnabled() {
        return policeCheckEnabled;
    }

    public void setPoliceCheckEnabled(boolean policeCheckEnabled) {
        this.policeCheckEnabled = policeCheckEnabled;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public AccountRefresh getAccountRefresh() {
        return accountRefresh;
    }

    public void setAccountRefresh(AccountRefresh accountRefresh) {
        this.accountRefresh = accountRefresh;
    }

    public boolean isFavAreaIsSet() {
        return favAreaIsSet;
    }

    public void setFavAreaIsSet(boolean favAreaIsSet) {
        this.favAreaIsSet = favAreaIsSet;
    }

    public boolean isCheckMobile() {
        return checkMobile;
    }

    public void setCheckMobile(boolean checkMobile) {
        this.checkMobile = checkMobile;
    }

    public boolean isAffiliateProgramEnabled() {
        return affiliateProgramEnabled;
    }

    public void setAffiliateProgramEnabled(boolean affiliateProgramEnabled) {
        this.affiliateProgramEnabled = affiliateProgramEnabled;
    }

    /**
     * Kept as a String rather than a number, so any arithmetic on it needs parsing first.
     */
    public String getLatePercentage() {
        return latePercentage;
    }

    public void setLatePercentage(String latePercentage) {
        this.latePercentage = latePercentage;
    }

    public String getLateNote() {
        return lateNote;
    }

    public void setLateNote(String lateNote) {
        this.lateNote = lateNote;
    }

    public boolean isInvalidAvatar() {
        return invalidAvatar;
    }

    public void setInvalidAvatar(boolean invalidAvatar) {
        this.invalidAvatar = invalidAvatar;
    }

    public boolean isNewRunner() {
        return newRunner;
    }

    public void setNewRunner(boolean newRunner) {
        this.newRunner = newRunner;
    }

    public UserVideoEntity getVideo() {
        return video;
    }

    public void setVideo(UserVideoEntity video) {
        this.video = video;
    }

    /**
     * Each constant bundles the label, the button text, a colour resource id for the text, a
     * drawable resource id for the background, and whether the button reacts to taps. Un_Upload
     * and Upload_Approved_Failed carry identical values, so these fields alone cannot tell those
     * two states apart. Upload_Approved_Waiting is the only constant with clickable false.
     */
    public enum LicenseStatus {
        /**
         * Default for codes getLicenseStatus does not recognise, offering a clickable "Upload"
         * button.
         */
        Un_Upload("Photo of personal ID:", "Upload", R.color.c1_main_color, R.drawable.background_button_upload, true),
        /**
         * Code 1, shown as a non-clickable "Pending approval" button with the default background.
         */
        Upload_Approved_Waiting("Photo of personal ID:", "Pending approval", R.color.background_button_segment_solid_default, R.drawable.background_button_default, false),
        Upload_Approved_Failed("Photo of personal ID:", "Upload", R.color.c1_main_color, R.drawable.background_button_upload, true),
        /**
         * Code 3, which still allows a new upload through a clickable "Re-upload" button.
         */
        Upload_Approved_Success("Photo of personal ID:", "Re-upload", R.color.background_button_segment_solid_default, R.drawable.background_button_default, true);

        /**
         * Public and not final, so assigning any of these fields changes that constant for every
         * caller in the process, not just for one user.
         */
        public String licenseDesc;
        public String licenseBtnStatus;
        /**
         * Holds an R.color resource id, not a colour value, so it must be resolved through the app
         * resources before being applied as a text colour.
         */
        public int tvColor;
        /**
         * Holds an R.drawable resource id for the button background.
         */
        public int bgRes;
        public boolean clickable;

        /**
         * Assigns its arguments in declaration order: label, button text, colour id, background
         * id, clickable flag. Constants list them in that same order.
         */
        LicenseStatus(String desc, String btnStatus, int color, int background, boolean clickable) {
            licenseDesc = desc;
            licenseBtnStatus = btnStatus;
            tvColor = color;
            bgRes = background;
            this.clickable = clickable;
        }
    }
}
