/*
 * Pairs a video address with its thumbnail address. Both are set through the only constructor and
 * can be replaced later by setters. Neither value is checked for null.
 */
package au.com.ixtenex.model.inpacket.base;

public class ViewStoreVideoBean {

    private String mediaVideoUrl;
    private String mediaVideoThumbnail;

    public ViewStoreVideoBean(String mediaVideoUrl, String mediaVideoThumbnail) {
        this.mediaVideoUrl = mediaVideoUrl;
        this.mediaVideoThumbnail = mediaVideoThumbnail;
    }

    public String getMediaVideoUrl() {
        return mediaVideoUrl;
    }

    public void setMediaVideoUrl(String mediaVideoUrl) {
        this.mediaVideoUrl = mediaVideoUrl;
    }

    public String getMediaVideoThumbnail() {
        return mediaVideoThumbnail;
    }

    public void setMediaVideoThumbnail(String mediaVideoThumbnail) {
        this.mediaVideoThumbnail = mediaVideoThumbnail;
    }
}
