/*
 * Builds an outgoing packet of user profile and business details. Each field comes either from a
 * constructor argument or from the current user info held by the User singleton. Each constructor
 * takes one group of fields from its caller and copies a different group from
 * User.getInstance().getUserInfo(). Every one of those copies is skipped when that info is null,
 * which leaves the fields at Java defaults (null, false or 0). The constructor chosen therefore
 * decides which fields the caller supplies and which come from the stored user, and setters can
 * change most fields afterwards.
 */
package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.inpacket.base.BusinessAddress;
import au.com.ixtenex.model.inpacket.base.NotificationSettings;
import au.com.ixtenex.model.inpacket.base.Transportation;
import au.com.ixtenex.model.inpacket.base.Vehicle;
import au.com.ixtenex.module.user.User;

@SuppressWarnings("serial")
public class OutPacketEntity2_2 extends OutPacketBaseLocationEntity
{


    /**
     * Copies only the role from the user info. Every other field stays at its default until a
     * setter fills it, so a packet built this way carries no profile data on its own.
     */
    public OutPacketEntity2_2()
    {
        if (User.getInstance().getUserInfo() != null)
        {
            role = User.getInstance().getUserInfo().getRole();
        }
    }


    /**
     * Copies the role and the review, GST, company, tracking, invoice and business-structure
     * values from the user info. cityId is assigned after the null check, so it is kept even when
     * there is no user info.
     */
    public OutPacketEntity2_2(String cityId)
    {
        if (User.getInstance().getUserInfo() != null)
        {
            role = User.getInstance().getUserInfo().getRole();

            isReviewed = User.getInstance().getUserInfo().isReviewed();
            registeredGst = User.getInstance().getUserInfo().isRegisteredGst();
            isCompany = User.getInstance().getUserInfo().isCompany();
            allowTracking = User.getInstance().getUserInfo().isAllowTracking();
            registeredGst = User.getInstance().getUserInfo().isRegisteredGst();

            invoiceAgreed = User.getInstance().getUserInfo().isInvoiceAgreed();
            businessStructure = User.getInstance().getUserInfo().getBusinessStructure();
        }
        this.cityId = cityId;
    }


    /**
     * The caller supplies the company, business-structure, invoice and GST details. Only
     * transportation, vehicle, business address and insurance are read from the user info. Role is
     * not set here, so it stays 0 unless setRole is called.
     */
    public OutPacketEntity2_2(boolean isCompany,
                              String companyName, int businessStructure, String abn,
                              boolean invoiceAgreed, boolean registeredGst)
    {

        this.isCompany = isCompany;
        this.companyName = companyName;
        this.businessStructure = businessStructure;

        this.abn = abn;
        this.invoiceAgreed = invoiceAgreed;

        this.registeredGst = registeredGst;

        if (User.getInstance().getUserInfo() != null)
        {
            this.transportation = User.getInstance().getUserInfo().getTransportation();
            this.vehicle = User.getInstance().getUserInfo().getVehicle();

            this.businessAddress = User.getInstance().getUserInfo().getBusinessAddress();

            this.insurance = User.getInstance().getUserInfo().getInsurance();
        }

    }

    /**
     * The caller supplies transportation and vehicle. Names, email, home suburb and postcode, GST,
     * invoice, business structure, business address and insurance come from the user info. dob,
     * gender, avatarId, profile and the company fields are left unset.
     */
    public OutPacketEntity2_2(Transportation transportation,
                              Vehicle vehicle)
    {
        this.transportation = transportation;
        this.vehicle = vehicle;

        if (User.getInstance().getUserInfo() != null)
        {
            this.firstName = User.getInstance().getUserInfo().getFirstName();
            this.lastName = User.getInstance().getUserInfo().getLastName();

            this.displayName = User.getInstance().getUserInfo().getDisplayName();

            this.email = User.getInstance().getUserInfo().getEmail();

            this.registeredGst = User.getInstance().getUserInfo().isRegisteredGst();
            this.invoiceAgreed = User.getInstance().getUserInfo().isInvoiceAgreed();
            this.businessStructure = User.getInstance().getUserInfo().getBusinessStructure();

            this.homeSuburb = User.getInstance().getUserInfo().getHomeSuburb();
            this.homePostCode = User.getInstance().getUserInfo().getHomePostCode();
            this.businessAddress = User.getInstance().getUserInfo().getBusinessAddress();

            this.insurance = User.getInstance().getUserInfo().getInsurance();
        }


    }

    /**
     * Takes the full personal profile from the caller, including transportation, insurance and
     * vehicle. Only GST, invoice agreement and business structure are read from the user info, and
     * isCompany, companyName and abn stay at their defaults.
     */
    public OutPacketEntity2_2(String firstName, String lastName,
                              String displayName, String email, String homeSuburb, String homePostCode, String dob, String gender,
                              Integer avatarId, BusinessAddress businessAddress, String profile,
                              Transportation transportation, String insurance, Vehicle vehicle)
    {
        this.firstName = firstName;
        this.lastName = lastName;

        this.displayName = displayName;
        this.email = email;

        this.homeSuburb = homeSuburb;
        this.homePostCode = homePostCode;

        this.dob = dob;
        this.gender = gender;
        this.avatarId = avatarId;

        this.businessAddress = businessAddress;

        this.profile = profile;

        this.insurance = insurance;

        this.transportation = transportation;
        this.vehicle = vehicle;

        if (User.getInstance().getUserInfo() != null)
        {
            this.registeredGst = User.getInstance().getUserInfo().isRegisteredGst();

            this.invoiceAgreed = User.getInstance().getUserInfo().isInvoiceAgreed();
            this.businessStructure = User.getInstance().getUserInfo().getBusinessStructure();
        }

    }

    /**
     * Like the profile constructor above, but the caller also supplies the company details and the
     * GST flag. Only invoice agreement and business structure come from the user info; if that
     * info is null, they stay false and 0.
     */
    public OutPacketEntity2_2(String firstName, String lastName,
                              String displayName, String email, String homeSuburb, String homePostCode, String dob, String gender,
                              Integer avatarId, boolean isCompany, String companyName, String abn, boolean registeredGst,
                              BusinessAddress businessAddress, String profile, Transportation transportation, String insurance,
                              Vehicle vehicle)
    {
        this.firstName = firstName;
        this.lastName = lastName;
        this.displayName = displayName;

        this.email = email;
        this.homeSuburb = homeSuburb;
        this.homePostCode = homePostCode;
        this.dob = dob;

        this.gender = gender;

        this.avatarId = avatarId;

        this.isCompany = isCompany;
        this.companyName = companyName;
        this.abn = abn;

        this.registeredGst = registeredGst;

        this.businessAddress = businessAddress;

        this.profile = profile;
        this.transportation = transportation;
        this.insurance = insurance;

        this.vehicle = vehicle;

        if (User.getInstance().getUserInfo() != null)
        {
            invoiceAgreed = User.getInstance().getUserInfo().isInvoiceAgreed();
            businessStructure = User.getInstance().getUserInfo().getBusinessStructure();
        }

    }


    private String firstName;
    private String lastName;
    private String displayName;
    private String email;
    private String homeSuburb;
    private String homePostCode;
    private String dob;

    private String gender;
    private Integer avatarId;
    /**
     * Set only by the no-argument and cityId constructors or by setRole; the other constructors
     * leave it at 0.
     */
    private int role;
    private Transportation transportation;
    /**
     * No constructor sets this, so it is false until setInstructionSent is called.
     */
    private boolean instructionSent;

    /**
     * No constructor sets this, so it stays null until setNotificationSettings is called.
     */
    private NotificationSettings notificationSettings;

    private BusinessAddress businessAddress;

    private Vehicle vehicle;

    private String insurance;

    /**
     * Assigned only by the cityId constructor; this class has no getter or setter for it.
     */
    private String cityId;


    public String getFirstName()
    {
        return firstName;
    }


    public void setFirstName(String firstName)
    {
        this.firstName = firstName;
    }


    public String getEmail()
    {
        return email;
    }


    public void setEmail(String email)
    {
        this.email = email;
    }


    public String getLastName()
    {
        return lastName;
    }


    public void setLastName(String lastName)
    {
        this.lastName = lastName;
    }


    public String getDisplayName()
    {
        return displayName;
    }


    public void setDisplayName(String displayName)
    {
        this.displayName = displayName;
    }


    public String getProfile()
    {
        return profile;
    }


    public void setProfile(String profile)
    {
        this.profile = profile;
    }


    public Transportation getTransportation()
    {
        return transportation;
    }


    public void setTransportation(Transportation transportation)
    {
        this.transportation = transportation;
    }

    /**
     * Filled only by the two full-profile constructors or by setProfile; otherwise null.
     */
    private String profile;

    public boolean isInvoiceAgreed()
    {
        return invoiceAgreed;
    }


    public void setInvoiceAgreed(boolean invoiceAgreed)
    {
        this.invoiceAgreed = invoiceAgreed;
    }

    private boolean registeredGst;

    private boolean invoiceAgreed;

    /**
     * An int code copied from the user info or passed to the company constructor; this class does
     * not interpret its values.
     */
    private int businessStructure;


    public String getDob()
    {
        return dob;
    }


    public void setDob(String dob)
    {
        this.dob = dob;
    }


    public String getGender()
    {
        return gender;
    }


    public void setGender(String gender)
    {
        this.gender = gender;
    }


    public Integer getAvatarId()
    {
        return avatarId;
    }


    public void setAvatarId(Integer avatarId)
    {
        this.avatarId = avatarId;
    }


    public int getRole()
    {
        return role;
    }


    public void setRole(int role)
    {
        this.role = role;
    }


    public boolean isCompany()
    {
        return isCompany;
    }


    public void setCompany(boolean isCompany)
    {
        this.isCompany = isCompany;
    }


    public String getCompanyName()
    {
        return companyName;
    }

    /**
     * Filled only by the cityId constructor or by setReviewed; every other constructor leaves it
     * false.
     */
    private boolean isReviewed;
    private boolean isCompany;


    public int getBusinessStructure()
    {
        return businessStructure;
    }


    public void setBusinessStructure(int businessStructure)
    {
        this.businessStructure = businessStructure;
    }

    /**
     * Like isReviewed, this is copied only by the cityId constructor; otherwise it is false until
     * setAllowTracking is called.
     */
    private boolean allowTracking;


    public boolean isReviewed()
    {
        return isReviewed;
    }


    public boolean isAllowTracking()
    {
        return allowTracking;
    }


    public void setAllowTracking(boolean allowTracking)
    {
        this.allowTracking = allowTracking;
    }


    public void setReviewed(boolean isReviewed)
    {
        this.isReviewed = isReviewed;
    }


    public void setCompanyName(String companyName)
    {
        this.companyName = companyName;
    }

    /**
     * Set by the two company-aware constructors or by setCompanyName; otherwise null.
     */
    private String companyName;


    public String getAbn()
    {
        return abn;
    }


    public void setAbn(String abn)
    {
        this.abn = abn;
    }

    /**
     * Set by the same two company-aware constructors or by setAbn; otherwise null.
     */
    private String abn;


    public boolean isRegisteredGst()
    {
        return registeredGst;
    }


    public void setRegisteredGst(boolean registeredGst)
    {
        this.registeredGst = registeredGst;
    }


    public NotificationSettings getNotificationSettings()
    {
        return notificationSettings;
    }


    public void setNotificationSettings(NotificationSettings notificationSettings)
    {
        this.notificationSettings = notificationSettings;
    }


    public BusinessAddress getBusinessAddress()
    {
        return businessAddress;
    }


    public void setBusinessAddress(BusinessAddress businessAddress)
    {
        this.businessAddress = businessAddress;
    }


    public Vehicle getVehicle()
    {
        return vehicle;
    }


    public void setVehicle(Vehicle vehicle)
    {
        this.vehicle = vehicle;
    }


    public String getInsurance()
    {
        return insurance;
    }


    public void setInsurance(String insurance)
    {
        this.insurance = insurance;
    }


    public boolean isInstructionSent()
    {
        return instructionSent;
    }


    public void setInstructionSent(boolean instructionSent)
    {
        this.instructionSent = instructionSent;
    }


    public String getHomeSuburb()
    {
        return homeSuburb;
    }


    public void setHomeSuburb(String homeSuburb)
    {
        this.homeSuburb = homeSuburb;
    }


    public String getHomePostCode()
    {
        return homePostCode;
    }


    public void setHomePostCode(String homePostCode)
    {
        this.homePostCode = homePostCode;
    }
}
