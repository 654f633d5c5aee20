package au.com.ixtenex.model.inpacket;

import com.seldatix.task.model.inpacket.InPacketBaseEntity;

/**
 * An uploaded image (CMD_2_3 reply): its id and URLs. localIndex, filePath, the image origin and
 * offlineWorking are kept by the app for pictures taken on the device.
 */
public class InPacketEntity2_3 extends InPacketBaseEntity {

    private int id;
    private String image;
    private String thumbnail;
    private String audio;
    private String source;
    private int localIndex;
    private String filePath;
    private String jobSignatureFilePath;
    private String imageOriginLat;
    private String imageOriginLng;
    private String imageOriginTime;
    private boolean offlineWorking;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public String getAudio() {
        return audio;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public int getLocalIndex() {
        return localIndex;
    }

    public void setLocalIndex(int localIndex) {
        this.localIndex = localIndex;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getJobSignatureFilePath() {
        return jobSignatureFilePath;
    }

    public void setJobSignatureFilePath(String jobSignatureFilePath) {
        this.jobSignatureFilePath = jobSignatureFilePath;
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

    public boolean isOfflineWorking() {
        return offlineWorking;
    }

    public void setOfflineWorking(boolean offlineWorking) {
        this.offlineWorking = offlineWorking;
    }
}
