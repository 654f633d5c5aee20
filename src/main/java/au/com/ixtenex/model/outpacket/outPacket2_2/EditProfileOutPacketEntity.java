/*
 * Carries the editable profile fields of a user (names, email, home suburb and postcode, business
 * address, profile text) in one outgoing object built on `OutPacketBaseEntity`. The constructor
 * stores its eight arguments exactly as given, so blank or null strings pass through unchanged.
 * This differs from `OutPacketNewEntity2_2`, which skips blank values. The tracking flag, reviewed
 * flag and role are left out of the constructor and must be set through their setters afterwards
 * if they are needed.
 */
package au.com.ixtenex.model.outpacket.outPacket2_2;

import au.com.ixtenex.model.inpacket.base.BusinessAddress;

import com.seldatix.task.model.outpacket.OutPacketBaseEntity;

public class EditProfileOutPacketEntity extends OutPacketBaseEntity {
    private String firstName;
    private String lastName;
    private String displayName;
    private String email;
    private String homeSuburb;
    private String homePostCode;
    private BusinessAddress businessAddress;
    private String profile;
    /**
     * These three fields are not constructor parameters, so they hold false, false and 0 until
     * their setters are called.
     */
    private boolean allowTracking;
    private boolean isReviewed;
    private int role;

    /**
     * The argument order matters because several neighbouring parameters are all `String`:
     * swapping `homeSuburb` and `homePostCode`, for example, compiles without error but stores
     * each value in the other field.
     */
    public EditProfileOutPacketEntity(String firstName, String lastName, String displayName,
                                      String email,
                                      String homeSuburb,
                                      String homePostCode, BusinessAddress businessAddress, String profile) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;
        this.email = email;
        this.homeSuburb = homeSuburb;
        this.homePostCode = homePostCode;
        this.businessAddress = businessAddress;
        this.profile = profile;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    /**
     * Returns the same `BusinessAddress` reference that was passed in or set, so changes made to
     * that object elsewhere show through here.
     */
    public BusinessAddress getBusinessAddress() {
        return businessAddress;
    }

    public void setBusinessAddress(BusinessAddress businessAddress) {
        this.businessAddress = businessAddress;
    }

    public boolean isAllowTracking() {
        return allowTracking;
    }

    public void setAllowTracking(boolean allowTracking) {
        this.allowTracking = allowTracking;
    }

    public boolean isReviewed() {
        return isReviewed;
    }

    /**
     * Writes the field read by `isReviewed()`; the setter name drops the "is".
     */
    public void setReviewed(boolean reviewed) {
        isReviewed = reviewed;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }
}
