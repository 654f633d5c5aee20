package au.com.ixtenex.model.area;

/**
 * One suburb and post code pair found by AreaHelper.queryAuPostCode.
 */
public class SuburbPostCodeSearchModel {

    private String suburb;
    private String postCode;

    public String getSuburb() {
        return suburb;
    }

    public void setSuburb(String suburb) {
        this.suburb = suburb;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }
}
