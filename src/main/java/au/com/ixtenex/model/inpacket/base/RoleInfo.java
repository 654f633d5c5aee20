package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.util.Utils;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * Another party of a job or shift: sender, runner, recipient, reviewer.
 */
public class RoleInfo extends InPacketBaseEntity {

    private int id;
    private String name;
    private String firstName;
    private String lastName;
    private String displayName;
    private String email;
    private String mobile;
    private String profile;
    private Avatar avatar;
    private double rate;
    private int sent;
    private Integer delivered;
    private double bondBalance;
    private Review review;
    private Social social;
    private Transportation transportation;
    private boolean allowTracking;
    private boolean isVerified;
    private double lat;
    private double lng;
    private String lastActiveDate;

    /**
     * The display name, or else the first and last name.
     */
    public String getFullName() {
        if (displayName != null && !"".equals(displayName)) {
            return displayName;
        }
        return Utils.getFullName(firstName, lastName);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public String getMobile() {
        return mobile;
    }

    public String getProfile() {
        return profile;
    }

    public Avatar getAvatar() {
        return avatar;
    }

    public double getRate() {
        return rate;
    }

    public int getSent() {
        return sent;
    }

    public Integer getDelivered() {
        return delivered;
    }

    public double getBondBalance() {
        return bondBalance;
    }

    public Review getReview() {
        return review;
    }

    public Social getSocial() {
        return social;
    }

    public Transportation getTransportation() {
        return transportation;
    }

    public boolean isAllowTracking() {
        return allowTracking;
    }

    public void setAllowTracking(boolean allowTracking) {
        this.allowTracking = allowTracking;
    }

    public boolean isVerified() {
        return isVerified;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public String getLastActiveDate() {
        return lastActiveDate;
    }
}
