/*
 * A mutable holder, created with the implicit no-argument constructor and filled through setters,
 * for a reason, the current job id, a mode code, signature details, pickup and arrival details,
 * contactless and proof flags, a list of scanned jobs and a list of signature ids. Until they are
 * set, ints read 0, booleans false, and strings and lists null.
 */
package au.com.ixtenex.model.outpacket;

import au.com.ixtenex.model.scan.JobScanned;

import java.util.List;

public class OutPacketEntity5_5_1 extends OutPacketBaseLocationEntity {

    private String reason;

    /**
     * Only stored here; nothing links it to the job ids inside jobs.
     */
    private int currentJobId;

    /**
     * A plain int code that this class neither checks nor interprets.
     */
    private int mode;
    private String signature;
    /**
     * A single id kept apart from signatureIds; setting one never updates the other.
     */
    private int signatureId;
    private boolean signatureIsSign;
    private boolean pickupLater;
    /**
     * Separate from signature; neither setter touches the other field.
     */
    private String signatureCopy;
    private String pickupCode;
    private int recipientCategory;
    /**
     * An unparsed string, stored in whatever format the caller sets.
     */
    private String actualArrivalTime;
    private boolean contactLess;
    private boolean proofMissing;
    /**
     * Kept by reference: setJobs stores the caller's list and getJobs returns that same list, so
     * edits through either one show in this entity.
     */
    private List<JobScanned> jobs;
    private List<Integer> signatureIds; //signature medias ids

    public List<JobScanned> getJobs() {
        return jobs;
    }

    public void setJobs(List<JobScanned> jobs) {
        this.jobs = jobs;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public int getCurrentJobId() {
        return currentJobId;
    }

    public void setCurrentJobId(int currentJobId) {
        this.currentJobId = currentJobId;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getSignatureId() {
        return signatureId;
    }

    public void setSignatureId(int signatureId) {
        this.signatureId = signatureId;
    }

    public boolean isSignatureIsSign() {
        return signatureIsSign;
    }

    public void setSignatureIsSign(boolean signatureIsSign) {
        this.signatureIsSign = signatureIsSign;
    }

    public boolean isPickupLater() {
        return pickupLater;
    }

    public void setPickupLater(boolean pickupLater) {
        this.pickupLater = pickupLater;
    }

    public String getPickupCode() {
        return pickupCode;
    }

    public void setPickupCode(String pickupCode) {
        this.pickupCode = pickupCode;
    }

    public String getSignatureCopy() {
        return signatureCopy;
    }

    public void setSignatureCopy(String signatureCopy) {
        this.signatureCopy = signatureCopy;
    }

    public int getRecipientCategory() {
        return recipientCategory;
    }

    public void setRecipientCategory(int recipientCategory) {
        this.recipientCategory = recipientCategory;
    }

    public String getActualArrivalTime() {
        return actualArrivalTime;
    }

    public void setActualArrivalTime(String actualArrivalTime) {
        this.actualArrivalTime = actualArrivalTime;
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

    public List<Integer> getSignatureIds() {
        return signatureIds;
    }

    public void setSignatureIds(List<Integer> signatureIds) {
        this.signatureIds = signatureIds;
    }
}
