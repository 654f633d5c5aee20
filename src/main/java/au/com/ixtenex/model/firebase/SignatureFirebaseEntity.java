/*
 * Holds one signature record that is stored locally through LitePal, which maps its fields to a
 * table, and written to the Firebase Realtime Database by FirebaseHandler through its getters and
 * setters. Besides job, status and position fields, it carries a signature image either in
 * imageData or as a batch in imageDataList. FirebaseHandler splits a batch into one entity per
 * image and fills the imageOrigin fields from that image's own position and time.
 */
package au.com.ixtenex.model.firebase;

import com.google.firebase.database.IgnoreExtraProperties;

import java.util.HashMap;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * Firebase maps properties by accessor name with the get or is prefix dropped, so renaming an
 * accessor renames the stored key; the annotation lets reads succeed when a node holds keys
 * matching no property here.
 */
@IgnoreExtraProperties
public class SignatureFirebaseEntity extends LitePalSupport {

    private String signatureName;
    /**
     * Text in the pattern yyyy-MM-dd HH:mm:ss when set by FirebaseHandler; signatureJob treats a
     * blank value as not yet stamped and only then fills time and position.
     */
    private String date;
    /**
     * Milliseconds since the epoch as a decimal string, set from the same instant as date.
     */
    private String timestamp;
    /**
     * Image content for a single-image record; FirebaseHandler accepts a blank value only in
     * signatureJobs and only when imageDataList is non-empty.
     */
    private String imageData;
    private List<String> imageLocalPathList;
    /**
     * signatureJobs sets this to null before upload, and per-image copies never receive it.
     */
    private String imageLocalPath;

    /**
     * A batch of images, each with its own origin data; signatureJobs removes it from the entity
     * and writes one entity per element.
     */
    private List<SignatureFirebaseImageLocationAndTimeEntity> imageDataList;
    /**
     * Filled only on per-image entities, from the matching batch element; these stay unset on a
     * single-image record.
     */
    private String imageOriginLat;
    private String imageOriginLng;
    private String imageOriginTime;

    /**
     * The unique constraint lets the local table hold at most one row per job id, with "0" as the
     * column default; FirebaseHandler passes this to Integer.parseInt, so it has to hold an int
     * value.
     */
    @Column(defaultValue = "0", unique = true)
    private String jobId;
    private String jobsJsonContent;
    private String status;
    /**
     * Position as strings: FirebaseHandler writes the live fix, else the last route position, and
     * "0.0" when neither is known.
     */
    private String lat;
    private String lng;
    private boolean isChecked;
    private boolean signatureIsSign;
    private String reason;
    private String farawayReason;
    private String vCode;
    private boolean isId;
    private String recipientCategory;
    private int arrivalAddressId;
    private int targetId;
    private String jobGuid;
    private boolean isReturnJob;
    private List<Integer> signatureIds;

    /**
     * Two-level map of string keys down to item number entries, written as nested nodes; per-image
     * copies share this same map object.
     */
    private HashMap<String,HashMap<String, SignatureFirebaseItemNumberEntity>> jobs;

    private int signatureId;

    private boolean contactLess;    //store job contactless or not in firebase
    private boolean proofMissing;    //store job proof missing or not in firebase

    public String getSignatureName() {
        return signatureName;
    }

    public void setSignatureName(String signatureName) {
        this.signatureName = signatureName;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    public String getImageData() {
        return imageData;
    }

    public void setImageData(String imageData) {
        this.imageData = imageData;
    }

    /**
     * The lower-case v right after get keeps the derived Firebase key as vCode.
     */
    public String getvCode() {
        return vCode;
    }

    public void setvCode(String vCode) {
        this.vCode = vCode;
    }

    /**
     * A get prefix rather than is keeps the derived key as isChecked.
     */
    public boolean getIsChecked() {
        return isChecked;
    }

    public void setIsChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public boolean isSignatureIsSign() {
        return signatureIsSign;
    }

    public void setSignatureIsSign(boolean signatureIsSign) {
        this.signatureIsSign = signatureIsSign;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getFarawayReason() {
        return farawayReason;
    }

    public void setFarawayReason(String farawayReason) {
        this.farawayReason = farawayReason;
    }

    /**
     * With the is prefix dropped, the remaining name still yields the key isId.
     */
    public boolean isIsId() {
        return isId;
    }

    public void setIsId(boolean id) {
        isId = id;
    }

    public String getRecipientCategory() {
        return recipientCategory;
    }

    public void setRecipientCategory(String recipientCategory) {
        this.recipientCategory = recipientCategory;
    }

    public int getArrivalAddressId() {
        return arrivalAddressId;
    }

    public void setArrivalAddressId(int arrivalAddressId) {
        this.arrivalAddressId = arrivalAddressId;
    }

    public int getTargetId() {
        return targetId;
    }

    public void setTargetId(int targetId) {
        this.targetId = targetId;
    }

    public String getJobGuid() {
        return jobGuid;
    }

    public void setJobGuid(String jobGuid) {
        this.jobGuid = jobGuid;
    }

    /**
     * The is prefix is dropped, so this flag is stored under returnJob.
     */
    public boolean isReturnJob() {
        return isReturnJob;
    }

    public void setReturnJob(boolean returnJob) {
        isReturnJob = returnJob;
    }

    public HashMap<String,HashMap<String, SignatureFirebaseItemNumberEntity>> getJobs() {
        return jobs;
    }

    /**
     * Stores the given map itself rather than a copy, which is how per-image entities end up
     * sharing it.
     */
    public void setJobs(HashMap<String,HashMap<String,SignatureFirebaseItemNumberEntity>> jobs) {
        this.jobs = jobs;
    }

    public int getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(int signatureId) {
        this.signatureId = signatureId;
    }

    public String getImageLocalPath() {
        return imageLocalPath;
    }

    public void setImageLocalPath(String imageLocalPath) {
        this.imageLocalPath = imageLocalPath;
    }

    public boolean isContactLess() {
        return contactLess;
    }

    public void setContactLess(boolean contactLess) {
        this.contactLess = contactLess;
    }

    public boolean isProofMissing() {
        return proofMissing;
    }

    public void setProofMissing(boolean proofMissing) {
        this.proofMissing = proofMissing;
    }

    public String getJobsJsonContent() {
        return jobsJsonContent;
    }

    public void setJobsJsonContent(String jobsJsonContent) {
        this.jobsJsonContent = jobsJsonContent;
    }

    public List<Integer> getSignatureIds() {
        return signatureIds;
    }

    public void setSignatureIds(List<Integer> signatureIds) {
        this.signatureIds = signatureIds;
    }

    public List<String> getImageLocalPathList() {
        return imageLocalPathList;
    }

    public void setImageLocalPathList(List<String> imageLocalPathList) {
        this.imageLocalPathList = imageLocalPathList;
    }

    public List<SignatureFirebaseImageLocationAndTimeEntity> getImageDataList() {
        return imageDataList;
    }

    /**
     * signatureJobs sets this to null before writing, so uploaded entities never hold the batch.
     */
    public void setImageDataList(List<SignatureFirebaseImageLocationAndTimeEntity> imageDataList) {
        this.imageDataList = imageDataList;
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
