package au.com.ixtenex.model.view;

/**
 * The job being created or edited by a sender.
 */
public class EditJobViewEntity extends BaseEntity {

    private String title;
    private String description;
    private float width;
    private float height;
    private float length;
    private float weight;
    private float pInsure;
    private String pickupTime;
    private String arrivalTime;
    private String pickupAddress;
    private int pickupAddressId;
    private String arrivalAddress;
    private int arrivalAddressId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public float getpInsure() {
        return pInsure;
    }

    public void setpInsure(float pInsure) {
        this.pInsure = pInsure;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getArrivalTime() {
        return arrivalTime;
    }

    public void setArrivalTime(String arrivalTime) {
        this.arrivalTime = arrivalTime;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public void setPickupAddressId(int pickupAddressId) {
        this.pickupAddressId = pickupAddressId;
    }

    public void setArrivalAddress(String arrivalAddress) {
        this.arrivalAddress = arrivalAddress;
    }

    public void setArrivalAddressId(int arrivalAddressId) {
        this.arrivalAddressId = arrivalAddressId;
    }
}
