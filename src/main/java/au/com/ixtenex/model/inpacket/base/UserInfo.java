/*
 * Holds one user's account and profile data as Gson-bound fields, plus a few helpers that derive
 * display values from them. Fields marked @Expose are the ones Gson reads and writes when its
 * builder excludes unannotated fields. Most members are plain getters and setters with no checks,
 * so any value from the payload is stored as is. Four document statuses are stored as raw int
 * codes and read back through getters that turn each code into an enum. Each enum constant carries
 * the label, button text, colour, background drawable and clickable flag the UI needs. The title
 * helpers at the end resolve a selected title id to its name and a name back to an id.
 */
package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.R;
import au.com.ixtenex.util.StringUtils;
import au.com.ixtenex.util.Utils;

import com.google.gson.annotations.Expose;
import com.seldatix.framework.util.common.SCValueUtil;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

import java.util.ArrayList;

/**
 * A flat data holder on top of InPacketBaseEntity. Setters for the status codes take ints, but the
 * matching getters return enums, so a status never round-trips through the same type. Several
 * fields have two accessor names that read or write the same field, for example isVerified and
 * isIsVerified.
 */
public class UserInfo extends InPacketBaseEntity {

    /**
     * Java serialization compares this value when reading an object back; changing it makes
     * instances written under the old value unreadable.
     */
    private static final long serialVersionUID = 1L;

    @Expose
    private boolean instructionSent;
    @Expose
    private String mobile;
    @Expose
    private String email;
    @Expose
    private int inbox;
    @Expose
    private int sent;
    /**
     * Boxed Integer, so it stays null when the payload omits it, unlike the int counters beside
     * it, which default to 0.
     */
    @Expose
    private Integer delivered;
    @Expose
    private double rate;
    @Expose
    private String dob;
    @Expose
    private String gender;
    @Expose
    private double payRate;
    @Expose
    private double balance;
    @Expose
    private double bondBalance;
    @Expose
    private String accessToken;
    @Expose
    private String token;
    @Expose
    private String xmppId;
    @Expose
    private int freeWithDraw;
    @Expose
    private boolean isVerified;
    /**
     * Boxed and nullable; isSendRole unboxes it, so that method needs a non-null role.
     */
    @Expose
    private Integer role;
    @Expose
    private boolean isTrusted;
    @Expose
    private boolean isReviewed;

    @Expose
    private boolean isCompany;
    @Expose
    private String lastName;
    @Expose
    private boolean emailIsVerified;
    @Expose
    private boolean allowTracking;

    @Expose
    private String displayName;
    /**
     * Boxed Integer id; null until a payload or setId supplies one.
     */
    @Expose
    private Integer id;
    @Expose
    private boolean enableTracking;
    @Expose
    private String firstName;
    @Expose
    private NotificationSettings notificationSettings;
    @Expose
    private Review review;
    @Expose
    private int businessStructure;
    /**
     * Only its status code is used here: getPoliceCheckStatus maps that code, and a null bean maps
     * to Un_Upload.
     */
    @Expose
    private PoliceCheckBean policeCheck;
    @Expose
    private BusinessAddress businessAddress;
    @Expose
    private String companyName;
    @Expose
    private int subscriptions;
    @Expose
    private String abn;
    @Expose
    private boolean registeredGst;
    /**
     * Raw code read by getRsaStatus: 1 to 4 select a specific constant, and every other value,
     * including the default 0, gives Un_Upload.
     */
    @Expose
    private int rsaStatus;

    /**
     * Raw code read by getLicenseStatus with the same 1 to 4 mapping as rsaStatus.
     */
    @Expose
    private int licenseStatus;

    /**
     * Raw code read by getLiabilityStatus with the same 1 to 4 mapping as rsaStatus.
     */
    @Expose
    private int liabilityStatus;

    @Expose
    private Transportation transportation;
    @Expose
    private String profile;
    @Expose
    private String insurance;
    @Expose
    private Social social;
    @Expose
    private Jobs jobs;

    @Expose
    private Avatar avatar;

    @Expose
    private Vehicle vehicle;

    @Expose
    private int licenseId;
    @Expose
    private LicenseEntity license;
    @Expose
    private String licenseDeclinedReason;
    @Expose
    private String lastArticle;
    @Expose
    private String vCode;

    @Expose
    private boolean offlineSignature;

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

    /**
     * Gson binds the field name, so the payload key follows this name and not the isStartedWorking
     * accessor.
     */
    @Expose
    private boolean isStartedWorking;
    @Expose
    private boolean startDateCheckRequired;

    @Expose
    private boolean allowToSeeJobs;

    @Expose
    private boolean tandc;

    @Expose
    private boolean affiliateProgramEnabled;

    @Expose
    private boolean referralProgram;

    @Expose
    private OwnDriver ownDriver;

    @Expose
    private boolean demeritPointEnabled;

    /**
     * Boxed Boolean with three states; it stays null when absent, and isDemoMode hands that null
     * straight to the caller.
     */
    @Expose
    private Boolean demoMode;

    @Expose
    private RegisterInductionProgress inductionProgress;

    @Expose
    private String shiftFaq;

    @Expose
    private String inviteCode;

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
    private String latePercentage;

    @Expose
    private String lateNote;

    @Expose
    private boolean invalidAvatar;

    @Expose
    private boolean newRunner;

    @Expose
    private UserVideoEntity video;

    @Expose
    private boolean companyEnabled;

    @Expose
    private boolean challengeEnabled;

    @Expose
    private boolean invoiceAgreed;

    /**
     * Searched by getSelectedTitle and getSelectedTitleId(String); both treat null and empty the
     * same way.
     */
    @Expose
    private ArrayList<UserTitleItem> titles;

    /**
     * Compared against each title's id in getSelectedTitle; the default 0 counts as a real id if
     * some title has id 0.
     */
    @Expose
    private int selectedTitleId;

    @Expose
    private boolean showRunnerIdCard;

    /**
     * Returns displayName whenever it is non-null and non-empty, even if it holds only spaces.
     * Only null or "" falls back to Utils.getFullName built from firstName and lastName.
     */
    public String getFullName() {
        if (displayName != null && !"".equals(displayName)) {
            return displayName;
        } else {
            return Utils.getFullName(firstName, lastName);
        }
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    /**
     * Each code from 1 to 4 picks one constant, and everything else falls through to Un_Upload.
     * For example, licenseStatus 3 gives Upload_Approved_Success with button text "Re-upload",
     * while 0 or 7 gives Un_Upload with "Upload".
     */
    public LicenseStatus getLicenseStatus() {
        if (licenseStatus == 1) {
            return LicenseStatus.Upload_Approved_Waiting;
        } else if (licenseStatus == 2) {
            return LicenseStatus.Upload_Approved_Failed;
        } else if (licenseStatus == 3) {
            return LicenseStatus.Upload_Approved_Success;
        } else if (licenseStatus == 4) {
            return LicenseStatus.Upload_Approved_Expired;
        }
        return LicenseStatus.Un_Upload;
    }

    /**
     * Same code table as getLicenseStatus, so the branches must stay in line with it: 1 waiting, 2
     * failed, 3 success, 4 expired, anything else Un_Upload.
     */
    public RsaStatus getRsaStatus() {
        if (rsaStatus == 1) {
            return RsaStatus.Upload_Approved_Waiting;
        } else if (rsaStatus == 2) {
            return RsaStatus.Upload_Approved_Failed;
        } else if (rsaStatus == 3) {
            return RsaStatus.Upload_Approved_Success;
        } else if (rsaStatus == 4) {
            return RsaStatus.Upload_Approved_Expired;
        }

        return RsaStatus.Un_Upload;
    }

    /**
     * Same 1 to 4 table again, applied to liabilityStatus and returning LiabilityStatus constants.
     */
    public LiabilityStatus getLiabilityStatus() {
        if (liabilityStatus == 1) {
            return LiabilityStatus.Upload_Approved_Waiting;
        } else if (liabilityStatus == 2) {
            return LiabilityStatus.Upload_Approved_Failed;
        } else if (liabilityStatus == 3) {
            return LiabilityStatus.Upload_Approved_Success;
        } else if (liabilityStatus == 4) {
            return LiabilityStatus.Upload_Approved_Expired;
        }

        return LiabilityStatus.Un_Upload;
    }

    /**
     * Uses a different code set from the other status getters. Codes 0, 10 and 60 are waiting, 40
     * and 50 are failed, and 30 is success. Any other code, such as 20, and a null policeCheck
     * give Un_Upload. Code 0 means waiting here but means not uploaded for the other three
     * statuses. There is no expired case.
     */
    public PoliceCheckStatus getPoliceCheckStatus() {

        if (policeCheck != null) {
            if (policeCheck.getStatus() == 0 || policeCheck.getStatus() == 10 || policeCheck.getStatus() == 60) {
                return PoliceCheckStatus.Upload_Approved_Waiting;
            } else if (policeCheck.getStatus() == 40 || policeCheck.getStatus() == 50) {
                return PoliceCheckStatus.Upload_Approved_Failed;
            } else if (policeCheck.getStatus() == 30) {
                return PoliceCheckStatus.Upload_Approved_Success;
            }
        }
        return PoliceCheckStatus.Un_Upload;
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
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
     * Reads the same field that both setReviewed and setIsReviewed write.
     */
    public boolean isReviewed() {
        return isReviewed;
    }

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
     * Same field as isVerified; setIsVerified and setVerified are also interchangeable.
     */
    public boolean isIsVerified() {
        return isVerified;
    }

    public void setIsVerified(boolean verified) {
        isVerified = verified;
    }

    public Integer getRole() {
        return role;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    /**
     * Stores the raw code; getLicenseStatus turns it into an enum on each call, so any int is
     * accepted here.
     */
    public void setLicenseStatus(int licenseStatus) {
        this.licenseStatus = licenseStatus;
    }

    public void setRsaStatus(int rsaStatus) {
        this.rsaStatus = rsaStatus;
    }

    public void setLiabilityStatus(int liabilityStatus) {
        this.liabilityStatus = liabilityStatus;
    }

    public PoliceCheckBean getPoliceCheck() {
        return policeCheck;
    }

    public void setPoliceCheck(PoliceCheckBean policeCheck) {
        this.policeCheck = policeCheck;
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
     * Shares its field with setCompany and setIsCompany, so both setters have the same effect.
     */
    public boolean isCompany() {
        return isCompany;
    }

    public void setCompany(boolean company) {
        isCompany = company;
    }

    public int getBusinessStructure() {
        return businessStructure;
    }

    public void setBusinessStructure(int businessStructure) {
        this.businessStructure = businessStructure;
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
     * Returns a fixed fallback sentence whenever StringUtils.isEmpty reports the profile empty;
     * otherwise the stored profile is returned unchanged. getProfile still returns the raw value,
     * which may be empty.
     */
    public String getProfileText() {
        if (StringUtils.isEmpty(profile)) {
            return "This Runner has left their bio blank.";
        } else {
            return profile;
        }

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
     * The comparison unboxes role, so a null role throws NullPointerException instead of returning
     * false. The result is true only when role equals 1.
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

    /**
     * The field carries an is prefix, so the setter is named setIsTrusted; Gson still binds the
     * field name isTrusted.
     */
    public boolean isTrusted() {
        return isTrusted;
    }

    public void setIsTrusted(boolean isTrusted) {
        this.isTrusted = isTrusted;
    }

    public boolean isInstructionSent() {
        return instructionSent;
    }

    public void setInstructionSent(boolean instructionSent) {
        this.instructionSent = instructionSent;
    }

    /**
     * Alias of setReviewed; both write isReviewed.
     */
    public void setIsReviewed(boolean isReviewed) {
        this.isReviewed = isReviewed;
    }

    /**
     * Alias of setCompany; both write isCompany.
     */
    public void setIsCompany(boolean isCompany) {
        this.isCompany = isCompany;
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
     * Lower-case v after get mirrors the field name vCode; Gson binds the field, so this accessor
     * name does not affect the payload key.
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
     * True when SCValueUtil reports either email or lastName empty, so a user with a valid email
     * but no last name still counts as incomplete.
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

    /**
     * Reads the field named isStartedWorking; setStartedWorking is its only setter.
     */
    public boolean isStartedWorking() {
        return isStartedWorking;
    }

    public void setStartedWorking(boolean startedWorking) {
        isStartedWorking = startedWorking;
    }

    public boolean isStartDateCheckRequired() {
        return startDateCheckRequired;
    }

    public void setStartDateCheckRequired(boolean startDateCheckRequired) {
        this.startDateCheckRequired = startDateCheckRequired;
    }

    public boolean isAllowToSeeJobs() {
        return allowToSeeJobs;
    }

    public void setAllowToSeeJobs(boolean allowToSeeJobs) {
        this.allowToSeeJobs = allowToSeeJobs;
    }

    /**
     * Returns the boxed value, so it can be null; assigning it to a primitive boolean unboxes it
     * and throws when the payload had no demoMode.
     */
    public Boolean isDemoMode() {
        return demoMode;
    }

    public void setDemoMode(Boolean demoMode) {
        this.demoMode = demoMode;
    }

    public RegisterInductionProgress getInductionProgress() {
        return inductionProgress;
    }

    public void setInductionProgress(RegisterInductionProgress inductionProgress) {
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

    public boolean isCompanyEnabled() {
        return companyEnabled;
    }

    public void setCompanyEnabled(boolean companyEnabled) {
        this.companyEnabled = companyEnabled;
    }

    public boolean isChallengeEnabled() {
        return challengeEnabled;
    }

    public void setChallengeEnabled(boolean challengeEnabled) {
        this.challengeEnabled = challengeEnabled;
    }

    public boolean isInvoiceAgreed() {
        return invoiceAgreed;
    }

    public void setInvoiceAgreed(boolean invoiceAgreed) {
        this.invoiceAgreed = invoiceAgreed;
    }

    /**
     * No-argument form returns the stored id; the overload taking a String looks an id up by title
     * name instead.
     */
    public int getSelectedTitleId() {
        return selectedTitleId;
    }

    public void setSelectedTitleId(int selectedTitleId) {
        this.selectedTitleId = selectedTitleId;
    }

    public ArrayList<UserTitleItem> getTitles() {
        return titles;
    }

    public void setTitles(ArrayList<UserTitleItem> titles) {
        this.titles = titles;
    }

    public boolean isShowRunnerIdCard() {
        return showRunnerIdCard;
    }

    public void setShowRunnerIdCard(boolean showRunnerIdCard) {
        this.showRunnerIdCard = showRunnerIdCard;
    }

    // name of the title whose id matches selectedTitleId, or "" if none
    public String getSelectedTitle() {
        // With a null or empty list the loop is skipped and "" is returned. Otherwise the first
        // title whose id equals selectedTitleId wins, so duplicate ids resolve to the earliest
        // entry. For example, titles with ids 2 and 5 and selectedTitleId 5 return the second
        // name, while selectedTitleId 9 returns "".
        if (titles != null && titles.size() != 0) {
            for (UserTitleItem item : titles) {
                if (item.getId() == selectedTitleId) {
                    return item.getName();
                }
            }
        }
        return "";
    }

    // id of the title with the given name, or 0 if none
    public int getSelectedTitleId(String s) {
        // A blank name returns 0 before any search, so it never matches a title whose name is
        // blank.
        if (Utils.isBlankStr(s)) {
            return 0;
        }
        // Compares by calling equals on each item's name, so every name in the list must be
        // non-null. The first exact, case-sensitive match returns its id; 0 means both "not found"
        // and a title whose id really is 0.
        if (titles != null && titles.size() != 0) {
            for (UserTitleItem item : titles) {
                if (item.getName().equals(s)) {
                    return item.getId();
                }
            }
        }
        // Also reached when titles is null or empty, which gives the same 0 as a name that matched
        // nothing.
        return 0;
    }

    /**
     * Each constant bundles the row label, the button text, a colour resource id, a background
     * drawable id and whether the button reacts to taps. Only Upload_Approved_Waiting is not
     * clickable. Un_Upload and Upload_Approved_Failed carry identical values, so the UI cannot
     * tell them apart.
     */
    public enum LicenseStatus {
        Un_Upload("Photo of personal ID:", "Upload", R.color.c1_main_color, R.drawable.background_button_upload, true), //not upload
        Upload_Approved_Waiting("Photo of personal ID:", "Pending approval", R.color.background_button_segment_solid_default, R.drawable.background_button_default, false), //uploaded but not approved
        Upload_Approved_Failed("Photo of personal ID:", "Upload", R.color.c1_main_color, R.drawable.background_button_upload, true), //uploaded but definitely not approved, can be upload again
        Upload_Approved_Success("Photo of personal ID:", "Re-upload", R.color.background_button_segment_solid_default, R.drawable.background_button_default, true), //uploaded and approved
        /**
         * Expired keeps the clickable upload styling of Un_Upload but shows "Expired" as the
         * button text.
         */
        Upload_Approved_Expired("Photo of personal ID:", "Expired", R.color.c1_main_color, R.drawable.background_button_upload, true);//uploaded and expired

        /**
         * Public and non-final, so callers read these directly, and any write changes the shared
         * constant for the whole app.
         */
        public String licenseDesc;
        public String licenseBtnStatus;
        /**
         * An Android colour resource id from R, resolved by the caller, not a colour value.
         */
        public int tvColor;
        /**
         * An Android drawable resource id from R for the button background.
         */
        public int bgRes;
        public boolean clickable;

        /**
         * Enum constructor, run once per constant when the enum class loads; it only copies its
         * five arguments.
         */
        LicenseStatus(String licenseDesc, String licenseBtnStatus, int tvColor, int bgRes, boolean clickable) {
            this.licenseDesc = licenseDesc;
            this.licenseBtnStatus = licenseBtnStatus;
            this.tvColor = tvColor;
            this.bgRes = bgRes;
            this.clickable = clickable;
        }
    }

    /**
     * Same five values per constant as LicenseStatus; only the label differs, reading "Status:"
     * instead of the personal-ID text.
     */
    public enum RsaStatus {
        Un_Upload("Status:", "Upload", R.color.c1_main_color, R.drawable.background_button_upload, true), //not upload
        Upload_Approved_Waiting("Status:", "Pending approval", R.color.background_button_segment_solid_default, R.drawable.background_button_default, false), //uploaded but not approved
        Upload_Approved_Failed("Status:", "Upload", R.color.c1_main_color, R.drawable.background_button_upload, true), //uploaded but definitely not approved, can be upload again
        Upload_Approved_Success("Status:", "Re-upload", R.color.background_button_segment_solid_default, R.drawable.background_button_default, true), //uploaded and approved
        Upload_Approved_Expired("Status:", "Expired", R.color.c1_main_color, R.drawable.background_button_upload, true);//uploaded and expired

        /**
         * Read by callers in place of licenseDesc; every constant sets it to "Status:".
         */
        public String rsaDesc;
        public String rsaBtnStatus;
        public int tvColor;
        public int bgRes;
        public boolean clickable;

        RsaStatus(String rsaDesc, String rsaBtnStatus, int tvColor, int bgRes, boolean clickable) {
            this.rsaDesc = rsaDesc;
            this.rsaBtnStatus = rsaBtnStatus;
            this.tvColor = tvColor;
            this.bgRes = bgRes;
            this.clickable = clickable;
        }
    }

    /**
     * Copy of the RsaStatus layout for liability documents; getLiabilityStatus picks a constant
     * from the liabilityStatus code.
     */
    public enum LiabilityStatus {
        Un_Upload("Status:", "Upload", R.color.c1_main_color, R.drawable.background_button_upload, true), //not upload
        Upload_Approved_Waiting("Status:", "Pending approval", R.color.background_button_segment_solid_default, R.drawable.background_button_default, false), //uploaded but not approved
        Upload_Approved_Failed("Status:", "Upload", R.color.c1_main_color, R.drawable.background_button_upload, true), //uploaded but definitely not approved, can be upload again
        Upload_Approved_Success("Status:", "Re-upload", R.color.background_button_segment_solid_default, R.drawable.background_button_default, true), //uploaded and approved
        Upload_Approved_Expired("Status:", "Expired", R.color.c1_main_color, R.drawable.background_button_upload, true);//uploaded and expired

        public String liabilityDesc;
        public String liabilityBtnStatus;
        public int tvColor;
        public int bgRes;
        public boolean clickable;

        /**
         * Stores its five arguments unchanged, like the other status enums.
         */
        LiabilityStatus(String liabilityDesc, String liabilityBtnStatus, int tvColor, int bgRes, boolean clickable) {
            this.liabilityDesc = liabilityDesc;
            this.liabilityBtnStatus = liabilityBtnStatus;
            this.tvColor = tvColor;
            this.bgRes = bgRes;
            this.clickable = clickable;
        }
    }

    /**
     * Has four constants and no Upload_Approved_Expired, because getPoliceCheckStatus never
     * produces an expired state. Code that switches over all four document enums must handle this
     * one separately.
     */
    public enum PoliceCheckStatus {
        Un_Upload("Status:", "Upload", R.color.c1_main_color, R.drawable.background_button_upload, true), //not upload
        Upload_Approved_Waiting("Status:", "Pending approval", R.color.background_button_segment_solid_default, R.drawable.background_button_default, false), //uploaded but not approved
        Upload_Approved_Failed("Status:", "Upload", R.color.c1_main_color, R.drawable.background_button_upload, true), //uploaded but definitely not approved, can be upload again
        Upload_Approved_Success("Status:", "Re-upload", R.color.background_button_segment_solid_default, R.drawable.background_button_default, true); //uploaded and approved

        /**
         * These fields reuse the rsaDesc and rsaBtnStatus names from RsaStatus, so callers read
         * those names on this enum too.
         */
        public String rsaDesc;
        public String rsaBtnStatus;
        public int tvColor;
        public int bgRes;
        public boolean clickable;

        /**
         * Stores its five arguments unchanged, like the other status enums.
         */
        PoliceCheckStatus(String rsaDesc, String rsaBtnStatus, int tvColor, int bgRes, boolean clickable) {
            this.rsaDesc = rsaDesc;
            this.rsaBtnStatus = rsaBtnStatus;
            this.tvColor = tvColor;
            this.bgRes = bgRes;
            this.clickable = clickable;
        }
    }
}
