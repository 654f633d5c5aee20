package au.com.ixtenex.model.view;

/**
 * A bid row of the bids list.
 */
public class BidItemViewEntity extends BaseEntity {

    private String title;
    private String iconUrl;
    private boolean verified;
    private String price;
    private String priceAfterCut;
    private String earningDetails;
    private boolean incGst;
    private boolean net;
    private boolean expired;
    private String time;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setPriceAfterCut(String priceAfterCut) {
        this.priceAfterCut = priceAfterCut;
    }

    public void setEarningDetails(String earningDetails) {
        this.earningDetails = earningDetails;
    }

    public void setIncGst(boolean incGst) {
        this.incGst = incGst;
    }

    public void setNet(boolean net) {
        this.net = net;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
