package au.com.ixtenex.view.UploadMorePhoto.picture.entity;

import java.io.Serializable;

/**
 * One picked or shown picture. path is what the grid shows; realPath is a local copy of the
 * original file and compressPath the compressed JPEG, both set by the picker.
 */
public class LocalMedia implements Serializable {

    private static final long serialVersionUID = 1L;

    private String path;
    private String realPath;
    private String compressPath;
    private String mimeType;
    /**
     * Id of the uploaded media this picture stands for.
     */
    private int signMediaId;
    /**
     * Set to 1 by the return screen for pictures already uploaded or kept offline.
     */
    public int picStatus;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRealPath() {
        return realPath;
    }

    public void setRealPath(String realPath) {
        this.realPath = realPath;
    }

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }

    public String getMimeType() {
        return mimeType;
    }

    public void setMimeType(String mimeType) {
        this.mimeType = mimeType;
    }

    public int getSignMediaId() {
        return signMediaId;
    }

    public void setSignMediaId(int signMediaId) {
        this.signMediaId = signMediaId;
    }
}
