package au.com.ixtenex.view.UploadMorePhoto.picture.config;

/**
 * Options of the current pick, shared by the picker classes. openGallery starts from a clean set.
 */
public final class PictureSelectionConfig {

    public int chooseMode = PictureMimeType.ofImage();
    public int maxSelectNum = 9;
    public boolean isCamera = true;
    public boolean isCompress = false;
    /**
     * Files up to this size in KB are not compressed.
     */
    public int minimumCompressSize = 100;
    /**
     * When false an empty pick is reported as onCancel.
     */
    public boolean returnEmpty = false;

    private static PictureSelectionConfig instance;

    private PictureSelectionConfig() {
    }

    public static PictureSelectionConfig getInstance() {
        if (instance == null) {
            instance = new PictureSelectionConfig();
        }
        return instance;
    }

    public static PictureSelectionConfig getCleanInstance() {
        instance = new PictureSelectionConfig();
        return instance;
    }
}
