package au.com.ixtenex.view.UploadMorePhoto.picture.config;

/**
 * What the picker offers, and the mime types it reports.
 */
public final class PictureMimeType {

    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;

    public static final String MIME_TYPE_JPEG = "image/jpeg";

    private PictureMimeType() {
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    /**
     * 1 for pictures, 2 for videos (by the mime type).
     */
    public static int getMimeType(String mimeType) {
        return mimeType != null && mimeType.startsWith("video") ? TYPE_VIDEO : TYPE_IMAGE;
    }
}
