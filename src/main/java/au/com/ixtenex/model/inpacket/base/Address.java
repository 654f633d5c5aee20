package au.com.ixtenex.model.inpacket.base;

import au.com.ixtenex.view.contactlist.widget.ContactItemInterface;
import com.seldatix.task.model.inpacket.InPacketBaseEntity;
import java.util.List;

/**
 * An address (of a job, a shift, the address book). category: 0 residential, 1 business,
 * 2 hospital, 3 school.
 */
public class Address extends InPacketBaseEntity implements ContactItemInterface {

    private int id;
    private int type;
    private String label;
    private String unit;
    private String address1;
    private String address2;
    private String suburb;
    private String state;
    private String postcode;
    private double lat;
    private double lng;
    private int category;
    private String companyName;
    private String contactName;
    private String contactNumber;
    private String showedNumber;
    private boolean contactNumberNextLine;
    private String fullAddress;
    private int jobId;
    private String shiftId;
    private String ref;
    private AddressNote note;
    private List<AddressContact> contacts;
    private boolean emptyAddress;

    /**
     * The name CommonData gives the category in the address type list.
     */
    public String getCategoryDesc() {
        switch (category) {
            case 1:
                return "Business";
            case 2:
                return "Hospital";
            case 3:
                return "School";
            default:
                return "Residential";
        }
    }

    /**
     * The contact number as shown to the runner; the contact number itself when the server sends
     * none.
     */
    public String getShowedNumber() {
        if (showedNumber == null || "".equals(showedNumber)) {
            return contactNumber;
        }
        return showedNumber;
    }

    /**
     * "address1, suburb", leaving out the parts that are blank.
     */
    public String getAddress1AndSuburb() {
        StringBuilder sb = new StringBuilder();
        if (address1 != null && address1.trim().length() > 0) {
            sb.append(address1.trim());
        }
        if (suburb != null && suburb.trim().length() > 0) {
            if (sb.length() > 0) {
                sb.append(", ");
            }
            sb.append(suburb.trim());
        }
        return sb.toString();
    }

    /**
     * The street line of the day plan: address1 and suburb, then the postcode.
     */
    public String getPlanAddressInfo() {
        return appendPostcode(getAddress1AndSuburb());
    }

    /**
     * True when the search text (case ignored) is part of the street, suburb, postcode, state,
     * unit, company or contact name.
     */
    public boolean isMatcherSeacherAddress(String search) {
        if (search == null || search.length() == 0) {
            return false;
        }
        String key = search.toLowerCase();
        String[] parts = {unit, address1, address2, suburb, state, postcode, companyName, contactName};
        for (String part : parts) {
            if (part != null && part.toLowerCase().contains(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * "suburb postcode", leaving out a blank part.
     */
    public String getSuburbAndPostCode() {
        return appendPostcode(suburb == null ? "" : suburb.trim());
    }

    /**
     * text, then a space and the postcode when there is one; text may be empty.
     */
    private String appendPostcode(String text) {
        if (postcode != null && postcode.trim().length() > 0) {
            return text.length() > 0 ? text + " " + postcode.trim() : postcode.trim();
        }
        return text;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    /**
     * Areas are listed by suburb: its first letter, upper-cased.
     */
    @Override
    public String getItemForIndex() {
        if (suburb == null || suburb.length() == 0) {
            return "";
        }
        return suburb.substring(0, 1).toUpperCase();
    }

    public boolean compareIsSameAddress(double lat, double lng) {
        return this.lat == lat && this.lng == lng;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getAddress1() {
        return address1;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public String getAddress2() {
        return address2;
    }

    public void setAddress2(String address2) {
        this.address2 = address2;
    }

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getPostcode() {
        return postcode;
    }

    public void setPostcode(String postcode) {
        this.postcode = postcode;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public boolean isContactNumberNextLine() {
        return contactNumberNextLine;
    }

    public String getFullAddress() {
        return fullAddress;
    }

    public void setFullAddress(String fullAddress) {
        this.fullAddress = fullAddress;
    }

    public int getJobId() {
        return jobId;
    }

    public void setJobId(int jobId) {
        this.jobId = jobId;
    }

    public String getShiftId() {
        return shiftId;
    }

    public void setShiftId(String shiftId) {
        this.shiftId = shiftId;
    }

    public String getRef() {
        return ref;
    }

    public void setRef(String ref) {
        this.ref = ref;
    }

    public AddressNote getNote() {
        return note;
    }

    public List<AddressContact> getContacts() {
        return contacts;
    }

    public boolean isEmptyAddress() {
        return emptyAddress;
    }
}
