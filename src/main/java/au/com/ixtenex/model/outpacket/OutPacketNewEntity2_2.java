/*
 * Builds an outgoing data object describing a user. The constructor copies the user's name, email,
 * home suburb, home postcode and, for company users, the business details from the shared
 * `User.getInstance().getUserInfo()` object. It fills these at creation time only. Every other
 * field starts at its Java default and is set through the setters after construction. Because of
 * this, the object reflects the user info as it was when it was built, plus whatever a caller sets
 * afterwards.
 */
package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.inpacket.base.BusinessAddress;
import au.com.ixtenex.model.inpacket.base.NotificationSettings;
import au.com.ixtenex.model.inpacket.base.Transportation;
import au.com.ixtenex.model.inpacket.base.Vehicle;
import au.com.ixtenex.module.user.User;
import au.com.ixtenex.util.Utils;

public class OutPacketNewEntity2_2 extends OutPacketBaseLocationEntity {
    private String firstName;
    private String email;
    private String lastName;
    private String displayName;
    private String profile;
    private String dob;
    private String gender;
    private Transportation transportation;
    private boolean invoiceAgreed;
    private int role;
    private String cityId;
    /**
     * Declared as `Integer` rather than `int` so that it can stay null when no avatar id is given,
     * unlike the primitive fields, which default to 0 or false.
     */
    private Integer avatarId;
    private boolean isCompany;
    private String companyName;
    /**
     * Not filled by the constructor even for company users, so it stays 0 until
     * `setBusinessStructure` is called.
     */
    private int businessStructure;
    private String abn;
    private boolean registeredGst;
    private boolean isReviewed;
    private boolean allowTracking;
    private BusinessAddress businessAddress;
    private String insurance;
    private NotificationSettings notificationSettings;
    private Vehicle vehicle;
    private boolean instructionSent;
    private String homeSuburb;
    private String homePostCode;

    /**
     * The constructor dereferences `User.getInstance().getUserInfo()` on every step without a
     * check, so the shared user info must be non-null when this is called. Each string is copied
     * only when `Utils.isBlankStr` rejects it as blank, so a blank source value leaves the field
     * null instead of copying it.
     */
    public OutPacketNewEntity2_2(Integer avatarId) {
        if (!Utils.isBlankStr(User.getInstance().getUserInfo().getFirstName())) {
            this.firstName = User.getInstance().getUserInfo().getFirstName();
        }
        if (!Utils.isBlankStr(User.getInstance().getUserInfo().getLastName())) {
            this.lastName = User.getInstance().getUserInfo().getLastName();
        }
        if (!Utils.isBlankStr(User.getInstance().getUserInfo().getDisplayName())) {
            this.displayName = User.getInstance().getUserInfo().getDisplayName();
        }
        if (!Utils.isBlankStr(User.getInstance().getUserInfo().getEmail())) {
            this.email = User.getInstance().getUserInfo().getEmail();
        }
        if (!Utils.isBlankStr(User.getInstance().getUserInfo().getHomeSuburb())) {
            this.homeSuburb = User.getInstance().getUserInfo().getHomeSuburb();
        }
        if (!Utils.isBlankStr(User.getInstance().getUserInfo().getHomePostCode())) {
            this.homePostCode = User.getInstance().getUserInfo().getHomePostCode();
        }
        // With a null argument `avatarId` keeps its default of null. A non-null value, e.g. 5, is
        // stored as 5.
        if (avatarId != null) {
            this.avatarId = avatarId;
        }
        // Company details are copied only for company users. For a non-company user, `isCompany`
        // and `registeredGst` stay false and `businessAddress`, `companyName` and `abn` stay null.
        if (User.getInstance().getUserInfo().isCompany()) {
            // The branch is entered only when `isCompany()` is true, so this always stores true.
            this.isCompany = User.getInstance().getUserInfo().isCompany();
            // Unlike the string fields, `businessAddress` and `registeredGst` are copied without a
            // blank check, so a null address is copied as null.
            this.businessAddress = User.getInstance().getUserInfo().getBusinessAddress();
            this.registeredGst = User.getInstance().getUserInfo().isRegisteredGst();
            if (!Utils.isBlankStr(User.getInstance().getUserInfo().getCompanyName())) {
                this.companyName = User.getInstance().getUserInfo().getCompanyName();
            }
            if (!Utils.isBlankStr(User.getInstance().getUserInfo().getAbn())) {
                this.abn = User.getInstance().getUserInfo().getAbn();
            }
        }
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public Transportation getTransportation() {
        return transportation;
    }

    public void setTransportation(Transportation transportation) {
        this.transportation = transportation;
    }

    public boolean isInvoiceAgreed() {
        return invoiceAgreed;
    }

    public void setInvoiceAgreed(boolean invoiceAgreed) {
        this.invoiceAgreed = invoiceAgreed;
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

    public Integer getAvatarId() {
        return avatarId;
    }

    public void setAvatarId(Integer avatarId) {
        this.avatarId = avatarId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * The boolean field `isCompany` is exposed as `isCompany()` and `setCompany(...)`; the getter
     * and field share a name, but the setter drops the "is".
     */
    public boolean isCompany() {
        return isCompany;
    }

    /**
     * Overrides whatever the constructor copied from the user info; the same holds for every
     * setter of a constructor-filled field.
     */
    public void setCompany(boolean company) {
        isCompany = company;
    }

    public String getCompanyName() {
        return companyName;
    }

    public int getBusinessStructure() {
        return businessStructure;
    }

    public void setBusinessStructure(int businessStructure) {
        this.businessStructure = businessStructure;
    }

    /**
     * The `isReviewed` field follows the same naming pattern as `isCompany`: `isReviewed()` reads
     * it and `setReviewed(...)` writes it.
     */
    public boolean isReviewed() {
        return isReviewed;
    }

    public boolean isAllowTracking() {
        return allowTracking;
    }

    public void setAllowTracking(boolean allowTracking) {
        this.allowTracking = allowTracking;
    }

    public void setReviewed(boolean reviewed) {
        isReviewed = reviewed;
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

    public NotificationSettings getNotificationSettings() {
        return notificationSettings;
    }

    public void setNotificationSettings(NotificationSettings notificationSettings) {
        this.notificationSettings = notificationSettings;
    }

    public BusinessAddress getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(BusinessAddress businessAddress) {
        this.businessAddress = businessAddress;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    public String getInsurance() {
        return insurance;
    }

    public void setInsurance(String insurance) {
        this.insurance = insurance;
    }

    public boolean isInstructionSent() {
        return instructionSent;
    }

    public void setInstructionSent(boolean instructionSent) {
        this.instructionSent = instructionSent;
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
}
