/*
 * Carries one image of a signature batch together with the position and time it was taken, all as
 * strings; signatureJobs copies each element's four values onto a separate entity before upload.
 */
package au.com.ixtenex.model.firebase;

public class SignatureFirebaseImageLocationAndTimeEntity {

    /**
     * Copied unchanged into the per-image entity's imageData, so it uses the same content form as
     * that field.
     */
    private String imageData;
    private String imageOriginLat;
    private String imageOriginLng;
    private String imageOriginTime;

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    public String getImageOriginLat() {
        return imageOriginLat;
    }

    public void setImageOriginLat(String imageOriginLat) {
        this.imageOriginLat = imageOriginLat;
    }

    public String getImageOriginLng() {
        return imageOriginLng;
    }

    public void setImageOriginLng(String imageOriginLng) {
        this.imageOriginLng = imageOriginLng;
    }

    public String getImageOriginTime() {
        return imageOriginTime;
    }

    public void setImageOriginTime(String imageOriginTime) {
        this.imageOriginTime = imageOriginTime;
    }
}
